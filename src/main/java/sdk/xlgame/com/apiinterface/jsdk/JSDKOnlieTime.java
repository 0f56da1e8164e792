/*
 * Tracks a session start time for one Activity. loginTime may replace it with a time from
 * DateUtil.getOnlineTime, onStart resets it to now, and onStop stores the time elapsed since then
 * in durTime.
 */
package sdk.xlgame.com.apiinterface.jsdk;

import android.app.Activity;

import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;
import sdk.xlgame.com.apiinterface.utils.DateUtil;

public class JSDKOnlieTime {

    private Activity activity = null;
    private long startTime = 0;
    private long durTime = 0;
    private String logTiem = "0";
    public JSDKOnlieTime(Activity act){
        this.activity = act;
    }

    /**
     * 获取登录时间
     */
    public void loginTime(){
        DateUtil.getOnlineTime(activity, "",new SDKPublicCallBack() {
            @Override
            public void callback(String t) {
                // An empty result keeps the earlier start time; a value that is not numeric makes
                // Long.valueOf throw NumberFormatException.
                if(!"".equals(t)){
                    logTiem = t;
                    startTime = Long.valueOf(logTiem);
                }
            }
        });
    }

    //onStart
    public void onStart(){
        startTime = DateUtil.getUnixTime();
        logTiem = String.valueOf(DateUtil.getUnixTime());
    }

    //onStop
    public void onStop(){
        long currentTime = DateUtil.getUnixTime();
        // Uses the same DateUtil.getUnixTime clock as onStart, so the difference is a span in that
        // clock's units.
        durTime = currentTime - startTime;
    }
}
