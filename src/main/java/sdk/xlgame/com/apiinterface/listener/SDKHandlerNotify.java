/*
 * Callback interface with one argument-free notification method, notiyApi.
 */
package sdk.xlgame.com.apiinterface.listener;

public interface SDKHandlerNotify {
    void notiyApi();
}
