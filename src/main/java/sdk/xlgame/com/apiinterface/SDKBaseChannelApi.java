/*
 * Implements the base flow that channel subclasses extend: init runs a privacy-agreement step and
 * continues into JSDKIinit only when that step reports "1", and login runs JSDKLogin, then starts
 * an online timer and schedules a real-name check. LoginReaNamehandler drives a small message
 * loop. Message 1 evaluates the stored login bean's indulge flags, message 2 sends a heartbeat
 * whose reply re-queues 2, loops back to 1, or posts 4, and message 4 shows a confirm-only dialog
 * that finishes the activity. State is shared through the SDKPublicInfo singleton (config, login
 * bean, role info) and SDKApiManager (current activity, ad manager). Lifecycle callbacks forward
 * to SDKDataManager, the ad manager and the online timer.
 */
package sdk.xlgame.com.apiinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import sdk.xlgame.com.apiinterface.ad.AdManager;
import sdk.xlgame.com.apiinterface.api.SDKHeartTimeApi;
import sdk.xlgame.com.apiinterface.api.SDKLoginApi;
import sdk.xlgame.com.apiinterface.api.SDKRechargeApi;
import sdk.xlgame.com.apiinterface.bean.ErrorBean;
import sdk.xlgame.com.apiinterface.bean.SDKHearTimeBean;
import sdk.xlgame.com.apiinterface.bean.SDKLoginBean;
import sdk.xlgame.com.apiinterface.data.SDKDataManager;
import sdk.xlgame.com.apiinterface.http.JsonBeanHttpListener;
import sdk.xlgame.com.apiinterface.http.OkHttpUtils;
import sdk.xlgame.com.apiinterface.interfaces.SDKApiInterfaceManager;
import sdk.xlgame.com.apiinterface.jsdk.JSDKIinit;
import sdk.xlgame.com.apiinterface.jsdk.JSDKLogin;
import sdk.xlgame.com.apiinterface.jsdk.JSDKOnlieTime;
import sdk.xlgame.com.apiinterface.jsdk.JSDKRecharge;
import sdk.xlgame.com.apiinterface.listener.SDKInitCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLoginCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLogoutCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeOParamsCallBack;
import sdk.xlgame.com.apiinterface.oaid.OaidManager;
import sdk.xlgame.com.apiinterface.utils.SDKDialogUtils;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;
import sdk.xlgame.com.apiinterface.view.JSDKTipsView;
import sdk.xlgame.com.apiinterface.view.useragree.ChannelSDKUserAgree;

/**
 * 渠道SDK接入 需要继承的基类 1，根据SDK获取到初始化信息 InitConfigInfo，根据需要重获取/存储到本地，
 * 2。初始化SDK 3。调用登录接口 4。处理渠道相关业务
 *
 */
public abstract class SDKBaseChannelApi implements SDKApiInterfaceManager {

    /**
     * 渠道提供给SDK的参数传回到游戏端
     */
    protected InitConfigInfo initConfigInfo = null;

    /**
     * 登录的Api实体
     */
    protected SDKLoginApi sdkLoginApi = null;
    /**
     * 渠道SDK 接入需要参数
     */
    protected SDKRechargeApi sdkRechargeApi = null;
    /**
     * 充值时,OParms回调报文
     */
    protected SDKRechargeOParamsCallBack sdkRechargeOParamsCallBack = null;
    /**
     * JSDK实现类 登录
     */
    private JSDKLogin jsdkLogin = null;
    /**
     * JSDK实名 心跳时间
     */
    private JSDKOnlieTime jsdkOnlieTime = null;

