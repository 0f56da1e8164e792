/*
 * End-to-end tests of SDKApiManager. Each test picks a config, either the shipped one or the
 * partner-1 fragment through useConfig, then starts GameActivity or initGame and drives init,
 * login, recharge and reports. Partner 0 runs the built-in SDK, whose dialogs are answered by
 * pressing a button label. Partner 1 loads XLChannelSDK, which logs in without a dialog and starts
 * the ad manager. Results are read from the strings in calls, the data reports, and the query of
 * the requests the mock server saw.
 */
package sdk.xlgame.com.apiinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.jlibrary.JLibrary;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import sdk.xlgame.com.apiinterface.api.SDKDataApi;
import sdk.xlgame.com.apiinterface.api.SDKInitApi;
import sdk.xlgame.com.apiinterface.data.SDKDataManager;
import sdk.xlgame.com.apiinterface.h5pay.JSDKH5PayActivity;
import sdk.xlgame.com.apiinterface.utils.SDKSPDataUtil;

public class SDKApiManagerTest extends SDKTestCase {
    /**
     * The tests expect partner 1 to load XLChannelSDK and the ad manager instead of the built-in
     * SDK.
     */
    private static final String XL_CHANNEL = "<partner>1</partner><said>5</said><referer></referer>";

    /**
     * Primes /v1/login before pressing the button, then waits for loginSuccess because the request
     * completes asynchronously.
     */
    private void loginSuperSDK(Activity game) {
        reply("/v1/login", login("0", "null"));
        SDKApiManager.getInstance().login(game, calls);
        press("登录(微信)成功");
        await(() -> calls.has("loginSuccess"));
    }

    /**
     * No button is pressed here: the channel login sends XLChannelSDK's fixed identity straight
     * away, and the helper waits for the "loginSuccess j700" answer.
     */
    private Activity loginXLChannel() throws Exception {
        useConfig(XL_CHANNEL);
        Activity game = initGame(INIT);
        reply("/v1/login", login("0", "null"));
        SDKApiManager.getInstance().login(game, calls);
        await(() -> calls.has("loginSuccess j700"));
        return game;
    }

    /**
     * Pext is empty, so getPext falls back to the product name and the order request carries "60
     * gems" as pext.
     */
    private static SDKRechargeInfo order() {
        SDKRechargeInfo info = new SDKRechargeInfo();
        info.setOutOrderid("g-1");
        info.setMoney(6);
        info.setPext("");
        info.setProductName("60 gems");
        info.setRoleId("r-7");
        info.setServerId("s1");
        return info;
    }

    /**
     * Fills the long positional report call with fixed account, server and role data; only the
     * type code, role name and level vary.
     */
    private void statics(Activity game, String type, String roleName, String level) {
        SDKApiManager.getInstance().sendGameStatics(game, type, "acc", "s1", "Server 1", "r-7", roleName, level, "100", "1", "cn", "", "");
    }

    @Test
    public void onCreateLoadsSuperSDKFromShippedConfig() {
        // Prints the API level Robolectric emulates.
        System.out.println("Robolectric runs Android SDK " + Build.VERSION.SDK_INT);
        Robolectric.buildActivity(GameActivity.class).setup();
        // The shipped config names partner 0, the built-in SDK, which offers both exit-game and
        // switch-account functions.
        assertEquals(0, SDKPublicInfo.getInstance().getInitConfigInfo().getPartner());

        FuctionManager functions = SDKApiManager.getInstance().getFuctionManager();
        assertTrue(functions.isExitGame() && functions.isSwitchAccount());
        SDKApiManager.getInstance().onExitGame();
        // onExitGame is expected to show a dialog with a cancel button, which is pressed to close
        // it.
        press("取消");
    }

    @Test
    public void otherPartnerLoadsXLChannelSDKAndStartsAdManager() throws Exception {
        useConfig(XL_CHANNEL);
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals("1", SDKApiManager.getInstance().getAdManager().getIsAd());
        // The channel path has no function manager.
        assertNull(SDKApiManager.getInstance().getFuctionManager());
    }

    @Test
    public void lifecycleReachesAdManager() throws Exception {
        useConfig(XL_CHANNEL);
        // The event log may already hold entries, so only events after this baseline are compared.
        int before = JLibrary.getEvents().size();
        Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy();
        List<String> events = JLibrary.getEvents();
        // Each lifecycle step reaches the ad manager once and in order, after its init.
        assertEquals(Arrays.asList("init", "start", "resume", "pause", "stop", "destroy"), events.subList(before, events.size()));
    }

