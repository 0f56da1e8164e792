package sdk.xlgame.com.apiinterface.listener;

import org.json.JSONObject;

import sdk.xlgame.com.apiinterface.SDKChannelInfo;

/**
 * SDK 初始化回调
 *
 */
public interface SDKInitCallBack {
    /**
     * 初始化成功
     *
     */
    void initSuccess(int code, SDKChannelInfo sdkChannelInfo, JSONObject data);

    /**
     * 初始化失败
     */
    void initFaile(int code, String msg);
}