    /**
     * 返回类型,判断隐私协议点击同意事件
     */
    protected SDKPublicCallBack sdkPublicCallBack = null;
    /**
     * @param activity    主Activity
     * @param gameId      游戏ID
     * @param gameKey     游戏Key
     * @param useUpdate   使用更新
     * @param orientation 屏幕方向
     */
    @Override
    public void init(final Activity activity, final String gameId, final String gameKey, final SDKInitCallBack sdkInitCallBack, final boolean useUpdate, final Integer orientation) {
                   // The agreement step receives this.initConfigInfo, so it sees whatever
                   // setInitConfigInfo last stored, possibly null. sdkInitCallBack is handed on
                   // only in the "1" branch below.
                   UtilsSdkLog.d("base init");
            // Guards against a null initConfigInfo by logging an empty string instead of
            // dereferencing it.
            UtilsSdkLog.d("初始化之前-拦截设置隐私协议-"+(initConfigInfo!=null?(initConfigInfo.getGameId()+" "+initConfigInfo.getSaid()+" "+initConfigInfo.getPartner()):""));
            new ChannelSDKUserAgree().channelUserAgreeSet(activity, initConfigInfo, new SDKPublicCallBack() {
                @Override
                public void callback(String usrUid) {
                    //如果是 隐私协议同意，则继承继续初始化SDK
                    if("1".equals(usrUid)){
                        //声明回调
                        if(sdkPublicCallBack!=null){
                            // sdkPublicCallBack is an optional listener that subclasses may set;
                            // it hears about agreement before JSDK initialisation starts.
                            sdkPublicCallBack.callback("1");
                        }
                        //同意后继续初始化
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new JSDKIinit().init(activity, gameId, gameKey, sdkInitCallBack, useUpdate, orientation);
                            }
                        });
                    }

                }
            });

    }

    /**
     * 实名操作提示-》弹窗按钮只有确认，且不可取消
     *
     * @param content 提示内容
     */
    public void showOprceDialogView(String content) {
        // Both the dialog and the button action use the activity SDKApiManager holds at that
        // moment; the click finishes whichever activity it returns at click time.
        Activity act = SDKApiManager.getInstance().getActivity(); // 获取当前activity的实例
        SDKDialogUtils dialogUtils = new SDKDialogUtils();
        JSDKTipsView jSDKTipsView = new JSDKTipsView(act, new SDKPublicCallBack() {
            @Override
            public void callback(String type) {
                SDKApiManager.getInstance().getActivity().finish();
            }
        });
        jSDKTipsView.initTipsViewConfig(1, "确认", null, content);
        dialogUtils.dialogAddView(act, jSDKTipsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT), false);
    }

    /**
     * 用户登录后的实名检测及心跳处理
     */
    Handler LoginReaNamehandler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            // Running super first still lets any posted Runnable or handleMessage execute; the
            // switch then acts on msg.what.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1://标注-》进行实名心跳时间检测
                    // Reads the bean stored after login, not a copy, so it reflects the latest
                    // login.
                    SDKLoginBean sdkUserBean = SDKPublicInfo.getInstance().getSdkLoginBean();


                    SDKLoginBean.Indulge indulge = sdkUserBean.getIndulge();
                    //等于 null 说明他们登录接口未返回indulge 参数，直接不用处理
                    if (sdkUserBean.getIndulge() != null) {
                        // The decision table works as follows. If indulge_status is not "1",
                        // nothing is scheduled. If islogin is "0" and tis is "1", the dialog is
                        // shown. If islogin is "0" and tis is "0", openIndulge decides. For any
                        // other islogin value, a heartbeat is queued in 5 s. For example, status
                        // "1" with islogin "1" posts what=2 after 5000 ms.
                        if ("1".equals(indulge.getIndulge_status())) {
                            if ("0".equals(indulge.getIslogin())) {
                                if ("1".equals(indulge.getTis())) {
                                    UtilsSdkLog.d("强制下线提醒");
                                    showOprceDialogView(indulge.getContent());
                                } else if ("0".equals(indulge.getTis())) {
                                    // The callback re-reads the login bean when it fires and
                                    // schedules the heartbeat only if that bean and its indulge
                                    // are still present. For any isOpen value other than "1", the
                                    // loop ends here.
                                    SDKApiManager.getInstance().openIndulge(sdkUserBean, new SDKPublicCallBack() {
                                        @Override
                                        public void callback(String isOpen) {
                                            if ("1".equals(isOpen)) {
                                                SDKLoginBean loginBean = SDKPublicInfo.getInstance().getSdkLoginBean();
                                                if (loginBean != null && loginBean.getIndulge() != null) {
                                                    UtilsSdkLog.d("5秒后执行心跳JSDK检测");
                                                    LoginReaNamehandler.sendEmptyMessageDelayed(2, 5000);//5秒后执行心跳检测
                                                }
                                            } else {
                                                //不处理，且不需要进行心跳检测
                                                UtilsSdkLog.d("不强制实名，则不需要心跳检测实名!");
                                            }
                                        }
                                    });
                                }
                            } else {
                                UtilsSdkLog.d("实名已开: 但是 isLogin :" + indulge.getIslogin() + "允许登录，进行JSDK心跳检测");
                                UtilsSdkLog.d("5秒后执行心跳JSDK检测");
                                LoginReaNamehandler.sendEmptyMessageDelayed(2, 5000);//5秒后执行心跳检测
                            }
                        } else {
                            UtilsSdkLog.d("实名开关未开！！！");
                        }
                    }
                    break;
                case 2://心跳检测
                    // The request is built from the config and login bean held in SDKPublicInfo.
                    // The partner number is turned into a string for the request.
                    InitConfigInfo initConfigInfo = SDKPublicInfo.getInstance().getInitConfigInfo();
                    SDKLoginBean sdkLoginBean = SDKPublicInfo.getInstance().getSdkLoginBean();
                    final SDKHeartTimeApi sdkHeartApi = new SDKHeartTimeApi();
                    sdkHeartApi.setApp_id(initConfigInfo.getGameId());
                    sdkHeartApi.setSaid(initConfigInfo.getSaid());
                    sdkHeartApi.setParnter_id(initConfigInfo.getPartner() + "");

                    SDKLoginBean.Indulge indulge1 = sdkLoginBean.getIndulge();
                    if (indulge1 != null) {
                        // heart_time is sent only when the login bean carries indulge data; uid is
                        // copied from the same bean.
                        sdkHeartApi.setHeart_time(indulge1.getHeart_time());
                    }
                    if (sdkLoginBean != null) {
                        sdkHeartApi.setUid(sdkLoginBean.getUid());
                    }

                    JsonBeanHttpListener<SDKHearTimeBean> jsdkHeart = new JsonBeanHttpListener<SDKHearTimeBean>(SDKApiManager.getInstance().getActivity()) {

                        @Override
                        public void onResponseSuccess(final SDKHearTimeBean value) {
                            super.onResponseSuccess(value);
                            // The reply picks the next step. islogion "0" with tis "0" posts
                            // what=1 at once to re-run the check. islogion "0" with tis "1" posts
                            // what=4. islogion "1" queues the next heartbeat. Any other value
                            // posts nothing, so the loop stops.
                            if ("0".equals(value.getIslogion())) {
                                if ("0".equals(value.getTis())) {
                                    LoginReaNamehandler.sendEmptyMessage(1);//执行实名心跳检测
                                } else if ("1".equals(value.getTis())) {//强制下线
                                    UtilsSdkLog.d("强制下线提醒");
                                    SDKLoginBean sdkLoginBean = SDKPublicInfo.getInstance().getSdkLoginBean();
                                    SDKLoginBean.Indulge indulge = sdkLoginBean.getIndulge();
                                    // The dialog text comes from the stored login bean's indulge
                                    // content, not from this reply. Posting what=4 shows the
                                    // dialog from the handler's thread.
                                    Message msg = new Message();
                                    msg.what = 4;
                                    msg.obj = indulge.getContent();
                                    LoginReaNamehandler.sendMessage(msg);

                                }
                            } else if ("1".equals(value.getIslogion())) {
                                SDKLoginBean sdkLoginBean = SDKPublicInfo.getInstance().getSdkLoginBean();
                                // The interval comes from the stored login bean in minutes. For
                                // example, heart_time "3" gives 3 * 60 * 1000 = 180000 ms before
                                // the next what=2.
                                int heartTime = Integer.parseInt(sdkLoginBean.getIndulge().getHeart_time());
                                LoginReaNamehandler.sendEmptyMessageDelayed(2, heartTime * 60 * 1000);//heart_time分钟后执行心跳检测
                            }
                        }

                        @Override
                        public void onFailure(ErrorBean error) {
                            super.onFailure(error);
                            UtilsSdkLog.d("jsdk->indule-》心跳错误:" + error.getMsg());
                        }
                    };
                    jsdkHeart.setShowProgress(false);
                    new OkHttpUtils(SDKApiManager.getInstance().getActivity(), jsdkHeart).request(sdkHeartApi);

                    break;
                case 4:
                    // obj carries the dialog text set on the what=4 message.
                    UtilsSdkLog.d("xxxx :"+msg.obj);
                    showOprceDialogView((String) msg.obj);
                    break;
            }


        }
    };

    /**
     * 登录接口
     *
     * @param activity
     * @param sdkLoginCallBack
     */
    @Override
    public void login(final Activity activity, final SDKLoginCallBack sdkLoginCallBack) {

        UtilsSdkLog.d("base login");
        // Runs on the UI thread. JSDKLogin is created once and reused. Each login callback
        // replaces jsdkOnlieTime with a fresh timer, drops the earlier login's pending checks and
        // heartbeats, and queues the real-name check 2 seconds later.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (jsdkLogin == null) {
                    jsdkLogin = new JSDKLogin();
                }
                jsdkLogin.login(activity, sdkLoginApi, sdkLoginCallBack,new SDKPublicCallBack() {
                    @Override
                    public void callback(String param) {
                        //执行实名计时
                        jsdkOnlieTime = new JSDKOnlieTime(activity);
                        jsdkOnlieTime.loginTime();
                        //开启延时 → 执行实名检测
                        LoginReaNamehandler.removeCallbacksAndMessages(null);
                        LoginReaNamehandler.sendEmptyMessageDelayed(1, 2000);//2秒后执行实名检测
                    }
                });
            }
        });


    }

    @Override
    public void setLogoutCallBackListener(Activity act, SDKLogoutCallBack listener) {

    }

    /**
     * 注销 返回上一界面
     *
     * @param activity
     */
    @Override
    public void switchAccount(Activity activity) {

    }

    /**
     * 充值
     *
     * @param activity
     * @param sdkRechargeInfo
     * @param sdkRechargeCallBack
     */
    @Override
    public void recharge(final Activity activity, final SDKRechargeInfo sdkRechargeInfo, final SDKRechargeCallBack sdkRechargeCallBack) {
        // A new JSDKRecharge is made for each order. It receives the sdkRechargeApi and
        // sdkRechargeOParamsCallBack fields as they stand, which stay null unless a subclass
        // assigned them.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                JSDKRecharge jsdkRecharge = new JSDKRecharge();
                jsdkRecharge.recharge(activity, sdkRechargeApi, sdkRechargeInfo, sdkRechargeCallBack,
                        sdkRechargeOParamsCallBack);
            }
        });
    }

    /**
     * 提交数据
     */
    @Override
    public void sendGameStatics(Activity context, String type, String gameAccountId, String serverId,
                                String serverName, String roleId, String roleName, String level, String rolePower,
                                String vipLevel, String region, String extend1, String extend2) {
        // Creates the shared SDKGameInfo on first use so the type "4" branch below always has an
        // object to write into.
        if (SDKPublicInfo.getInstance().getSdkGameInfo() == null) {
            SDKPublicInfo.getInstance().setSdkGameInfo(new SDKGameInfo());
        }
        // Type "1" overwrites every stored role field except region. Type "2" passes roleName to
        // the ad manager. Type "4" updates level, power and VIP and passes the level to the ad
        // manager. For example, type "4" with level "30" stores "30" and sends it with tag "4".
        if ("1".equals(type)) {
            SDKGameInfo sdkGameInfo = SDKPublicInfo.getInstance().getSdkGameInfo();
            sdkGameInfo.setType(type);
            sdkGameInfo.setGameAccountId(gameAccountId);
            sdkGameInfo.setServerId(serverId);
            sdkGameInfo.setServerName(serverName);
            sdkGameInfo.setRoleId(roleId);
            sdkGameInfo.setRoleName(roleName);
            sdkGameInfo.setLevel(level);
            sdkGameInfo.setRolePower(rolePower);
            sdkGameInfo.setVipLevel(vipLevel);
            sdkGameInfo.setExtend1(extend1);
            sdkGameInfo.setExtend2(extend2);
            SDKPublicInfo.getInstance().setSdkGameInfo(sdkGameInfo);
        } else if ("2".equals(type)) {
            if (SDKApiManager.getInstance().getAdManager() != null) {
                SDKApiManager.getInstance().getAdManager()
                        .sendGameStatics("", "", "", "", roleName, "2");
            }
        } else if ("4".equals(type)) {
            SDKPublicInfo.getInstance().getSdkGameInfo().setLevel(level);
            SDKPublicInfo.getInstance().getSdkGameInfo().setRolePower(rolePower);
            SDKPublicInfo.getInstance().getSdkGameInfo().setVipLevel(vipLevel);
            if (SDKApiManager.getInstance().getAdManager() != null) {
                SDKApiManager.getInstance().getAdManager()
                        .sendGameStatics("", "", "", "", level, "4");
            }
        }
        // Runs for every type, including types not matched above, so the server receives all
        // reports.
        SDKDataManager sdkDataManager = new SDKDataManager();
        sdkDataManager.sendGameDataToServer(context, type, gameAccountId, serverId,
                serverName, roleId, roleName, level, rolePower, vipLevel, region, extend1,
                extend2);
}

    /**
     * 退出SDK
     */
    public void exitSDK() {

    }

    /**
     * 渠道提供给SDK的参数Key 供子类获取渠道参数 用于传递给渠道SDK
     */

    protected abstract String[] getChannelParamsKey();


    @Override
    public void setInitConfigInfo(InitConfigInfo initConfigInfo) {
        // For each key supplied by the subclass, the value comes from the config Properties, with
        // "" when absent. For example, keys {"appId"} with no such property gives {"appId": ""}.
        // Properties, including orientation, are read only when keys is non-empty and Properties
        // is non-null.
        String[] keys = getChannelParamsKey();
        // 如果子类提供参数固定Key 直接根据子类Key获取值
        if (keys != null && keys.length > 0) {
            Properties prop = initConfigInfo.getProperties();
            if (prop != null) {
                Map<String, String> channelParamsMap = new HashMap<>();
                for (String key : keys) {
                    String value = "";
                    if (prop.getProperty(key) != null) {
                        value = prop.getProperty(key);
                    }
                    channelParamsMap.put(key, value);
                }
                //把渠道参数传回去
                if (channelParamsMap.size() > 0) {
                    initConfigInfo.setChannelParamsMap(channelParamsMap);
                }

                ///////////////////////获取屏幕方向////////////////////////
                String orientationStr =prop.getProperty("orientation");
                UtilsSdkLog.d("orientation:"+orientationStr);
                // A missing or empty orientation defaults to "1" before parsing.
                if(orientationStr==null||"".equals(orientationStr)){
                    orientationStr="1";
                }
                initConfigInfo.setOrientation(Integer.parseInt(orientationStr));
            }
        }
        // The singleton copy is the one read by the heartbeat (what=2) and by onCreate, and the
        // field copy is what init passes to the agreement step.
        SDKPublicInfo.getInstance().setInitConfigInfo(initConfigInfo);// 存储初始化初始化信息类
        this.initConfigInfo = initConfigInfo;// 存储初始化初始化信息类
    }

    /**
     * 获取功能扩展类，子类可根据渠道需要实现此方法 用于返回给需要的 Ad，推送 等等
     */
    public FuctionManager getFuctionManager() {
        // Returns null in this base class; subclasses can return their own FuctionManager.
        return null;
    }

    @Override
    public void onCreate(Activity activity) {

        // When partner is 0, no AdManager is created here, so the other lifecycle methods skip
        // their ad calls, because each checks for null.
        InitConfigInfo initConfigInfo = SDKPublicInfo.getInstance().getInitConfigInfo();
        if (initConfigInfo != null) {
            if (initConfigInfo.getPartner() == 0) {//慎删代码
                return;
            }
        }

        UtilsSdkLog.d("init JLibrary.InitEntry(activity);");

        // The ad manager is created and initialised once. On later calls it is re-initialised only
        // while getIsAd() returns "2".
        if (SDKApiManager.getInstance().getAdManager() == null) {
            AdManager adManager = new AdManager(activity);
            SDKApiManager.getInstance().setAdManager(adManager);
            SDKApiManager.getInstance().getAdManager().init(false);
        } else {
            if (SDKApiManager.getInstance().getAdManager().getIsAd().equals("2")) {
                SDKApiManager.getInstance().getAdManager().init(false);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to the static OaidManager.waitingPermission only while one is set.
        if (OaidManager.waitingPermission != null) {
            OaidManager.waitingPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // A fresh SDKDataManager is created on each call, so no instance state carries over
        // between calls.
        new SDKDataManager().onResume(activity);
        if (SDKApiManager.getInstance().getAdManager() != null) {
            SDKApiManager.getInstance().getAdManager().onResume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        new SDKDataManager().onPause(activity);
        if (SDKApiManager.getInstance().getAdManager() != null) {
            SDKApiManager.getInstance().getAdManager().onPause();
        }
    }

    @Override
    public void onStart(Activity activity) {

        // jsdkOnlieTime exists only after a login callback, so before login the timer is not
        // notified.
        if(jsdkOnlieTime!=null){
            jsdkOnlieTime.onStart();
        }
        if (SDKApiManager.getInstance().getAdManager() != null) {
            SDKApiManager.getInstance().getAdManager().onStart();
        }
    }

    @Override
    public void onStop(Activity activity) {
        if(jsdkOnlieTime!=null){
            jsdkOnlieTime.onStop();
        }
        if (SDKApiManager.getInstance().getAdManager() != null) {
            SDKApiManager.getInstance().getAdManager().onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Drops every queued message (1, 2 and 4) so that no check, heartbeat or dialog fires
        // after destroy.
        LoginReaNamehandler.removeCallbacksAndMessages(null);
        if (SDKApiManager.getInstance().getAdManager() != null) {
            SDKApiManager.getInstance().getAdManager().onDestory();
        }
    }

    @Override
    public void openIndulge(SDKLoginBean sdkLoginBean, SDKPublicCallBack Indulge) {
    }
}
