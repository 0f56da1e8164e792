/*
 * Builds a dialog panel in code: a full-screen, white, vertical LinearLayout that shows a message
 * or a web page above a row of up to two buttons. The constructor sets up only the container;
 * initTipsViewConfig then supplies the texts and, with type 1, adds the message and buttons. Each
 * button click reports LEFT_BUTTON or RIGHT_BUTTON to the SDKPublicCallBack given at construction.
 * The web layout sizes its WebView from the screen height in dp and the orientation, via getWHSize
 * and isLandScape, and reuses the same button texts, colors and callbacks.
 */
package sdk.xlgame.com.apiinterface.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;
import sdk.xlgame.com.apiinterface.utils.ResourceUtil;

/**
 * tips弹出框
 */
public class JSDKTipsView extends LinearLayout
{
    /**
     * Codes passed to the callback: "1" when the left button is clicked, "0" for the right one.
     */
    public static String LEFT_BUTTON = "1";
    public static String RIGHT_BUTTON = "0";

    /**
     * Context for every child view and the source of the display metrics.
     */
    private Activity activity = null;

    private SDKPublicCallBack sdkPublicCallBack = null;
    /**
     * A null description omits that button, while an empty one still shows a blank button.
     */
    private String leftBtDesc = "";
    /**
     * When non-empty, these colors replace the default white text and must be in a form
     * Color.parseColor accepts, or building the buttons throws IllegalArgumentException.
     */
    private String leftBtColor = "";

    private String rightBtDesc = "";
    private String rightBtColor = "";
    private String message = "";


    public JSDKTipsView(Activity activity, SDKPublicCallBack sdkPublicCallBack)
    {
        super(activity);
        this.activity = activity;
        this.sdkPublicCallBack = sdkPublicCallBack;
        // Children stack top to bottom and are centered, and the panel fills its parent.
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        this.setGravity(Gravity.CENTER);

        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }


    /***
     * 初始化按钮文字和提示内容，类型为 1 时显示提示视图
     *
     * @param type           int
     * @param leftBtDesc     String
     * @param rightBtDesc    String
     * @param message        String
     */
    public void initTipsViewConfig(int type, String leftBtDesc, String rightBtDesc, String message)
    {


        // Only type 1 builds views; other values just store the texts. Each call with 1 adds
        // another set of views without removing the earlier ones.
        this.leftBtDesc = leftBtDesc;
        this.rightBtDesc = rightBtDesc;
        this.message = message;

        //初始化 view
        if (type == 1)
            initViewTips();
    }


