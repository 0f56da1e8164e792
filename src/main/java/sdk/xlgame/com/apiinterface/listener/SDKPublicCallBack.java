/*
 * Generic callback that hands back one string; OaidManager delivers device identifiers through it.
 */
package sdk.xlgame.com.apiinterface.listener;

public interface SDKPublicCallBack {
    void callback(String data);
}
