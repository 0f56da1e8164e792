package sdk.xlgame.com.apiinterface.listener;

import sdk.xlgame.com.apiinterface.SDKUserInfo;

/**
 * 登陆回调
 *
 */
public interface SDKLoginCallBack {
    /**
     * 登陆成功
     */
    void loginSuccess(SDKUserInfo userinfo);

    /**
     * 登陆失败
     */
    void loginFaile(int code, String msg);
}
