/*
 * Builds the white two-button confirmation view used by the update prompts: a message line above a
 * centered row holding a left and a right button. The constructor only styles the container.
 * initTipsViewConfig supplies the texts and adds the children, and each button click reports
 * LEFT_BUTTON or RIGHT_BUTTON through the SDKPublicCallBack given to the constructor.
 */
package sdk.xlgame.com.apiinterface.downloadapk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;

public class DownLoadInstallTipsView  extends LinearLayout {

    /**
     * These are the codes passed to the callback, and callers compare against them rather than
     * against the button text.
     */
    public static String LEFT_BUTTON = "1";
    public static String RIGHT_BUTTON = "0";
    private Activity activity;
    private SDKPublicCallBack sdkPublicCallBack = null;
    private String leftBtDesc = "";
    private String rightBtDesc = "";
    private String message = "";

    /**
     * 框構造函数
     *
     * @param activity
     */
    public DownLoadInstallTipsView(final Activity activity,final SDKPublicCallBack sdkPublicCallBack) {
        super(activity);
        this.activity = activity;
        this.sdkPublicCallBack = sdkPublicCallBack;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Padding is in raw pixels: 60 left and right, 40 top and bottom.
        setPadding(60,40,60,40);
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(llp);

    }

    /**
     * Must be called before the view is shown, since the children are only added here. A second
     * call appends another message and another button row.
     */
    public void initTipsViewConfig(String left,String right,String msg){

        this.leftBtDesc = left;
        this.rightBtDesc = right;
        this.message = msg;

        initView();
    }
    /**
     * load view
     */
    private void initView() {


        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textView.setText(this.message);
        textView.setTextSize(13);
        addView(textView, llp);

        LinearLayout buttionLayout = new LinearLayout(activity);
        // The row's CENTER gravity centers both buttons in the space the row is given.
        buttionLayout.setGravity(Gravity.CENTER);
        buttionLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams llpa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(buttionLayout, llpa);

        Button leftBt = new Button(activity);
        LinearLayout.LayoutParams leftLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the left button gets a 70-pixel left margin. The right button sits directly after
        // it.
        leftLlp.leftMargin = 70;

        leftBt.setText(leftBtDesc);
        leftBt.setTextSize(14);
        leftBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only reports the code and dismisses nothing. Closing the dialog is
                // left to the caller.
                sdkPublicCallBack.callback(DownLoadInstallTipsView.LEFT_BUTTON);
            }
        });
        buttionLayout.addView(leftBt,leftLlp);


        Button rightBt = new Button(activity);
        LinearLayout.LayoutParams rightLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        rightBt.setText(rightBtDesc);
        rightBt.setTextSize(14);
        rightBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkPublicCallBack.callback(DownLoadInstallTipsView.RIGHT_BUTTON);
            }
        });
        buttionLayout.addView(rightBt,rightLlp);
    }
}