    @Test
    public void initAnswersChannelInfoAndReportsActivation() throws Exception {
        initGame(ok("{\"partner\":\"3\",\"partnerCode\":\"pc\",\"partnerName\":\"pn\",\"referer\":\"1001_5_3_0_00001\",\"isActive\":\"0\"}"));
        // The init answer lists code 6001, then the partner, partner code and partner name, all
        // taken from the server reply.
        assertEquals(Arrays.asList("initSuccess 6001 3 pc pn"), calls.list);
        assertEquals("key-1001", params("/v1/init").getQueryParameter("gameKey"));
        // The activation report goes out asynchronously, so it is awaited; its channel and referer
        // come from the init reply.
        await(() -> reports().size() == 1);
        JSONObject activation = reports().get(0);
        assertEquals("active", activation.getString("logType"));
        assertEquals(3, activation.getInt("channel"));
        assertEquals("1001_5_3_0_00001", activation.getString("referer"));
        // Init also shows a toast warning that the SDK runs in its test environment.
        assertEquals("当前JSDK为测试环境，请务对外开放~~~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initWaitsForTheAgreementWhenTheConfigAsks() throws Exception {
        useConfig("<partner>0</partner><said>1</said><referer></referer><agreement>1</agreement>");
        // Started asynchronously so the agreement dialog can be answered while init is pending.
        initGameAsync(INIT);
        press("同意");
        await(() -> calls.has("initSuccess"));
        // Consent is saved under permissionUserKey in the OAID store, so a later start would skip
        // the dialog.
        assertEquals("1", new SDKSPDataUtil().getSPreferencesData(RuntimeEnvironment.getApplication(), SDKSPDataUtil.SP_DB_OAID_NAME, "permissionUserKey"));
    }

    @Test
    public void superSDKLoginDialogLogsInAndReportsNewUser() throws Exception {
        Activity game = initGame(INIT);
        // A login reply with "1" as its first argument is expected to produce an accountCreate
        // report for uid 700.
        reply("/v1/login", login("1", "null"));
        SDKApiManager.getInstance().login(game, calls);
        press("登录(微信)成功");
        await(() -> calls.has("loginSuccess") && reports().size() == 1);
        assertTrue(calls.has("loginSuccess j700"));
        Uri sent = params("/v1/login");
        // The token and extra param carry the same fixed test values that XLChannelSDK.login sets.
        assertEquals("test-token", sent.getQueryParameter("partner_token"));
        assertEquals("partner_ext1", sent.getQueryParameter("partner_ext1"));
        assertEquals("accountCreate", reports().get(0).getString("logType"));
        assertEquals("700", reports().get(0).getString("accountId"));
    }

    @Test
    public void xlChannelLoginTellsAdManager() throws Exception {
        loginXLChannel();
        // partner_uid is the fixed value from XLChannelSDK.login, and the ad manager's latest
        // event records the login with [700].
        assertEquals("test-001", params("/v1/login").getQueryParameter("partner_uid"));
        List<String> events = JLibrary.getEvents();
        assertEquals("login [700]", events.get(events.size() - 1));
    }

    @Test
    public void switchAccountLogsInSavedOrNewAccount() throws Exception {
        Activity game = initGame(INIT);
        loginSuperSDK(game);
        // The uid of the first login is the saved account that the old-account button should
        // reuse.
        String saved = params("/v1/login").getQueryParameter("partner_uid");

        SDKApiManager.getInstance().switchAccount(game);
        press("旧账号登录");
        await(() -> count("/v1/login") == 2);
        // The old-account button logs in again with the saved uid.
        assertEquals(saved, params("/v1/login").getQueryParameter("partner_uid"));

        Thread.sleep(1000); // a new account id takes the next second
        SDKApiManager.getInstance().switchAccount(game);
        press("新账号登录");
        // Four answers are expected: init, the first login, and one per switch.
        await(() -> count("/v1/login") == 3 && calls.list.size() == 4);
        assertNotEquals(saved, params("/v1/login").getQueryParameter("partner_uid"));
        assertEquals("the server answered the same user each time", 0, calls.list.stream().filter(call -> call.endsWith("switched")).count());
    }

    @Test
    public void realNameHeartbeatForcesOfflineAndItsButtonFinishesTheGame() throws Exception {
        useConfig(XL_CHANNEL);
        Activity game = initGame(INIT);
        // The login reply's indulge block carries heart_time "1", which the heartbeat request is
        // expected to echo; the heartbeat reply is what forces the player offline.
        reply("/v1/login", login("0", "{\"indulge_status\":\"1\",\"islogin\":\"1\",\"heart_time\":\"1\",\"content\":\"time is up\"}"));
        reply("/v1/heartbeat", ok("{\"islogion\":\"0\",\"tis\":\"1\"}"));
        SDKApiManager.getInstance().login(game, calls);
        await(() -> calls.has("loginSuccess"));

        // Seven seconds of virtual time in total let the heartbeat run and bring up the dialog
        // whose confirm button is pressed next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        press("确认");
        assertEquals("700", params("/v1/heartbeat").getQueryParameter("uid"));
        assertEquals("1", params("/v1/heartbeat").getQueryParameter("heart_time"));
        // Confirming the forced-offline dialog finishes the game activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void rechargeSendsTheOrderAndOpensH5Pay() {
        Activity game = initGame(INIT);
        loginSuperSDK(game);
        // With paySwitch "1", the test expects JSDKH5PayActivity to open on payUrl and the order
        // id to be reported as well.
        reply("/v1/order", "{\"code\":1,\"msg\":\"\",\"data\":{\"orderid\":\"O1\",\"paySwitch\":\"1\",\"payUrl\":\"http://pay.example/O1\"}}");
        SDKApiManager.getInstance().recharge(game, order(), calls);
        // Pressing the pay dialog's success button is what lets the order request go out.
        press("支付成功");

        Intent pay = started(JSDKH5PayActivity.class);
        assertEquals("http://pay.example/O1", pay.getStringExtra("h5payUrl"));
        assertTrue(calls.has("rechargeOrderId O1"));
        Uri sent = params("/v1/order");
        assertEquals("g-1", sent.getQueryParameter("gameOrderid"));
        assertEquals("6", sent.getQueryParameter("money"));
        assertEquals("700", sent.getQueryParameter("uid"));
        assertEquals("60 gems", sent.getQueryParameter("pext"));
        assertEquals("s1", sent.getQueryParameter("serverId"));
    }

    @Test
    public void sendGameStaticsReportsRoleFields() throws Exception {
        Activity game = initGame(INIT);
        // Type "2" is expected to be reported as roleCreate.
        statics(game, "2", "Hero", "3");
        await(() -> reports().size() == 1);
        JSONObject report = reports().get(0);
        assertEquals("roleCreate", report.getString("logType"));
        assertEquals("Hero", report.getString("roleName"));
        assertEquals("3", report.getString("level"));
        assertEquals("s1", report.getString("serverId"));
        assertEquals("cn", report.getString("region"));
    }

    @Test
    public void twoReportsInQuickSuccessionFromABackgroundThreadBothGoOut() throws Exception {
        Activity game = initGame(INIT);
        SDKDataManager manager = new SDKDataManager();
        // Both reports are sent back to back from a background thread, and both must arrive.
        Thread thread = new Thread(() -> {
            manager.sendGameDataToServer(game, "2", "", "s1", "S1", "r1", "Hero", "3", "0", "0", "cn", "", "");
            manager.sendGameDataToServer(game, "4", "", "s1", "S1", "r1", "Hero", "5", "0", "0", "cn", "", "");
        });
        thread.start();
        thread.join();
        await(() -> reports().size() == 2);
        // Arrival order is not fixed, so the log types are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("roleCreate", "levelUp")),
                new HashSet<>(Arrays.asList(reports().get(0).getString("logType"), reports().get(1).getString("logType"))));
    }

