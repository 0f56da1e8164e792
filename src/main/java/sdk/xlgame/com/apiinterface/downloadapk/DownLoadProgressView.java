/*
 * Builds the content of the download progress dialog: a spinning ProgressBar with a white
 * percentage label laid over it, on a transparent background. The constructor builds the children
 * straight away. setDownProgressTipsVaue can be called from any thread because it posts the text
 * change to the activity's UI thread.
 */
package sdk.xlgame.com.apiinterface.downloadapk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DownLoadProgressView extends LinearLayout {


    private Activity activity;
    private TextView downProgressTipsVaue;
    /**
     * Holds the latest value passed in. The posted runnable reads it when it runs, so rapid calls
     * may display only the newest value.
     */
    private int tempProgressValue = 0;

    /**
     * frame structure
     *
     * @param activity
     */
    public DownLoadProgressView(final Activity activity) {
        super(activity);
        this.activity = activity;

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(10,10,10,10);
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(llp);
        initView();
    }

    /**
     * Set progress
     */
    public void setDownProgressTipsVaue(int values){
        tempProgressValue = values;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the value as a percent, so 25 becomes "25%".
                downProgressTipsVaue.setText(tempProgressValue+"%");
            }
        });

    }
    /**
     * Load view
     */
    private void initView() {



        RelativeLayout relativeLayout = new RelativeLayout(activity);
        ProgressBar pb = new ProgressBar(activity);
        RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rellp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        // The spinner and the label both get a fixed 250x250 pixel box, centered horizontally in
        // the same RelativeLayout. The label's CENTER gravity then puts the text in the middle of
        // the spinner.
        rellp.width = 250;
        rellp.height = 250;

        relativeLayout.addView(pb,rellp);

        downProgressTipsVaue = new TextView(activity);
        downProgressTipsVaue.setTextColor(Color.WHITE);
        downProgressTipsVaue.setTextSize(16);
        downProgressTipsVaue.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tipLlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipLlp.width = 250;
        tipLlp.height = 250;
        tipLlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Shows 0% until the first progress callback arrives.
        downProgressTipsVaue.setText("0%");
        relativeLayout.addView(downProgressTipsVaue,tipLlp);

        LinearLayout.LayoutParams rlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rlayout.topMargin = 10;
        addView(relativeLayout, rlayout);

    }
}
