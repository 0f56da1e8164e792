/*
 * Sends a prepared SDKLoginApi through OkHttpUtils and handles the response. On success it stores
 * the bean and the raw response in SDKPublicInfo, builds SDKUserInfo and copies a non-empty aid
 * into the stored init bean. It then tells the ad manager about a registration or a login, and
 * calls the optional public callback followed by the login callback. A null api fails at once
 * without any request.
 */
package sdk.xlgame.com.apiinterface.jsdk;

import android.app.Activity;

import sdk.xlgame.com.apiinterface.SDKApiManager;
import sdk.xlgame.com.apiinterface.SDKPublicInfo;
import sdk.xlgame.com.apiinterface.SDKUserInfo;
import sdk.xlgame.com.apiinterface.api.SDKLoginApi;
import sdk.xlgame.com.apiinterface.bean.ErrorBean;
import sdk.xlgame.com.apiinterface.bean.SDKLoginBean;
import sdk.xlgame.com.apiinterface.data.SDKDataManager;
import sdk.xlgame.com.apiinterface.http.JsonBeanHttpListener;
import sdk.xlgame.com.apiinterface.http.OkHttpUtils;
import sdk.xlgame.com.apiinterface.listener.SDKLoginCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;
import sdk.xlgame.com.apiinterface.utils.SDKCodeMessage;
import sdk.xlgame.com.apiinterface.utils.SetUserInfo;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class JSDKLogin {


    /**
     * Passed to SetUserInfo together with the bean and replaced by its return value, so one
     * instance reuses the previous object on each login.
     */
    protected SDKUserInfo sdkUserInfo = null;
    /**
     * Holds the bean from the last successful login; it is written here and not read in this
     * class.
     */
    private SDKLoginBean sdkLoginBean;

    public void login(final Activity activity, SDKLoginApi sdkLoginApi, final SDKLoginCallBack sdkLoginCallBack, final SDKPublicCallBack sdkPublicCallBack) {
        if (sdkLoginApi != null) {
            JsonBeanHttpListener sdkLoginApiJsonBeanHttpListener = new JsonBeanHttpListener<SDKLoginBean>(activity) {

                @Override
                public void onResponseSuccess(final SDKLoginBean bean, String content) {
                    super.onResponseSuccess(bean, content);
                    sdkLoginBean = bean;
                    UtilsSdkLog.d("login -- > content = " + content);
                    UtilsSdkLog.d("login -- > onResponseSuccess = " + bean.getJuserInfo().getJuid());
                    SDKPublicInfo.getInstance().setSdkLoginBean(bean);
                    sdkUserInfo = new SetUserInfo().setSDKUerInfo(bean, sdkUserInfo);
                    SDKPublicInfo.getInstance().setOriginLoginCbParam(content);
                    // The aid replaces the one in the stored init bean only when it is non-null
                    // and non-empty. This needs an SDKInitBean already stored by a successful
                    // init.
                    if(bean.getAid()!=null && !"".equals(bean.getAid())){
                        SDKPublicInfo.getInstance().getInitConfigInfo().getSdkInitBean().setAid(bean.getAid());
                    }
                    // "1" counts as a new user: the data report is sent with type "3" and the
                    // user's uid, and the ad manager gets onRegister. Any other value, including
                    // null, goes to onLogin instead.
                    if("1".equals(bean.getIsNewUser())){
                        new SDKDataManager().sendGameDataToServer(activity, "3", bean.getUid(), "", "", "", "", "", "0", "","","","");
                        if (SDKApiManager.getInstance().getAdManager() != null) {
                            SDKApiManager.getInstance().getAdManager().onRegister(bean.getUid());
                        }
                    }else {
                        UtilsSdkLog.d("ad.login");
                        if (SDKApiManager.getInstance().getAdManager() != null) {
                            SDKApiManager.getInstance().getAdManager().onLogin(bean.getUid());
                        }
                    }

                    // The public callback, if given, is called with an empty string before the
                    // game's loginSuccess.
                    if (sdkPublicCallBack != null)
                        sdkPublicCallBack.callback("");
                    sdkLoginCallBack.loginSuccess(sdkUserInfo);
                }

                @Override
                public void onFailure(ErrorBean errorBean) {
                    super.onFailure(errorBean);
                    UtilsSdkLog.d("init -- >  onFailure: errorBean = " + errorBean.getCode() + "  " + errorBean.getMsg());
                    // Server error details are only logged; the game always receives the generic
                    // LOGIN_FAIL pair.
                    sdkLoginCallBack.loginFaile(SDKCodeMessage.LOGIN_FAIL.getCode(), SDKCodeMessage.LOGIN_FAIL.getMsg());
                }
            };
            OkHttpUtils sdkLoginOkHttpUtils = new OkHttpUtils(activity, sdkLoginApiJsonBeanHttpListener);
            sdkLoginOkHttpUtils.request(sdkLoginApi);
        } else {
            // With no api there is nothing to send, so the failure is reported at once on the
            // calling thread.
            sdkLoginCallBack.loginFaile(SDKCodeMessage.LOGIN_FAIL.getCode(), SDKCodeMessage.LOGIN_FAIL.getMsg());
        }
    }

}