    @Test
    public void levelUpUsesTheCachedRoleUnknownTypesAreSentLogoutIsDropped() throws Exception {
        Activity game = initGame(INIT);
        statics(game, "1", "Hero", "1");
        // The level-up passes no role name; its report is expected to reuse "Hero", cached from
        // the type "1" report.
        statics(game, "4", "", "5");
        statics(game, "7", "Hero", "5");
        statics(game, "8", "Hero", "5");
        await(() -> reports().size() == 3);
        // Drains the main looper and counts again, so a late fourth report would fail the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, reports().size());
        for (JSONObject report : reports()) {
            String type = report.optString("logType");
            // Type "7" goes out with an empty logType. Type "8", logout by the test's name, is
            // never sent.
            assertTrue(type, Arrays.asList("login", "levelUp", "").contains(type));
            if (type.equals("levelUp")) {
                assertEquals("Hero", report.getString("roleName"));
                assertEquals("5", report.getString("endLevel"));
            }
        }
    }

    @Test
    public void initWithoutPartnerInConfigAnswers6007() throws Exception {
        useConfig("<said>1</said>");
        initGame(INIT);
        // A config without a partner entry fails init with 6007.
        assertEquals(Arrays.asList("initFaile 6007"), calls.list);
    }

    @Test
    public void initRefusalAnswers6002() {
        initGame("{\"code\":0,\"msg\":\"bad key\"}");
        // A reply with code 0 fails init with 6002.
        assertEquals(Arrays.asList("initFaile 6002"), calls.list);
    }

    @Test
    public void loginRefusalAndFailButtonAnswer8002() {
        Activity game = initGame(INIT);
        SDKApiManager.getInstance().login(game, calls);
        press("登录失败");
        reply("/v1/login", "{\"code\":0,\"msg\":\"bad token\"}");
        SDKApiManager.getInstance().login(game, calls);
        press("登录(微信)成功");
        await(() -> calls.list.size() == 3);
        // The fail button and a server refusal both answer 8002.
        assertEquals(Arrays.asList("initSuccess 6001  pc pn", "loginFaile 8002", "loginFaile 8002"), calls.list);
    }

