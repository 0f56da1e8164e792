/*
 * Callback with one data-free method, invoked once logout has succeeded.
 */
package sdk.xlgame.com.apiinterface.listener;

public interface SDKLogoutCallBack {
    /**
     *注销
     */
    void logoutSuccess();
}
