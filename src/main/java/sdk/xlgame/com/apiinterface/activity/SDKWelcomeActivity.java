/*
 * Shows a black splash screen, then decides whether to ask for permissions, show a privacy
 * agreement, or launch straight into the game. onCreate reads flags saved through SDKSPDataUtil
 * and queues numbered messages on welcomeHandler: 3 shows the permission prompt, 4 the agreement
 * dialog, 1 starts a launch. A launch runs changeH5Game, whose every branch, including the server
 * reply and failure callbacks, queues message 2 through enterGame. Message 2 opens either the H5
 * activity or the game and finishes this screen. isStartActvity keeps that to once, and
 * isAgreementWait with isLaunchWait holds a launch until the agreement is accepted.
 */
package sdk.xlgame.com.apiinterface.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import sdk.xlgame.com.apiinterface.InitConfigInfo;
import sdk.xlgame.com.apiinterface.api.SDKChanegH5Api;
import sdk.xlgame.com.apiinterface.bean.ErrorBean;
import sdk.xlgame.com.apiinterface.bean.SDKChangeH5GameBean;
import sdk.xlgame.com.apiinterface.changeh5game.XLGameH5GameActivty;
import sdk.xlgame.com.apiinterface.http.JsonBeanHttpListener;
import sdk.xlgame.com.apiinterface.http.OkHttpUtils;
import sdk.xlgame.com.apiinterface.listener.SDKCheckPermissionCallback;
import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;
import sdk.xlgame.com.apiinterface.permission.SDKCheckPermission;
import sdk.xlgame.com.apiinterface.utils.PhoneUtils;
import sdk.xlgame.com.apiinterface.utils.ReadSdkConfigInfo;
import sdk.xlgame.com.apiinterface.utils.ResourceUtil;
import sdk.xlgame.com.apiinterface.utils.SDKDialogUtils;
import sdk.xlgame.com.apiinterface.utils.SDKSPDataUtil;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;
import sdk.xlgame.com.apiinterface.view.JSDKTipsView;

/**
 * 欢迎界面：申请权限、显示隐私协议后跳转到游戏或H5游戏
 */
public class SDKWelcomeActivity extends SDKBaseActivity {

    /**
     * Set to this in onCreate so the handler and the anonymous listeners can start activities and
     * read or write preferences.
     */
    private Activity activity = null;
    /**
     * Created only when the user accepts the permission prompt of message 3;
     * onRequestPermissionsResult forwards to it.
     */
    private SDKCheckPermission sdkCheckPermission = null;
    /**
     * Overwritten in message 2 with the value PhoneUtils returns for "1", which then becomes the
     * game intent's action.
     */
    private String packName = "";
    /**
     * Set once message 2 has started the next activity; messages 1 and 2 return early after that,
     * so the screen launches at most once.
     */
    private boolean isStartActvity = false;
    /**
     * Holds the permission prompt so its button callback can cancel the dialog.
     */
    private SDKDialogUtils sdkDialogUtils = null;
    /**
     * Holds the agreement dialog so its accept button can cancel it.
     */
    private SDKDialogUtils sdkWebViewDialogUtils = null;
    //隐私协议key
    private String permissionUserKey = "permissionUserKey";
    //权限信息保存值
    private String permissionKey = "permissionKey";
    /**
     * Preference key for the time, in milliseconds since the epoch, when permissionKey was last
     * written; onCreate compares it against a two-day window.
     */
    private String permissionKeyTime = "permissionKeyTime";
    /**
     * Read from the config property said in onCreate and appended as the query value of the
     * agreement address; it stays empty when onCreate returns before the config is read.
     */
    private String said = "";
    //隐私协议未同意前不跳转，同意后再执行等待中的跳转
    private boolean isAgreementWait = false;
    /**
     * Set when message 1 arrives during the agreement wait, so accepting the agreement knows to
     * queue message 1 again.
     */
    private boolean isLaunchWait = false;


