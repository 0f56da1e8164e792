/*
 * Shows an H5 payment page in a full-screen WebView. The page URL comes from the launching
 * Intent's "h5payUrl" extra, and a close icon sits over the page at the bottom-left. The page
 * reports its result through a JavaScript bridge named "sdk". Each bridge call sets isPaySuccess
 * and posts message 0 or 1 to handler, which reports to JSDKH5Pay.staticSdkRechargeCallBack on the
 * main thread and finishes the activity. The back key and the close icon go through onKeyDown and
 * onBackKeyDown, which either step back in the page history or ask the user to confirm giving up
 * the purchase. onDestroy clears the shared static callback.
 */
package sdk.xlgame.com.apiinterface.h5pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import sdk.xlgame.com.apiinterface.activity.SDKBaseActivity;
import sdk.xlgame.com.apiinterface.jsdk.JSDKH5Pay;
import sdk.xlgame.com.apiinterface.utils.ResourceUtil;
import sdk.xlgame.com.apiinterface.utils.SDKCodeMessage;

public class JSDKH5PayActivity extends SDKBaseActivity {

    /**
     * Holds this Activity, set in onCreate, so the listeners and the bridge can reach it.
     */
    private Activity activity = null;
    private RelativeLayout h5RelativeLayout = null;
    private WebView h5PayWebView = null;
    private WebSettings webSettings = null;
    /**
     * Written by the JavaScript bridge and reset by loadH5Data. onKeyDown reads it to choose
     * between finishing and stepping back.
     */
    private boolean isPaySuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        //增加支付的布局，和 关闭支付窗口按钮布局
        h5RelativeLayout = new RelativeLayout(this);
        h5RelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // This layout is the root; addPayButtonView adds the WebView and the close icon to it.
        setContentView(h5RelativeLayout);
        //加载布局
        initWebView();
        // Must run after initWebView, because that is where h5PayWebView is created; loadUrl on a
        // null WebView would throw.
        loadH5Data();
    }

    private void addPayButtonView() {
        // The WebView is added before the icon, so the icon is drawn on top of the page.
        h5PayWebView = new WebView(activity);
        h5RelativeLayout.addView(h5PayWebView, new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(ResourceUtil.getDrawableId(activity, "jsdk_view_close"));
        RelativeLayout.LayoutParams imageData = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The icon sits at the bottom-left, 50 pixels in from the left and bottom edges.
        imageData.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageData.leftMargin = 50;
        imageData.bottomMargin = 50;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon shows the same abandon-purchase confirmation as a back press with
                // no history left.
                onBackKeyDown();
            }
        });
        h5RelativeLayout.addView(imageView, imageData);
    }

    //加载H5数据
    private void loadH5Data() {
        isPaySuccess = false;
        Bundle bundle = getIntent().getExtras();
        // Stays empty when the Intent has no extras; getString returns null when the key is
        // missing.
        String url = "";
        if (bundle != null) {
            url = bundle.getString("h5payUrl");
        }
        Map<String, String> extraHeaders = new HashMap<>();
        // This header is sent only with this first page request.
        extraHeaders.put("Referer", "http://jsdk.example");
        h5PayWebView.loadUrl(url, extraHeaders);
    }

    //装载布局 和 WebView 辅助类
    private void initWebView() {
        // Creates the WebView and close icon first, because the steps below read h5PayWebView.
        addPayButtonView();
        //WebView 状态设置
        h5PayWebView.requestFocusFromTouch();
        webSettings = h5PayWebView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        // Network images start blocked; onLoadResource and onPageFinished lift the block once
        // loading is under way.
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        h5PayWebView.setHorizontalScrollBarEnabled(false);
        h5PayWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //JS 互调对象
        SDKJavaScriptInterface sdkjsi = new SDKJavaScriptInterface(activity, handler);
        // The page calls these methods as window.sdk. They run on a WebView background thread,
        // which is why results go through handler.
        h5PayWebView.addJavascriptInterface(sdkjsi, "sdk");
        //WebViewClient 辅助类
        h5PayWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = String.valueOf(request.getUrl());
                // Only these three schemes are handed to the system with ACTION_VIEW; every other
                // URL falls through to the default handling.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp") || url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(request.getUrl());
                        startActivity(intent);
                    } catch (Exception e) {
                        activity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "微信支付仅支持6.0.2 及以上版本，请将微信更新至最新版本", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        // When no app can handle an alipays link, the load is consumed here so the
                        // WebView does not try to open the scheme itself.
                        if (e.getMessage().startsWith("No Activity found to handle Intent") && url.startsWith("alipays:")) {
                            return true;
                        }
                    }
                    // weixin pay links are always consumed. tel and alipays links that launched
                    // fine go on to the default handling.
                    if (url.startsWith("weixin://wap/pay?")) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Lifts the image block set in initWebView.
                webSettings.setBlockNetworkImage(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webSettings.setBlockNetworkImage(false);
            }
        });
        //WebChromeClient 辅助类
        h5PayWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history: after a reported payment this reports success again and finishes;
        // otherwise it steps back one page. Either way the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && h5PayWebView.canGoBack()) {
            if (isPaySuccess) {
                if (JSDKH5Pay.staticSdkRechargeCallBack != null) {
                    JSDKH5Pay.staticSdkRechargeCallBack.rechargeSuccess(null);
                }
                activity.finish();
            } else {
                h5PayWebView.goBack();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !h5PayWebView.canGoBack()) {
            if (isPaySuccess) {
                activity.finish();
            } else {
                onBackKeyDown();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only "确  定" (confirm) reports PAY_CANLE through rechargeFaile and finishes; the cancel
     * button just closes the dialog.
     */
    private void onBackKeyDown() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("提  示");
        builder.setMessage("确认放弃购买商品？");
        builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                if (JSDKH5Pay.staticSdkRechargeCallBack != null) {
                    JSDKH5Pay.staticSdkRechargeCallBack.rechargeFaile(SDKCodeMessage.PAY_CANLE.getCode(), SDKCodeMessage.PAY_CANLE.getMsg());
                }
                activity.finish();
            }
        });
        builder.show();
    }

    public class SDKJavaScriptInterface {
        Activity activity = null;
        Handler handler = null;

        public SDKJavaScriptInterface(Activity activity, Handler handler) {
            this.activity = activity;
            this.handler = handler;
        }

        //取消支付
        @JavascriptInterface
        public void onPayCanle() {
            // Message 0 makes handler report PAY_FAIL and finish.
            isPaySuccess = false;
            handler.sendEmptyMessage(0);
        }

        //成功支付
        @JavascriptInterface
        public void onPaySuccess(String msg) {
            // msg is not used; message 1 reports success with a null argument.
            isPaySuccess = true;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so dispatchMessage runs there.
     * It forwards bridge results to the callback, which is checked for null because onDestroy
     * clears it.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    if (JSDKH5Pay.staticSdkRechargeCallBack != null) {
                        JSDKH5Pay.staticSdkRechargeCallBack.rechargeFaile(SDKCodeMessage.PAY_FAIL.getCode(), SDKCodeMessage.PAY_FAIL.getMsg());
                    }
                    activity.finish();
                    break;
                case 1:
                    if (JSDKH5Pay.staticSdkRechargeCallBack != null) {
                        JSDKH5Pay.staticSdkRechargeCallBack.rechargeSuccess(null);
                    }
                    activity.finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field stops referencing the callback after this screen is gone.
        JSDKH5Pay.staticSdkRechargeCallBack = null;
    }
}
