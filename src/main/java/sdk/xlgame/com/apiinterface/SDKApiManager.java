/*
 * Entry point the game calls for init, login, payment, statistics, account actions and activity
 * lifecycle events; each is forwarded to one channel implementation of SDKApiInterfaceManager.
 * That implementation is found by reflection from the configured partner: partner 0 loads
 * SuperSDK, any other partner loads XLChannelSDK, each through its static getInstance. User
 * actions are handed to SDKApiMainHandler's postMainRunable, while lifecycle hooks forward
 * directly. Until the channel instance exists, every forwarding call does nothing. onCreate or
 * init must run first: both read the config and load the channel, but only init with a non-empty
 * gameId and gameKey and a callback completes setup and sets isSDKActive.
 */
package sdk.xlgame.com.apiinterface;

import android.app.Activity;
import android.content.Intent;

import sdk.xlgame.com.apiinterface.ad.AdManager;
import sdk.xlgame.com.apiinterface.bean.SDKLoginBean;
import sdk.xlgame.com.apiinterface.interfaces.SDKApiInterfaceManager;
import sdk.xlgame.com.apiinterface.listener.SDKHandlerNotify;
import sdk.xlgame.com.apiinterface.listener.SDKInitCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLoginCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLogoutCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeCallBack;
import sdk.xlgame.com.apiinterface.utils.ReadSdkConfigInfo;
import sdk.xlgame.com.apiinterface.utils.SDKApiMainHandler;
import sdk.xlgame.com.apiinterface.utils.SDKCodeMessage;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class SDKApiManager {
    private static SDKApiManager sdkApiManager;
    private SDKApiInterfaceManager sdkApiInterfaceManager=null;
    private InitConfigInfo initConfigInfo=null;
    /**
     * Set by init and onCreate; the forwarding methods use their own activity arguments instead of
     * this field.
     */
    private Activity activity=null;
    private boolean isSDKActive=false;
    private AdManager adManager =null;

    public SDKApiManager() {
    }

    public static SDKApiManager getInstance(){
        // Builds the single manager on first use; the second check inside the class lock stops two
        // threads racing on first use from both creating one.
        if (sdkApiManager==null) {
            synchronized (SDKApiManager.class) {
                if(sdkApiManager==null){
                    sdkApiManager=new SDKApiManager();
                }
            }
        }
        return sdkApiManager;
    }

    private SDKApiInterfaceManager getSdkApiInterfaceManager(String partner){
        // The channel is loaded only once; after the field is set, the partner argument is
        // ignored. A missing class, a missing getInstance or a wrong type is logged and returns
        // null. The field then stays null, so a later call tries again. invoke receives the Class
        // object as its target, and that target is ignored for a static method.
        if (sdkApiInterfaceManager==null) {
            try {
                Class sdkClass;
                if ("0".equals(partner)) {
                    sdkClass = Class.forName("sdk.xlgame.com.apiinterface.channelsdk.SuperSDK");
                }else {
                    sdkClass = Class.forName("sdk.xlgame.com.xlcgame.XLChannelSDK");
                }
                sdkApiInterfaceManager= (SDKApiInterfaceManager) sdkClass.getMethod("getInstance").invoke(sdkClass);
            }catch (Exception e){
                UtilsSdkLog.d("有问题1");
                return null;
            }
        }
        return sdkApiInterfaceManager;
    }

    public void init(final Activity activity, final String gameId, final String gameKey, final SDKInitCallBack initCallBack, final boolean useUpdate, final Integer orientation){
        // The activity is stored at once, but setup runs only when the posted task runs. useUpdate
        // is not used; the channel always receives false. orientation is unboxed for
        // initSDKConfig, so a null value throws inside the task.
        setActivity(activity);
        SDKApiMainHandler.getInstance().postMainRunable(new SDKHandlerNotify() {
            @Override
            public void notiyApi() {
                initSDKConfig(activity,gameId,gameKey,orientation,initCallBack);
            }
        });
    }

    public void login(final Activity activity, final SDKLoginCallBack sdkLoginCallBack){
        SDKApiMainHandler.getInstance().postMainRunable(new SDKHandlerNotify() {
            @Override
            public void notiyApi() {
                // If the channel is not loaded when the task runs, login is skipped and
                // sdkLoginCallBack is never called; recharge, statistics and the other posted
                // actions behave the same way.
                if (sdkApiInterfaceManager!=null) {
                    sdkApiInterfaceManager.login(activity, sdkLoginCallBack);
                }
            }
        });
    }

    public void recharge(final Activity activity, final SDKRechargeInfo sdkRechargeInfo, final SDKRechargeCallBack sdkRechargeCallBack){
        SDKApiMainHandler.getInstance().postMainRunable(new SDKHandlerNotify() {
            @Override
            public void notiyApi() {
                if (sdkApiInterfaceManager!=null) {
                    sdkApiInterfaceManager.recharge(activity, sdkRechargeInfo, sdkRechargeCallBack);
                }
            }
        });
    }

    public void sendGameStatics(final Activity activity, final String type, final String gameAccountId, final String serverId, final String serverName, final String roleId, final String roleName, final String level, final String rolePower, final String vipLevel, final String region, final String extend1, final String extend2){
        SDKApiMainHandler.getInstance().postMainRunable(new SDKHandlerNotify() {
            @Override
            public void notiyApi() {
                if (sdkApiInterfaceManager!=null) {
                    sdkApiInterfaceManager.sendGameStatics(activity, type, gameAccountId, serverId, serverName, roleId, roleName, level, rolePower, vipLevel, region, extend1, extend2);
                }
            }
        });
    }

    private void initSDKConfig(Activity activity, String gameId, String gameKey, int orientation, SDKInitCallBack initCallBack){
        // After one full init, later calls stop here, onCreate included.
        if (isSDKActive) {
            UtilsSdkLog.d("JSDK-initSDKConfig-已重复初始化,已被终止！");
            return;
        }
        // A successful config read is kept for every later call; a null result is read again on
        // the next call.
        if (initConfigInfo==null) {
            initConfigInfo=new ReadSdkConfigInfo().getReadConfigInfo(activity,"");
        }
        if (initConfigInfo==null) {
            // onCreate passes no callback, so a config failure during onCreate is not reported to
            // anyone.
            if(initCallBack!=null){
                initCallBack.initFaile(SDKCodeMessage.INIT_CONFIG_FAIL.getCode(),SDKCodeMessage.INIT_CONFIG_FAIL.getMsg());
            }
            return;
        }
        if (sdkApiInterfaceManager==null) {
            // The partner number becomes text for the class choice: 0 gives "0" and SuperSDK, 3
            // gives "3" and XLChannelSDK. The return value is not used; the null check below reads
            // the field this call sets.
            getSdkApiInterfaceManager(String.valueOf(initConfigInfo.getPartner()));
        }
        // Full setup runs only with both ids non-empty and a callback present. A null gameId or
        // gameKey counts as non-empty here, because "".equals(null) is false.
        if (!"".equals(gameId) && !"".equals(gameKey) && initCallBack!=null) {
            if(sdkApiInterfaceManager==null){
                initCallBack.initFaile(SDKCodeMessage.INIT_CLASS_FAIL.getCode(),SDKCodeMessage.INIT_CLASS_FAIL.getMsg());
                return;
            }
            // The ids and orientation go into the shared config before it is handed to the channel
            // and to SDKPublicInfo, so both see the same filled-in object.
            initConfigInfo.setGameId(gameId);
            initConfigInfo.setGameKey(gameKey);
            initConfigInfo.setOrientation(orientation);
            sdkApiInterfaceManager.setInitConfigInfo(initConfigInfo);
            SDKPublicInfo.getInstance().setInitConfigInfo(initConfigInfo);
            sdkApiInterfaceManager.init(activity, gameId, gameKey, initCallBack, false, orientation);
            // Set once the channel's init call returns, whatever result it later reports through
            // the callback.
            isSDKActive=true;
        }else if (sdkApiInterfaceManager!=null) {
            sdkApiInterfaceManager.setInitConfigInfo(initConfigInfo);
            sdkApiInterfaceManager.onCreate(activity);
        }
    }

    public void onCreate(Activity activity){
        setActivity(activity);
        UtilsSdkLog.d("JSDK-onCreate-执行-initSDK");
        // Runs at once, not through the handler, with empty ids, orientation 1 and no callback, so
        // the config and channel are ready before init's posted task runs.
        initSDKConfig(activity, "", "",1, null);
    }

    public void onResume(Activity activity){
        if (sdkApiInterfaceManager!=null) {
            sdkApiInterfaceManager.onResume(activity);
        }
    }

    public void onStart(Activity activity){
        if (sdkApiInterfaceManager!=null) {
            sdkApiInterfaceManager.onStart(activity);
        }
    }

    public void onRestart(Activity activity){
        if (sdkApiInterfaceManager!=null) {
            sdkApiInterfaceManager.onRestart(activity);
        }
    }

    public void onPause(Activity activity){
        if (sdkApiInterfaceManager!=null) {
            sdkApiInterfaceManager.onPause(activity);
        }
    }

    public void onStop(Activity activity){
        if (sdkApiInterfaceManager!=null) {
            sdkApiInterfaceManager.onStop(activity);
        }
    }

    public void onDestroy(Activity activity){
        if (sdkApiInterfaceManager!=null) {
            sdkApiInterfaceManager.onDestroy(activity);
        }
    }

    public void onExitGame(){
        SDKApiMainHandler.getInstance().postMainRunable(new SDKHandlerNotify() {
            @Override
            public void notiyApi() {
                if (sdkApiInterfaceManager!=null) {
                    // Exit goes to the channel's exitSDK; nothing here resets isSDKActive or drops
                    // the loaded channel.
                    sdkApiInterfaceManager.exitSDK();
                }
            }
        });
    }

    public void setLogoutCallBackListener(final Activity activity, final SDKLogoutCallBack sdkLogoutCallBack){
        SDKApiMainHandler.getInstance().postMainRunable(new SDKHandlerNotify() {
            @Override
            public void notiyApi() {
                if (sdkApiInterfaceManager!=null) {
                    sdkApiInterfaceManager.setLogoutCallBackListener(activity, sdkLogoutCallBack);
                }
            }
        });
    }

    public void openIndulge(final SDKLoginBean sdkLoginBean, final SDKPublicCallBack sdkPublicCallBack){
        SDKApiMainHandler.getInstance().postMainRunable(new SDKHandlerNotify() {
            @Override
            public void notiyApi() {
                if (sdkApiInterfaceManager!=null) {
                    sdkApiInterfaceManager.openIndulge(sdkLoginBean,sdkPublicCallBack);
                }
            }
        });
    }

    public void switchAccount(final Activity activity){
        SDKApiMainHandler.getInstance().postMainRunable(new SDKHandlerNotify() {
            @Override
            public void notiyApi() {
                if (sdkApiInterfaceManager!=null) {
                    sdkApiInterfaceManager.switchAccount(activity);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Activity results, permission results, new intents and focus changes forward at once, not
        // through the handler.
        if (sdkApiInterfaceManager!=null) {
            sdkApiInterfaceManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (sdkApiInterfaceManager!=null) {
            sdkApiInterfaceManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onNewIntent(Intent intent){
        if (sdkApiInterfaceManager!=null) {
            sdkApiInterfaceManager.onNewIntent(intent);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus){
        if (sdkApiInterfaceManager!=null) {
            sdkApiInterfaceManager.onWindowFocusChanged(hasFocus);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public AdManager getAdManager() {
        // Only stored and returned; nothing in this class creates it.
        return adManager;
    }

    public void setAdManager(AdManager adManager) {
        this.adManager = adManager;
    }

    public FuctionManager getFuctionManager() {
        // null until the channel is loaded; after that, whatever the channel returns.
        return sdkApiInterfaceManager == null ? null : sdkApiInterfaceManager.getFuctionManager();
    }
}
