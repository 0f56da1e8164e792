/*
 * Runs SDK initialisation in two stages. init first asks OaidManager for the OAID, and its
 * callback posts a Message carrying gameId and gameKey to handler. The handler builds an
 * SDKInitApi and sends it through OkHttpUtils. On success it fills an SDKChannelInfo, stores the
 * bean in SDKPublicInfo, reports activation if needed, calls initSuccess and starts the APK update
 * check; on failure it calls initFaile. The activity and callback fields are written by init and
 * read inside the handler, so init must run before any message reaches it. The useUpdate and
 * orientation arguments are not read.
 */
package sdk.xlgame.com.apiinterface.jsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import sdk.xlgame.com.apiinterface.SDKChannelInfo;
import sdk.xlgame.com.apiinterface.SDKPublicInfo;
import sdk.xlgame.com.apiinterface.api.SDKInitApi;
import sdk.xlgame.com.apiinterface.bean.ErrorBean;
import sdk.xlgame.com.apiinterface.bean.SDKInitBean;
import sdk.xlgame.com.apiinterface.data.SDKDataManager;
import sdk.xlgame.com.apiinterface.downloadapk.DownLoadApkManager;
import sdk.xlgame.com.apiinterface.http.JsonBeanHttpListener;
import sdk.xlgame.com.apiinterface.http.OkHttpUtils;
import sdk.xlgame.com.apiinterface.listener.SDKInitCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;
import sdk.xlgame.com.apiinterface.oaid.OaidManager;
import sdk.xlgame.com.apiinterface.utils.SDKCodeMessage;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class JSDKIinit {
    //接口回调
    private SDKInitCallBack sdkInitCallBack = null;
    //activity
    private Activity activity;
    /**
     * jsdk初始化
     */
    public void init(final Activity activity, final String gameId, final String gameKey, final SDKInitCallBack sdkInitCallBack, boolean useUpdate, Integer orientation) {
        // Both fields are kept because the handler and the HTTP listener run later and need them.
        this.activity = activity;
        this.sdkInitCallBack = sdkInitCallBack;
        UtilsSdkLog.d("JSDKInit----");
        //获取oaid
        OaidManager oaidManager = new OaidManager();
        oaidManager.getSDKOaid(activity, new SDKPublicCallBack() {
            @Override
            public void callback(String code) {
                // The OAID callback's code argument is ignored; only gameId and gameKey travel to
                // the handler, in the message bundle.
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("gameId", gameId);
                bundle.putString("gameKey", gameKey);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });

    }

    //分发oaid信息
    Handler handler = new Handler(){
        // The Handler is created without a Looper, so it binds to the thread that constructs this
        // object, and dispatchMessage runs there. Each message it dispatches starts a new init
        // request, whatever the message contains.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            UtilsSdkLog.d("JSDKInit----getSDKOaid--SDKPublicCallBack");
                //开始初始化获取数据
                SDKInitApi sdkInitApi = new SDKInitApi();
                sdkInitApi.setGameKey(msg.getData().getString("gameKey"));
                sdkInitApi.setGameId(msg.getData().getString("gameId"));
                JsonBeanHttpListener sdkInitApiJsonBeanHttpListener = new JsonBeanHttpListener<SDKInitBean>(activity) {
                    @Override
                    public void onResponseSuccess(SDKInitBean bean, String content) {
                        super.onResponseSuccess(bean);
                        UtilsSdkLog.d("init -- > onResponseSuccess = " + bean.getPartnerCode());
                        SDKChannelInfo sdkChannelInfo = new SDKChannelInfo();
                        sdkChannelInfo.setChannelId(bean.getPartner());
                        sdkChannelInfo.setChannelLable(bean.getPartnerCode());
                        sdkChannelInfo.setChannelName(bean.getPartnerName());
                        sdkChannelInfo.setSubChannelId(bean.getReferer());
                        sdkChannelInfo.setOffCP(bean.isOffCP());
                        // Stored globally so later steps can read it; JSDKLogin writes the login
                        // aid into this same bean.
                        SDKPublicInfo.getInstance().getInitConfigInfo().setSdkInitBean(bean);
                        UtilsSdkLog.d("上报激活:"+bean.getIsActive());
                        // Only the value "0" triggers the activation report, sent with type "0";
                        // any other value, including null, skips it.
                        if("0".equals(bean.getIsActive())){
                            new SDKDataManager().sendGameDataToServer(activity, "0", "", "", "", "", "", "", "0", "", "", "", "");
                        }
                        // The game is told of success before the update check starts, and the
                        // third argument is always null.
                        sdkInitCallBack.initSuccess(SDKCodeMessage.INIT_SUCCESS.getCode(), sdkChannelInfo, null);

                        // The update check runs only on the success path, after the channel data
                        // has been stored.
                        new DownLoadApkManager(activity).updatGameApk(activity, bean);
                    }

                    @Override
                    public void onFailure(ErrorBean errorBean) {
                        super.onFailure(errorBean);
                        UtilsSdkLog.d("init -- >  onFailure: errorBean = " + errorBean.getCode() + "  " + errorBean.getMsg());
                        // The server's error code and message are only logged; the game always
                        // receives the generic INIT_FAIL pair.
                        sdkInitCallBack.initFaile(SDKCodeMessage.INIT_FAIL.getCode(), SDKCodeMessage.INIT_FAIL.getMsg());
                    }
                };

                OkHttpUtils okHttpUtils = new OkHttpUtils(activity, sdkInitApiJsonBeanHttpListener);
                // The request is sent before the URL check below, so the toast never blocks or
                // changes initialisation.
                okHttpUtils.request(sdkInitApi);

                //判断是生产还是测试环境
                if (!sdkInitApi.getUrl().startsWith("https://api.gameplatform.example")) {
                    // Shown whenever the request URL does not start with the production prefix, as
                    // a warning that the test environment is in use.
                    Toast.makeText(activity, "当前JSDK为测试环境，请务对外开放~~~", Toast.LENGTH_SHORT).show();
                }
        }
    };

}