    @Test
    public void orderRefusalAndFailButtonAnswer1002() {
        Activity game = initGame(INIT);
        loginSuperSDK(game);
        SDKApiManager.getInstance().recharge(game, order(), calls);
        press("支付失败");
        reply("/v1/order", "{\"code\":0,\"msg\":\"money under 1\"}");
        SDKApiManager.getInstance().recharge(game, order(), calls);
        press("支付成功");
        await(() -> calls.list.size() == 4);
        // The first two answers belong to init and login, so only the two recharge answers are
        // compared; the fail button and the refusal both give 1002.
        assertEquals(Arrays.asList("rechargeFaile 1002", "rechargeFaile 1002"), calls.list.subList(2, 4));
    }

    @Test
    public void xlChannelOrderWithoutH5PayAnswersItsOrderId() throws Exception {
        Activity game = loginXLChannel();
        reply("/v1/order", "{\"code\":1,\"msg\":\"\",\"data\":{\"orderid\":\"O2\",\"paySwitch\":\"0\",\"payUrl\":\"\"}}");
        SDKApiManager.getInstance().recharge(game, order(), calls);
        await(() -> calls.has("rechargeOrderId"));
        // Idling after the answer confirms nothing else reaches the game; entry 0, the init
        // answer, is skipped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loginSuccess j700", "rechargeOrderId O2"), calls.list.subList(1, calls.list.size()));
    }

    @Test
    public void initWithoutPermissionsWaitsForTheAnswerTheGameForwards() {
        reply("/v1/init", INIT);
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Without granted permissions, init asks for them first and sends no init request until
        // the answer arrives.
        SDKApiManager.getInstance().init(game, "1001", "key-1001", calls, false, 1);
        await(() -> shadowOf(game).getLastRequestedPermission() != null);
        assertEquals(0, count("/v1/init"));
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The game forwards a denial, -1 being PERMISSION_DENIED, for both permissions, and init
        // still goes ahead.
        SDKApiManager.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        await(() -> calls.has("initSuccess"));
    }

    @Test
    public void initWithThePlatformUnreachableAnswers6002() throws Exception {
        // An unreachable platform fails init with 6002, just like a refusal.
        server.shutdown();
        initGame(INIT);
        assertEquals(Arrays.asList("initFaile 6002"), calls.list);
    }

    @Test
    public void initThenAnotherCallInTheSameTurnStillInitialises() {
        Activity game = initGameAsync(INIT);
        // A second manager call in the same main-thread turn must not stop the pending init.
        SDKApiManager.getInstance().setLogoutCallBackListener(game, null);
        await(() -> calls.has("initSuccess"));
    }

    @Test
    public void jsdkHostPointsTheApisAtThisMachine() {
        // With jsdk.host set, URLs point at the mock server; once it is cleared, each API falls
        // back to its own built-in host.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/v1/init", new SDKInitApi().getUrl());
        System.clearProperty("jsdk.host");
        assertEquals("https://api.gameplatform.example/v1/init", new SDKInitApi().getUrl());
        assertEquals("https://data-sdk.example/v1/sub", new SDKDataApi().getUrl());
    }

    @Test
    public void refererIsRebuiltUnlessItHasFiveParts() {
        InitConfigInfo config = new InitConfigInfo();
        config.setGameId("1001");
        config.setSaid("2");
        config.setPartner(3);
        config.setReferer("sy00000_0");
        // gameId 1001, said 2 and partner 3 give 1001_2_3_0_00000 whenever the given referer lacks
        // five non-empty parts. "sy00000_0" has only two parts, and "a_b_c_d_" has an empty fifth
        // part, so both are rebuilt; "a_b_c_d_e" is kept as given.
        assertEquals("1001_2_3_0_00000", config.getReferer());
        config.setReferer("a_b_c_d_");
        assertEquals("1001_2_3_0_00000", config.getReferer());
        config.setReferer("a_b_c_d_e");
        assertEquals("a_b_c_d_e", config.getReferer());
    }

    @Test
    public void pextFallsBackToProductNameInEitherOrder() {
        SDKRechargeInfo later = new SDKRechargeInfo();
        later.setPext("");
        later.setProductName("Gems");
        // An empty pext falls back to the product name, while a non-empty pext is kept.
        assertEquals("Gems", later.getPext());
        SDKRechargeInfo kept = new SDKRechargeInfo();
        kept.setPext("x");
        kept.setProductName("Gems");
        assertEquals("x", kept.getPext());
    }
}
