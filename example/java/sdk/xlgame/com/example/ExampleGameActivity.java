/*
 * Scripts a game session against the SDK entirely from callbacks: onCreate forwards to the SDK and
 * calls init, a successful init starts login, the first successful login sends three role reports
 * and places one order, and either payment outcome checks the function list and may ask to switch
 * account. The loginCallBack field is shared by every login, and its logins counter decides
 * whether a login plays or exits, so a second success, whatever triggered it, calls onExitGame.
 * Every lifecycle and result callback goes to the same SDK singleton after super runs, and each
 * step prints a "[game]" line.
 */
package sdk.xlgame.com.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import sdk.xlgame.com.apiinterface.FuctionManager;
import sdk.xlgame.com.apiinterface.SDKApiManager;
import sdk.xlgame.com.apiinterface.SDKChannelInfo;
import sdk.xlgame.com.apiinterface.SDKRechargeInfo;
import sdk.xlgame.com.apiinterface.SDKUserInfo;
import sdk.xlgame.com.apiinterface.listener.SDKInitCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLoginCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLogoutCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeCallBack;

/**
 * A game's main activity, as a game writes it: init, then login, role reports, one order, the
 * function list, switch account and exit, printing every callback it gets.
 */
public class ExampleGameActivity extends Activity {
    /**
     * One instance for the activity's whole life; every forwarded callback and API call below goes
     * to it.
     */
    private final SDKApiManager sdk = SDKApiManager.getInstance();
    /**
     * Counts loginSuccess calls for this activity; it is only ever incremented, so once past 1 it
     * never returns to the play branch.
     */
    private int logins = 0;

    /**
     * The "[game]" prefix keeps these lines apart from ExampleRun's "[player]" lines in the same
     * output.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk.onCreate(this);
        // Login is started only inside initSuccess, so nothing logs in when init fails; initFaile
        // only prints the code and message.
        sdk.init(this, "1001", "example-game-key", new SDKInitCallBack() {
            @Override
            public void initSuccess(int code, SDKChannelInfo info, JSONObject data) {
                // info is dereferenced directly, so a null SDKChannelInfo passed to initSuccess
                // would throw here before login starts.
                print("initSuccess " + code + ": channel id '" + info.getChannelId() + "', label '" + info.getChannelLable()
                        + "', name '" + info.getChannelName() + "', sub channel '" + info.getSubChannelId() + "'");
                sdk.login(ExampleGameActivity.this, loginCallBack);
            }

            @Override
            public void initFaile(int code, String msg) {
                print("initFaile " + code + " " + msg);
            }
        }, false, 1);
        // Registered right after init is called, without waiting for its result; the listener only
        // prints.
        sdk.setLogoutCallBackListener(this, new SDKLogoutCallBack() {
            @Override
            public void logoutSuccess() {
                print("logoutSuccess");
            }
        });
    }

    /**
     * Field initializers run when the activity object is constructed, before onCreate, so this is
     * already set when initSuccess passes it to login, even though it is declared below onCreate.
     */
    private final SDKLoginCallBack loginCallBack = new SDKLoginCallBack() {
        @Override
        public void loginSuccess(SDKUserInfo user) {
            logins++;
            print("loginSuccess #" + logins + ": uid " + user.getUserUid() + ", partner uid " + user.getPartner_Uid()
                    + ", session " + user.getSession() + ", switched " + user.isSwitchAccount());
            // With logins at 1 the play-and-pay script runs; at 2 or more, for example a second
            // success after switchAccount, the script prints exit and calls onExitGame.
            if (logins == 1) {
                playAndPay();
            } else {
                print("exit");
                sdk.onExitGame();
            }
        }

        @Override
        public void loginFaile(int code, String msg) {
            print("loginFaile " + code + " " + msg);
        }
    };

    private void playAndPay() {
        // Three reports with the same account, server and role; the third differs only in "2" and
        // "180", and the order below uses role level "2", the same value the third report carries.
        sdk.sendGameStatics(this, "1", "acc-1", "s1", "Server 1", "r-7", "Hero", "1", "100", "0", "cn", "", "");
        sdk.sendGameStatics(this, "2", "acc-1", "s1", "Server 1", "r-7", "Hero", "1", "100", "0", "cn", "", "");
        sdk.sendGameStatics(this, "4", "acc-1", "s1", "Server 1", "r-7", "Hero", "2", "180", "0", "cn", "", "");
        SDKRechargeInfo order = new SDKRechargeInfo();
        // The current time in milliseconds makes the game order id differ between runs started at
        // different milliseconds.
        order.setOutOrderid("game-order-" + System.currentTimeMillis());
        order.setMoney(6);
        order.setProductId("gems60");
        order.setProductName("60 gems");
        order.setRoleId("r-7");
        order.setRoleName("Hero");
        order.setRoleLevel("2");
        order.setVipLevel("0");
        order.setServerId("s1");
        order.setServerName("Server 1");
        // Both rechargeSuccess and rechargeFaile lead to switchAccount, so the script goes on
        // whether the player pays or cancels; rechargeOrderId only prints the id.
        sdk.recharge(this, order, new SDKRechargeCallBack() {
            @Override
            public void rechargeSuccess(SDKUserInfo userInfo) {
                print("rechargeSuccess");
                switchAccount();
            }

            @Override
            public void rechargeFaile(int errorCode, String msg) {
                print("rechargeFaile " + errorCode + " " + msg);
                switchAccount();
            }

            @Override
            public void rechargeOrderId(String orderId) {
                print("rechargeOrderId " + orderId);
            }
        });
    }

    private void switchAccount() {
        // If the SDK does not allow switching, the script stops here: no exit is requested, and
        // the exit-game flag is only printed.
        FuctionManager functions = sdk.getFuctionManager();
        print("functions: switch account " + functions.isSwitchAccount() + ", exit game " + functions.isExitGame());
        if (functions.isSwitchAccount()) {
            sdk.switchAccount(this);
        }
    }

    @Override
    protected void onStart() {
        // Each lifecycle override calls super first and then hands the same call to the SDK,
        // keeping the SDK in step with the activity.
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results, permission answers, new intents and focus changes are passed on with
        // their arguments unchanged.
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdk.onWindowFocusChanged(hasFocus);
    }
}