    private void initViewTips()
    {
        // Padding values here and in the buttons are pixels.
        this.setPadding(60, 40, 60, 40);
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams textLayouParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setText(message);
        textView.setTextSize(13);
        // The message is added first, so it sits above the button row.
        addView(textView, textLayouParams);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(HORIZONTAL);
        // The button row is MATCH_PARENT in height and so fills the rest of the panel below the
        // message, with its buttons centered.
        addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (this.leftBtDesc != null)
        {
            Button button = new Button(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (this.rightBtDesc != null)
                layoutParams.leftMargin = 30;
            button.setText(this.leftBtDesc);
            button.setTextSize(14);
            button.setPadding(30, 15, 30, 15);
            button.setBackgroundResource(ResourceUtil.getDrawableId(activity, "jsdk_button_backgroud_color_1"));
            // White is the default text color; a non-empty leftBtColor replaces it.
            button.setTextColor(Color.parseColor("#ffffff"));
            if (!"".equals(this.leftBtColor))
                button.setTextColor(Color.parseColor(this.leftBtColor));
            button.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With no callback, a click does nothing.
                    if (sdkPublicCallBack != null)
                        sdkPublicCallBack.callback(LEFT_BUTTON);
                }
            });
            linearLayout.addView(button, layoutParams);
        }
        if (this.rightBtDesc != null)
        {
            Button button = new Button(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A fixed 100 px gap sits left of the right button, whether or not a left button
            // exists.
            layoutParams.leftMargin = 100;
            button.setText(this.rightBtDesc);
             button.setPadding(30, 15, 30, 15);
            button.setBackgroundResource(ResourceUtil.getDrawableId(activity, "jsdk_button_backgroud_color_2"));
            button.setTextColor(Color.parseColor("#ffffff"));
            if (!"".equals(this.rightBtColor))
                button.setTextColor(Color.parseColor(this.rightBtColor));

            button.setTextSize(16);

            button.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (sdkPublicCallBack != null)
                        sdkPublicCallBack.callback(RIGHT_BUTTON);
                }
            });
            linearLayout.addView(button, layoutParams);
        }
    }


    /**
     * Builds the same button row as initViewTips, but with larger padding, 10 px vertical margins
     * when paired, and the WebView in place of the message.
     */
    private void initViewWebView()
    {
        // Added first, so the WebView sits above the button row.
        initWebView();
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(HORIZONTAL);
        // WRAP_CONTENT keeps the row just tall enough for its buttons, leaving the WebView its
        // computed height.
        addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (this.leftBtDesc != null)
        {
            Button button = new Button(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (this.rightBtDesc != null)
            {
                layoutParams.leftMargin = 30;
                layoutParams.topMargin = 10;
                layoutParams.bottomMargin = 10;
            }
            button.setText(this.leftBtDesc);
            button.setTextSize(14);
            button.setPadding(45, 25, 45, 25);
            button.setBackgroundResource(ResourceUtil.getDrawableId(activity, "jsdk_button_backgroud_color_1"));
            button.setTextColor(Color.parseColor("#ffffff"));
            if (!"".equals(this.leftBtColor))
                button.setTextColor(Color.parseColor(this.leftBtColor));
            button.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (sdkPublicCallBack != null)
                        sdkPublicCallBack.callback(LEFT_BUTTON);
                }
            });
            linearLayout.addView(button, layoutParams);
        }
        if (this.rightBtDesc != null)
        {
            Button button = new Button(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 100;
            layoutParams.topMargin = 10;
            layoutParams.bottomMargin = 10;
            button.setText(this.rightBtDesc);
            button.setPadding(45, 25, 45, 25);
            button.setBackgroundResource(ResourceUtil.getDrawableId(activity, "jsdk_button_backgroud_color_2"));
            button.setTextColor(Color.parseColor("#ffffff"));
            if (!"".equals(this.rightBtColor))
                button.setTextColor(Color.parseColor(this.rightBtColor));
            button.setTextSize(16);
            button.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (sdkPublicCallBack != null)
                        sdkPublicCallBack.callback(RIGHT_BUTTON);
                }
            });
            linearLayout.addView(button, layoutParams);
        }
    }


    /**
     * 加载web页面
     */
    private void initWebView()
    {

        WebView webView = new WebView(activity);

        WebSettings webSettings = webView.getSettings();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // Screen height in dp, truncated; e.g. 1280 px at density 2.0 gives 640.
        int heightDp = (int) (screenHeight / dm.density);

        LinearLayout.LayoutParams layoutParams;
        int layoutWidth = 700;
        int layoutHeight =700;
        // In landscape, a screen more than 700 dp tall gets 1300x700 px, otherwise 850x450. In
        // portrait the width is MATCH_PARENT. The height is then two thirds of the pixel height
        // when over 700 dp (2400 px gives 1600), else heightDp times 1.5 (640 dp gives 960 px).
        if (isLandScape())
        {
            // Debug output of the height in dp under the tag TEST.
            Log.d("TEST", "getWHSize(true)：" + getWHSize(true));
            if (getWHSize(true) > 700)
            {
                layoutWidth =1300;
            } else
            {
                layoutWidth =850;
                layoutHeight =450;
            }
        }else{
            if (getWHSize(true) > 700)
            {
                layoutHeight = screenHeight*2/3;
            } else
            {
                layoutHeight = (int)( heightDp *1.5);
            }
            layoutWidth = LayoutParams.MATCH_PARENT;
        }
        layoutParams = new LayoutParams(layoutWidth,layoutHeight);
        // 1 px margins on the left, right and bottom, none on top.
        layoutParams.setMargins(1,0,1,1);

        // The view is attached before its settings are applied; loading starts only at the end of
        // this method.
        this.addView(webView, layoutParams);
        // 获取触摸焦点
        webView.requestFocusFromTouch();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setSupportZoom(false);
        webSettings.setSaveFormData(true);
        // JavaScript and DOM storage are enabled for the loaded page, along with file access and
        // the app cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        //不显示水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Every override only calls super, so navigation and page loading keep the WebView
        // defaults.
        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }
        });
        // Progress updates go straight to the default handling.
        webView.setWebChromeClient(new WebChromeClient()
        {

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Loads a fixed https page; this WebView is given no other address.
        webView.loadUrl("https://psdk.example/v1/agreement");
    }


    /**
     * 判断当前屏幕width 和 height 的大概值
     *
     * @param height true 返回高度(dp)，否则返回宽度(dp)
     * @return 屏幕高度或宽度(dp)
     */
    public int getWHSize(boolean height)
    {
        // Reads the current display metrics on each call; e.g. 1080x2400 px at density 3.0 gives
        // 360 dp wide and 800 dp high, truncated by the int cast.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        float zoomDensity = dm.density;
        if (height)
        {
            return (int) (screenHeight / zoomDensity);
        } else
        {
            return (int) (screenWidth / zoomDensity);
        }
    }


    public boolean isLandScape()
    {
        // Uses the view's resource configuration, so only ORIENTATION_LANDSCAPE returns true;
        // portrait or undefined returns false.
        int ret = this.getResources().getConfiguration().orientation;
        return ret == Configuration.ORIENTATION_LANDSCAPE;
    }
}
