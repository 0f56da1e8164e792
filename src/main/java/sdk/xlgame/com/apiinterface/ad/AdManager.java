/*
 * Holds the activity for init, records whether JLibrary.InitEntry succeeded, and forwards game and
 * lifecycle events to JLibrary.onEvent, each under a fixed event name followed by the caller's
 * arguments. Events are forwarded whether or not init ran or succeeded.
 */
package sdk.xlgame.com.apiinterface.ad;

import android.app.Activity;

import com.jlibrary.JLibrary;

import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

/**
 * 广告/归因库的桥接：每个事件都转给 JLibrary
 */
public class AdManager {
    private Activity activity;
    /**
     * "1" 已启动，"2" 启动失败，下次 onCreate 时重新启动
     */
    private String isAd = "0";

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void init(boolean isDebug) {
        UtilsSdkLog.d("AdManager init isDebug:" + isDebug);
        // isDebug is only logged; the result maps true to "1" and false to "2", and isAd stays "0"
        // until init runs.
        isAd = JLibrary.InitEntry(activity) ? "1" : "2";
    }

    public String getIsAd() {
        return isAd;
    }

    public void sendGameStatics(String accountId, String serverId, String roleId, String roleName, String value, String type) {
        JLibrary.onEvent("gameStatics", accountId, serverId, roleId, roleName, value, type);
    }

    public void onRegister(String uid) {
        JLibrary.onEvent("register", uid);
    }

    public void onLogin(String uid) {
        JLibrary.onEvent("login", uid);
    }

    public void onResume() {
        JLibrary.onEvent("resume");
    }

    public void onPause() {
        JLibrary.onEvent("pause");
    }

    public void onStart() {
        JLibrary.onEvent("start");
    }

    public void onStop() {
        JLibrary.onEvent("stop");
    }

    public void onDestory() {
        JLibrary.onEvent("destroy");
    }
}
