/*
 * Declares the full set of operations a game calls on an SDK implementation: initialisation,
 * login, the openIndulge check for a logged-in user, recharge, account switching, exit, game
 * statistics reporting and a logout listener. It also forwards the host Activity's lifecycle,
 * focus, intent, activity-result and permission-result events. Results come back asynchronously
 * through the listener callbacks passed in, not through return values.
 */
package sdk.xlgame.com.apiinterface.interfaces;

import android.app.Activity;
import android.content.Intent;

import sdk.xlgame.com.apiinterface.FuctionManager;
import sdk.xlgame.com.apiinterface.InitConfigInfo;
import sdk.xlgame.com.apiinterface.SDKRechargeInfo;
import sdk.xlgame.com.apiinterface.bean.SDKLoginBean;
import sdk.xlgame.com.apiinterface.listener.SDKInitCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLoginCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLogoutCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeCallBack;

public interface SDKApiInterfaceManager {

    /**
     * Initialisation reports its outcome through initCallBack; the last two arguments let the
     * caller ask for a progress dialog and a screen orientation.
     */
    void init(Activity activity, String gameId, String gameKey, SDKInitCallBack initCallBack, boolean isShowProgressDialog, Integer orientation);

    void login(Activity activity, SDKLoginCallBack callBack);
    void openIndulge(SDKLoginBean loginBean, final SDKPublicCallBack callBack);
    void recharge(Activity activity, SDKRechargeInfo sdkRechargeInfo, SDKRechargeCallBack rechargeCallBack);
    void switchAccount(Activity activity);
    void exitSDK();
    void setInitConfigInfo(InitConfigInfo initConfigInfo);
    /**
     * Every statistics value is passed as a String, including level, power and VIP level, so
     * numbers are formatted by the caller.
     */
    void sendGameStatics(final Activity activity, final String type, final String gameAccountId,
                         final String serverId, final String serverName, final String roleId,
                         final String roleName, final String level, final String rolePower,
                         final String vipLevel, final String region, final String extend1, final String extend2);
    /**
     * Registers the listener for logouts, which happen outside a call the game makes itself, so
     * the game can react when the user is logged out.
     */
    void setLogoutCallBackListener(final Activity activity, SDKLogoutCallBack logoutCallBack);

    /**
     * Exposes the FuctionManager held by the implementation; no setter is declared here.
     */
    FuctionManager getFuctionManager();

    /**
     * These methods take the name and Activity argument of the matching Activity lifecycle
     * callback they are meant to receive.
     */
    void onRestart(Activity activity);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);

    public void onCreate(Activity activity);
    public void onWindowFocusChanged(boolean hasFocus);
    public void onNewIntent(Intent intent);

    /**
     * The arguments match the Activity result and permission-result callbacks, so they can be
     * passed through unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
