/*
 * Runs an H5 game full screen in a WebView and watches whether the page loads. onCreate reads the
 * game URL from the launching intent, builds a RelativeLayout wrapping a LinearLayout that holds
 * the WebView, and posts message 7 so mainHandler calls loadUrl. loadUrl starts a one-second tick
 * chain through messages 1 and 2; WebView callbacks post 4 and 5 to mark the load finished, while
 * onReceivedError sets isLoadError so a later finish is not counted. After 20 ticks without
 * success a dialog offers a reload that restarts the ticks.
 */
package sdk.xlgame.com.apiinterface.changeh5game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sdk.xlgame.com.apiinterface.activity.SDKBaseActivity;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class XLGameH5GameActivty extends SDKBaseActivity {
    Activity activity;
    LinearLayout h5WebLinearLayout = null;
    RelativeLayout h5PrantRelativeLayout = null;
    ProgressBar progressBar = null;
    TextView pbTextView = null;
    WebView h5SdkWebView = null;
    String h5GameUrl = "";
    String token="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不显示状态栏 这个必须在setCOntentVIew 之前调用
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持手机常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The URL travels inside a Bundle stored under the extra key h5bundle; without that bundle
        // h5GameUrl stays empty.
        Bundle h5bundle = getIntent().getBundleExtra("h5bundle");
        if (h5bundle != null) {
            // A bundle present here must hold a non-null h5url, because the next line calls
            // contains on it.
            h5GameUrl = h5bundle.getString("h5url");
            if (h5GameUrl.contains("h5host.example")) {
                if (!h5GameUrl.endsWith("/")) {
                    h5GameUrl = h5GameUrl + (h5GameUrl.contains("?") ? "&" : "?") + "isclient=1";
                }
            }
        }
        activity = this;
        setSdkContentView();
        // Posting message 7 defers the first load to the main looper, after onCreate has returned
        // and the view tree is in place.
        mainHandler.sendEmptyMessage(7);
    }

    /**
     * 设置渲染的view
     */
    private void setSdkContentView() {
        h5WebLinearLayout = new LinearLayout(activity);
        h5PrantRelativeLayout = new RelativeLayout(activity);
        h5WebLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        h5PrantRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(h5PrantRelativeLayout); // 初始化WEBVIEW
        initWebView();
    }

    private WebSettings webSettings = null; // 用于设置web

    /**
     * 初始化WebView
     */
    private void initWebView() {

        // 1,创建WebView
        h5SdkWebView = new WebView(activity);
        h5WebLinearLayout.addView(h5SdkWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        h5SdkWebView.setVisibility(View.VISIBLE);
        h5PrantRelativeLayout.addView(h5WebLinearLayout);
        h5SdkWebView.requestFocusFromTouch();
        webSettings = h5SdkWebView.getSettings();
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // The later setCacheMode(LOAD_NO_CACHE) call replaces this value, so pages load without
        // the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSupportZoom(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        // 设置WebView布局方式：与 webview 中 viewport 的取值有关
        // 设置 false，则忽略页面内容中设置的 viewport ；设置 true，则取最小值
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        yhyJavascriptInterface = new YhyJavascriptInterface(activity);
        // Exposes the interface to page scripts as window.h5sdk; only methods marked
        // @JavascriptInterface are callable.
        h5SdkWebView.addJavascriptInterface(yhyJavascriptInterface, "h5sdk");
        h5SdkWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        h5SdkWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards progress (0 to 100) to the main thread as message 5; only 100 leads
                // anywhere, by posting message 4.
                Message message = new Message();
                message.what = 5;
                message.arg1 = newProgress;
                mainHandler.sendMessage(message);
            }
        });
        h5SdkWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                UtilsSdkLog.d("url:" + url);
                // URLs containing both callback and redirect are swallowed: returning true keeps
                // the WebView from navigating to them.
                if (url.contains("callback") && url.contains("redirect")) {
                    UtilsSdkLog.d("微信回调callback:" + url);
                    return true;
                } else if (url.startsWith("weixin") || url.startsWith("alipays")) {
                    // 支付链接交给外部应用处理
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        UtilsSdkLog.d("没有可处理支付链接的应用:" + url);
                    }
                    // Returns true even when no app handled the link, so the WebView never tries
                    // to open a weixin or alipays scheme itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Hides the WebView and flags the error so the page-finished message that may
                // follow is not taken as success; loadUrl makes it visible again.
                h5SdkWebView.setVisibility(View.INVISIBLE);
                isLoadSuccess = false;
                isLoadError = true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webSettings.setBlockNetworkImage(false);
                super.onPageFinished(view, url);
                // Message 4 may arrive twice per load, here and from progress 100; the second
                // repeats the same assignments.
                mainHandler.sendEmptyMessage(4);
            }
        });

    }

    /**
     * Counts one-second ticks since the last load or reload; it is reset in loadUrl and in the
     * dialog's reload handler.
     */
    int num = 0;
    boolean isLoadSuccess = false;
    // 加载出错后，随后的加载完成不算成功
    boolean isLoadError = false;

    private void loadUrl() {
        // Only a non-empty token is appended, as an &token= parameter; a null token also skips it.
        if (!"".equals(token) && token != null) {
            h5GameUrl = h5GameUrl + "&token=" + token;
        }
        UtilsSdkLog.d("h5GameUrl:" + h5GameUrl);
        h5SdkWebView.setVisibility(View.VISIBLE);
        h5SdkWebView.loadUrl(h5GameUrl);
        // Resetting after loadUrl still precedes every callback, since WebView callbacks run on
        // this same main thread.
        num = 0;
        isLoadSuccess = false;
        isLoadError = false;
        // Message 1 starts the watchdog by scheduling the first message 2 one second later.
        mainHandler.sendEmptyMessage(1);
    }

    // 1/2: 加载超时检测（每秒一次，20次后提示），4: 加载完成，5: 进度更新，7: 开始加载
    Handler mainHandler = new Handler() {
        // Overrides dispatchMessage rather than handleMessage; the no-argument Handler binds to
        // the Looper of the thread creating the activity, so every case runs on the main thread.
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    loadUrl();
                    break;
                case 1:
                    mainHandler.sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    num++;
                    // The 20th tick lands about 20 seconds after the load; the chain then stops
                    // either way, and the dialog shows only when no success was recorded. Success
                    // does not end the chain early.
                    if (num >= 20) {
                        mainHandler.removeMessages(1);
                        mainHandler.removeMessages(2);
                        if (!isLoadSuccess) {
                            showDilag(1, "游戏加载失败", "网络异常，请重新加载", "刷新");
                        }
                        break;
                    }
                    mainHandler.sendEmptyMessageDelayed(2, 1000);
                    break;
                case 4:
                    if (isLoadError) {
                        // A finish after an error is ignored, leaving the WebView hidden.
                        break;
                    }
                    isLoadSuccess = true;
                    h5SdkWebView.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    if (msg.arg1 == 100) {
                        mainHandler.sendEmptyMessage(4);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void showDilag(final int type, String title, String msg, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(content, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only type 1 acts; it uses reload rather than loadUrl, so the token is not
                // appended to h5GameUrl again, and it restarts the tick chain from zero.
                if (type == 1) {
                    isLoadSuccess = false;
                    isLoadError = false;
                    h5SdkWebView.reload();
                    num = 0;
                    mainHandler.sendEmptyMessage(1);
                }
            }
        });
        // Not cancelable, so back and outside taps cannot dismiss it; the user must press the
        // button.
        builder.setCancelable(false);
        builder.show();
    }

    YhyJavascriptInterface yhyJavascriptInterface = null;

    /**
     * Page JavaScript calls these methods on a WebView background thread, so any UI work from them
     * must be posted to the main thread.
     */
    class YhyJavascriptInterface {
        private Activity activity = null;
        private JSONObject payinfo = null;

        public YhyJavascriptInterface(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void sdkSendMsgToClient(final String msg) {
            try {
                UtilsSdkLog.d("消息:" + msg);
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public String get() {
            // This and getClientOaid answer every call with an empty string.
            return "";
        }

        @JavascriptInterface
        public String getClientOaid() {
            return "";
        }
    }

    @Override
    protected void onResume() {
        // Forwards the lifecycle to the WebView so its page work resumes with the activity.
        if (h5SdkWebView != null) {
            h5SdkWebView.onResume();
        }
        super.onResume();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onPause() {
        if (h5SdkWebView != null) {
            h5SdkWebView.onPause();
        }
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }



    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onDestroy() {
        // Clearing pending messages first stops the tick chain, so no dialog or load runs on a
        // destroyed activity; the WebView is then destroyed before super.
        mainHandler.removeCallbacksAndMessages(null);
        if (h5SdkWebView != null) {
            h5SdkWebView.destroy();
        }
        super.onDestroy();
    }


    Map<String, String> oriderUrlMaps = new HashMap<String, String>();
    Map<String, String> oriderNumMaps = new HashMap<String, String>();
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it cannot close the game; volume keys go to the default handling so
        // system volume still works, and every other key is consumed too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