    /**
     * Steps arrive as messages, so each one runs after the code that queued it has returned;
     * message 1 can be queued again from the dialogs' callbacks.
     */
    Handler welcomeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1://跳转页面
                    if (isStartActvity) {
                        UtilsSdkLog.d("已经跳过了Activity");
                        return;
                    }
                    // While the agreement dialog waits for an answer, the launch waits too.
                    if (isAgreementWait) {
                        isLaunchWait = true;
                        return;
                    }
                    changeH5Game();//实时网络请求切换h5地址  0 不使用切换H5，h5url返回 1 讲使用远程地址h5url 切换游戏
                    break;
                case 2:
                    // Carries the server-supplied H5 address, or "0" when no switch applies.
                    String url = (String) msg.obj;
                    // A null address falls back to "0" so the length test below picks the game
                    // path.
                    if (null == url) {
                        url = "0";
                    }
                    UtilsSdkLog.d("url : " + url);
                    if (isStartActvity) {
                        UtilsSdkLog.d("已经跳过了Activity");
                        return;
                    }
                    // Anything longer than five characters counts as an H5 address: "0" (length 1)
                    // goes to the game, while a full web address opens XLGameH5GameActivty with
                    // the address under key h5url inside the h5bundle extra.
                    if (url.length() > 5) {
                        Intent intent = new Intent(activity, XLGameH5GameActivty.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("h5url", url);
                        intent.putExtra("h5bundle", bundle);
                        activity.startActivity(intent);
                        activity.finish();
                        // The flag is set after finishing, but the handler runs one message at a
                        // time, so any later message 1 or 2 already sees it set.
                        isStartActvity = true;
                    } else {//跳转游戏页面
                        packName = PhoneUtils.getApkPackageNameAndVersion(activity, "1");
                        Intent intent = new Intent(packName);
                        activity.startActivity(intent);
                        activity.finish();
                        isStartActvity = true;
                    }
                    //切换H5  msg.obj是H5地址
                    break;
                case 3://接受
                    // A fresh dialog helper each time, stored in the field so the button callback
                    // below can cancel it.
                    sdkDialogUtils = new SDKDialogUtils();
                    JSDKTipsView sdkTipsView = new JSDKTipsView(activity, new SDKPublicCallBack() {
                        @Override
                        public void callback(String data) {
                            // The stored codes -2, 1 and -1 written here are what onCreate reads
                            // back on the next launch.
                            if (JSDKTipsView.LEFT_BUTTON.equals(data)) {//拒绝
                                sdkDialogUtils.getDialog().cancel();
                                //不再弹出权限
                                Map map = new HashMap<String, String>();
                                // Storing -2 with the current time makes onCreate skip the prompt
                                // for the next two days and launch directly.
                                map.put(permissionKey, "-2");//-2 拒绝 1同意 -1系统拒绝
                                map.put(permissionKeyTime, "" + System.currentTimeMillis());

                                SDKSPDataUtil sDKSPDataUtil = new SDKSPDataUtil();
                                sDKSPDataUtil.saveSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME, map);
                                //执行跳转操作
                                welcomeHandler.sendEmptyMessage(1);
                            } else if (JSDKTipsView.RIGHT_BUTTON.equals(data)) {//同意
                                //系统授权申请
                                sdkDialogUtils.getDialog().cancel();
                                // The callback's bool is stored as 1 or -1; a stored 1 makes later
                                // launches skip the prompt for good, while -1 brings it back after
                                // two days.
                                sdkCheckPermission = new SDKCheckPermission(activity, false, new SDKCheckPermissionCallback() {
                                    @Override
                                    public void callback(boolean bool) {
                                        UtilsSdkLog.d("sdkCheckPermission bool:" + bool);
                                        Map map = new HashMap<String, String>();
                                        map.put(permissionKey, bool ? "1" : "-1");//-2 拒绝 1同意 -1系统拒绝
                                        map.put(permissionKeyTime, "" + System.currentTimeMillis());

                                        SDKSPDataUtil sDKSPDataUtil = new SDKSPDataUtil();
                                        sDKSPDataUtil.saveSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME, map);
                                        //执行跳转操作
                                        welcomeHandler.sendEmptyMessage(1);
                                    }
                                });
                                // If this check asks the system, its answer comes back through
                                // onRequestPermissionsResult below.
                                sdkCheckPermission.checkPermission();
                            }
                        }
                    });
                    sdkTipsView.initTipsViewConfig(1, "不同意", " 同意 ", "请求权限提示\n我们将请求以下权限，为你提供服务\n1.设备IMEI权限:将用于标识您在使用的设备，用于防止异常登录和账号找回，以保障你的安全\n2.存储权限:将用于存储和恢复游戏数据\n3.相册权限:将用于保存游戏账号密码截图,以防止丢失\n");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    sdkDialogUtils.dialogAddView(activity, sdkTipsView, layoutParams, false);//不点击外部可以关闭

                    break;
                case 4://用户隐私协议
                    sdkWebViewDialogUtils = new SDKDialogUtils();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int heightPixels = displayMetrics.heightPixels;
                    UtilsSdkLog.d("heightPixels:" + heightPixels);
                    // The dialog is half the screen height from the default display; on a
                    // 1920-pixel-tall screen it is 960 pixels high.
                    LinearLayout.LayoutParams agreementLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            heightPixels / 2);
                    UtilsSdkLog.d("sdk_vsrdi:" + "2.0");

                    // Layout and view ids are looked up by name through ResourceUtil, so the
                    // layout jsdk_user_agreement_layout must define jsdk_layout_webview and both
                    // agreement buttons.
                    View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "jsdk_user_agreement_layout"), null);
                    WebView webView = view.findViewById(ResourceUtil.getId(activity, "jsdk_layout_webview"));
                    String urlAgreement = "https://psdk.sdkvendor.example/v1/agreement?said=" + said;
                    webView.loadUrl(urlAgreement);
                    UtilsSdkLog.d("隐私协议:" + urlAgreement);
                    Button sdkBtnLeft = view.findViewById(ResourceUtil.getId(activity, "jsdk_layout_agreement_no"));
                    Button sdkBtnRight = view.findViewById(ResourceUtil.getId(activity, "jsdk_layout_agreement_ok"));
                    // Declining the agreement closes the welcome screen; the launch that waits for
                    // the agreement never runs.
                    sdkBtnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });

                    sdkBtnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Storing "1" makes onCreate skip this dialog on later launches.
                            // Accepting dismisses the dialog and runs a launch that message 1
                            // left waiting; the permission prompt of message 3 still answers
                            // first.
                            Map map = new HashMap<String, String>();
                            map.put(permissionUserKey, "1");
                            SDKSPDataUtil sDKSPDataUtil = new SDKSPDataUtil();
                            sDKSPDataUtil.saveSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME, map);
                            sdkWebViewDialogUtils.getDialog().cancel();//隐藏掉
                            // Clearing the wait first lets the replayed message 1 pass through to
                            // changeH5Game instead of waiting again.
                            isAgreementWait = false;
                            if (isLaunchWait) {
                                welcomeHandler.sendEmptyMessage(1);
                            }
                        }
                    });
                    sdkWebViewDialogUtils.dialogAddView(activity, view, agreementLayoutParams, false);//不隐藏掉
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        //黑色背景，居中显示启动图
        int splash_logo = ResourceUtil.getDrawableId(this, "jsdk_splash_logo");
        ImageView iv = new ImageView(this);
        iv.setImageResource(splash_logo);

        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(wlp);
        layout.setBackgroundColor(Color.parseColor("#000000"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(iv, layoutParams);
        layout.setGravity(Gravity.CENTER);

        setContentView(layout);

        // Below Android 6.0 there are no runtime permissions, so the launch is queued at once;
        // returning here also skips the agreement config, so message 4 is never shown on those
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            welcomeHandler.sendEmptyMessage(1);
            return;
        }
        //系统版本是6.0以上的的，权限申请
        packName = PhoneUtils.getApkPackageNameAndVersion(this, "1");
        //获取保存的授权标识
        SDKSPDataUtil sDKSPDataUtil = new SDKSPDataUtil();
        // Reads the code stored by message 3: 1 granted, -2 declined in the prompt, -1 refused by
        // the system; any other value shows the prompt.
        String sPreferencesData = sDKSPDataUtil.getSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME, permissionKey);
        UtilsSdkLog.d("permission:" + sPreferencesData);
        if ("1".equals(sPreferencesData)) {//保存数据显示已经授权  无需弹出授权对话框
            welcomeHandler.sendEmptyMessage(1);
        } else if ("-1".equals(sPreferencesData) || "-2".equals(sPreferencesData)) {//不想再次弹出授权对话框  判断保存的时间是否超出，两天就再次申请，两天之内就不在申请，同意、accept标识不判断
            String sPreferencesDataTime = sDKSPDataUtil.getSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME, permissionKeyTime);
            long lastTime = 0;
            // A missing or empty time leaves lastTime at 0, which launches without asking.
            if (sPreferencesDataTime != null && !"".equals(sPreferencesDataTime)) {
                lastTime = Long.parseLong(sPreferencesDataTime);
            }
            if (lastTime > 0) {
                long currentTime = System.currentTimeMillis();
                long loadTimeOut = currentTime - lastTime;
                // Milliseconds become seconds: a refusal stored three days ago gives 259200, over
                // 172800, so the prompt returns, while one stored a day ago gives 86400 and
                // launches.
                loadTimeOut = loadTimeOut / (1000);
                UtilsSdkLog.d("时间戳差:" + loadTimeOut);
                // 是否限制  两天之内不再弹出申请授权  172800s
                if (loadTimeOut > (2 * 24 * 60 * 60)) {
                    welcomeHandler.sendEmptyMessage(3);//弹出授权对话框
                    // Returning here also skips the agreement config below, so said stays empty
                    // and message 4 is not queued on this path.
                    return;
                } else {
                    welcomeHandler.sendEmptyMessage(1);//跳转游戏页面
                }
            } else {
                welcomeHandler.sendEmptyMessage(1);
            }

        } else {//无标识，申请授权
            welcomeHandler.sendEmptyMessage(3);//申请授权
        }

        // This runs after message 1 or 3 has been queued, so message 4 is handled after it;
        // isAgreementWait makes message 1 wait for the agreement all the same.
        InitConfigInfo initConfigInfo = new ReadSdkConfigInfo().getReadConfigInfo(activity, "");
        if (initConfigInfo != null) {
            Properties properties = initConfigInfo.getProperties();
            if (properties != null) {
                said = (String) properties.get("said");
                // agreement defaults to "0" when the property is absent, so the dialog shows only
                // when it is exactly "1".
                if ("1".equals(properties.getProperty("agreement", "0"))) {//1需要对话框  否则不需要
                    sDKSPDataUtil = new SDKSPDataUtil();
                    String permissionUser = sDKSPDataUtil.getSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME, permissionUserKey);
                    UtilsSdkLog.d("用户协议permissionUser:" + permissionUser);
                    if (!"1".equals(permissionUser)) {
                        //隐私协议
                        isAgreementWait = true;
                        welcomeHandler.sendEmptyMessage(4);//同意  不同意关闭应用
                    }
                } else {
                    UtilsSdkLog.d("未开用户隐私协议");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the checker created by the accept button of message 3.
        sdkCheckPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads the config again and, only when ischangeh5game is exactly "1", sends the partner, said
     * and the value PhoneUtils returns for "3" through SDKChanegH5Api; otherwise it queues "0"
     * straight away.
     */
    public void changeH5Game() {//游戏接口配置
        InitConfigInfo initConfigInfo = new ReadSdkConfigInfo().getReadConfigInfo(activity, "");
        if (initConfigInfo != null) {
            Properties properties = initConfigInfo.getProperties();

            if (properties != null && properties.containsKey("ischangeh5game") && "1".equals(properties.getProperty("ischangeh5game"))) {
                SDKChanegH5Api changeh5Api = new SDKChanegH5Api();
                changeh5Api.setPartner(initConfigInfo.getPartner() + "");
                changeh5Api.setSaid(initConfigInfo.getSaid());
                changeh5Api.setApkCode(PhoneUtils.getApkPackageNameAndVersion(activity, "3"));
                JsonBeanHttpListener jsonBeanHttpListener = new JsonBeanHttpListener<SDKChangeH5GameBean>(activity) {
                    @Override
                    public void onResponseSuccess(SDKChangeH5GameBean data) {
                        super.onResponseSuccess(data);
                        // A reply whose h5url is null, empty or the literal text "null" counts as
                        // no switch and queues "0".
                        if (data != null && !"null".equals(data.getH5url()) && !"".equals(data.getH5url()) && data.getH5url() != null) {
                            //切换h5 将地址放到msg.obj
                            UtilsSdkLog.d("changeh5game: 服务端配置h5url:" + data.getH5url());
                            enterGame(2, data.getH5url());
                        } else {
                            //不切换h5 直接跳转到游戏界面
                            UtilsSdkLog.d("changeh5game: 服务端没有配置h5url");
                            enterGame(2, "0");
                        }
                    }

                    @Override
                    public void onFailure(ErrorBean errorBean) {
                        super.onFailure(errorBean);
                        UtilsSdkLog.d("h5change" + " -- > " + " onFailure: errorBean = " + errorBean.getCode() + "  " + errorBean.getMsg());
                        // A failed request falls back to "0", so the game still launches.
                        enterGame(2, "0");
                    }
                };
                jsonBeanHttpListener.setShowProgress(false);
                OkHttpUtils okHttpUtils = new OkHttpUtils(activity, jsonBeanHttpListener);
                okHttpUtils.request(changeh5Api);
            } else {
                UtilsSdkLog.d("changeh5game: 没用配置切换h5游戏");
                enterGame(2, "0");
            }
        } else {
            UtilsSdkLog.d("changeh5game: 没用配置切换h5游戏");
            enterGame(2, "0");
        }
    }

    /**
     * Wraps a step number and address into a Message and queues it, so results from the HTTP
     * listener go through welcomeHandler like every other step.
     */
    private void enterGame(int title, String url) {
        Message msg = new Message();
        msg.what = title;
        msg.obj = url;
        welcomeHandler.sendMessage(msg);
    }


}
