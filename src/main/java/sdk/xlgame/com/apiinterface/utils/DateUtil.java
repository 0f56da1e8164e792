/*
 * Gives the device's current time in whole Unix seconds, directly or through a callback.
 */
package sdk.xlgame.com.apiinterface.utils;

import android.app.Activity;

import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;

public class DateUtil {

    /**
     * @return 当前Unix时间，单位秒
     */
    public static long getUnixTime() {
        // Integer division drops the milliseconds: 1234567 ms gives 1234 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取登录时间，以秒为单位的文本交给回调
     */
    public static void getOnlineTime(Activity activity, String url, SDKPublicCallBack sdkPublicCallBack) {
        // The time comes from the local clock, and the callback runs on the caller's thread before
        // this method returns.
        sdkPublicCallBack.callback(String.valueOf(getUnixTime()));
    }
}
