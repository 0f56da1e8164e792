/*
 * Drives the SDK's welcome, H5 game and H5 pay screens under Robolectric. Welcome tests seed and
 * read the DB_OAID preferences, press dialog buttons by text and wait for the game's launch
 * intent. Some of them swap in a config with useConfig and answer /v1/changeh5 from the mock
 * server. H5 tests build the activities straight from intents, inspect the WebView through its
 * shadow and advance the looper clock to reach the reload offer. Pay tests check which callbacks
 * reach calls.
 */
package sdk.xlgame.com.apiinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sdk.xlgame.com.apiinterface.activity.SDKWelcomeActivity;
import sdk.xlgame.com.apiinterface.changeh5game.XLGameH5GameActivty;
import sdk.xlgame.com.apiinterface.h5pay.JSDKH5PayActivity;
import sdk.xlgame.com.apiinterface.jsdk.JSDKH5Pay;
import sdk.xlgame.com.apiinterface.view.JSDKTipsView;

/** The SDK's own screens: welcome/launcher, H5 game, H5 pay. */
public class ScreensTest extends SDKTestCase {

    private static SharedPreferences store() {
        // The welcome screen reads its stored choices from this file: permissionKey,
        // permissionKeyTime and permissionUserKey.
        return RuntimeEnvironment.getApplication().getSharedPreferences("DB_OAID", Context.MODE_PRIVATE);
    }

    private static WebView page(Activity screen) {
        // The first WebView found depth first under the activity's content view.
        return first(screen.findViewById(android.R.id.content), WebView.class);
    }

    private static WebView h5Game(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("h5url", url);
        // The screen reads its URL from the "h5url" string inside the Bundle extra "h5bundle", so
        // both keys must match.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XLGameH5GameActivty.class).putExtra("h5bundle", bundle);
        return page(Robolectric.buildActivity(XLGameH5GameActivty.class, intent).setup().get());
    }

    @Test
    public void firstLaunchAsksAndAgreeWithGrantLaunchesTheGame() {
        ActivityController<SDKWelcomeActivity> welcome = Robolectric.buildActivity(SDKWelcomeActivity.class).setup();
        press("同意");
        // Pressing 同意 makes the screen request permissions. The request is read back from the
        // shadow so its code and permissions can be handed to the result call.
        ShadowActivity.PermissionsRequest request = shadowOf(welcome.get()).getLastRequestedPermission();
        grantPermissions();
        // 0 is PackageManager.PERMISSION_GRANTED, so both requested permissions count as granted.
        welcome.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});

        gameLaunch();
        assertTrue(welcome.get().isFinishing());
        // A granted request is stored as "1".
        assertEquals("1", store().getString("permissionKey", null));
    }

    @Test
    public void storedChoiceIsNotAskedAgainForTwoDays() {
        // A "-2" choice stamped with the current time is inside the two-day window, so no dialog
        // appears and the game launches directly.
        store().edit().putString("permissionKey", "-2").putString("permissionKeyTime", "" + System.currentTimeMillis()).commit();
        Robolectric.buildActivity(SDKWelcomeActivity.class).setup();
        gameLaunch();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        long threeDaysAgo = System.currentTimeMillis() - Duration.ofDays(3).toMillis();
        // A stamp three days old falls outside the window, so the prompt comes back. Choosing 不同意
        // then stores "-2" and still launches the game.
        store().edit().putString("permissionKey", "-1").putString("permissionKeyTime", "" + threeDaysAgo).commit();
        Robolectric.buildActivity(SDKWelcomeActivity.class).setup();
        press("不同意");
        assertEquals("-2", store().getString("permissionKey", null));
        gameLaunch();
    }

    @Test
    public void agreementDialogShowsWhenConfigAsksAndRemembersAgree() throws Exception {
        useConfig("<partner>0</partner><said>9</said><referer></referer><agreement>1</agreement>");
        // Seeding permissionKey "1" skips the permission prompt, so the only dialog left is the
        // agreement.
        store().edit().putString("permissionKey", "1").commit();
        SDKWelcomeActivity declined = Robolectric.buildActivity(SDKWelcomeActivity.class).setup().get();
        press("不同意");
        assertTrue(declined.isFinishing());
        // Declining the agreement finishes the screen without starting anything.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Robolectric.buildActivity(SDKWelcomeActivity.class).setup();
        await(() -> button("同意") != null);
        // Nothing is launched while the agreement is still waiting for an answer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        press("同意");
        // Agreeing is remembered under permissionUserKey rather than permissionKey.
        assertEquals("1", store().getString("permissionUserKey", null));
        gameLaunch();
    }

    @Test
    public void interruptedPermissionRequestCountsAsDeniedAndLaunches() {
        SDKWelcomeActivity welcome = Robolectric.buildActivity(SDKWelcomeActivity.class).setup().get();
        press("同意");
        // Empty arrays, as when a request is interrupted, are stored as "-1" and still lead to the
        // game launching.
        welcome.onRequestPermissionsResult(1, new String[0], new int[0]);
        gameLaunch();
        assertEquals("-1", store().getString("permissionKey", null));
    }

    @Test
    public void permissionPromptTextIsDarkOnItsWhiteBox() {
        Robolectric.buildActivity(SDKWelcomeActivity.class).setup();
        await(() -> button("同意") != null);
        TextView prompt = first(first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), JSDKTipsView.class), TextView.class);
        // Luminance ranges from 0 for black to 1 for white, so a value under 0.3 means dark text.
        assertTrue(Color.luminance(prompt.getCurrentTextColor()) < 0.3f);
    }

    @Test
    public void h5SwitchOpensTheAnsweredUrlOrElseTheGame() throws Exception {
        useConfig("<partner>2</partner><said>9</said><referer></referer><ischangeh5game>1</ischangeh5game>");
        store().edit().putString("permissionKey", "1").commit();
        reply("/v1/changeh5", ok("{\"h5url\":\"https://h5host.example/game\"}"));
        Robolectric.buildActivity(SDKWelcomeActivity.class).setup();
        Intent h5 = started(XLGameH5GameActivty.class);
        assertEquals("https://h5host.example/game", h5.getBundleExtra("h5bundle").getString("h5url"));
        // The request's partner parameter comes from the config's partner element, 2 here.
        assertEquals("2", params("/v1/changeh5").getQueryParameter("partner"));

        // An empty h5url makes the welcome screen fall back to the normal game launch.
        reply("/v1/changeh5", ok("{\"h5url\":\"\"}"));
        Robolectric.buildActivity(SDKWelcomeActivity.class).setup();
        gameLaunch();
    }

    @Test
    public void h5GameLoadsItsUrlAndOffersReloadWhenNoPageFinishesIn20s() {
        WebView page = h5Game("https://h5host.example/game");
        // The screen appends "?isclient=1" to the URL it was given.
        assertEquals("https://h5host.example/game?isclient=1", shadowOf(page).getLastLoadedUrl());

        // idleFor moves the looper clock 21 s, past the 20 s limit with no page finished. After a
        // reload, a second offer needs another 21 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        press("刷新");
        assertEquals(1, shadowOf(page).getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        press("刷新");
        assertEquals(2, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void h5GamePageThatFailedThenFinishedOffersReloadAndMissingPayAppDoesNotCrash() {
        WebView page = h5Game("https://h5host.example/game");
        WebViewClient client = shadowOf(page).getWebViewClient();
        // An error followed by a finished page still counts as a failed load, so the reload offer
        // appears.
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://h5host.example/game");
        client.onPageFinished(page, "https://h5host.example/game");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        press("刷新");

        // With checkActivities(true), starting an intent that no activity can handle throws. The
        // weixin link has no handler here, yet it must still be consumed without a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1"));
    }

    @Test
    public void h5PayPageSuccessAndCancelReachTheGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Both page calls share one calls list, so the final check also proves their order.
        for (String pageCall : new String[]{"onPaySuccess", "onPayCanle"}) {
            new JSDKH5Pay().h5Pay(game, "http://pay.example/O1", calls);
            // started consumes the intent h5Pay issued, and the pay activity is built from that
            // intent.
            JSDKH5PayActivity pay = Robolectric.buildActivity(JSDKH5PayActivity.class, started(JSDKH5PayActivity.class)).setup().get();
            assertEquals("http://pay.example/O1", shadowOf(page(pay)).getLastLoadedUrl());
            // "sdk" is the name the pay page's JavaScript object is registered under.
            JSDKH5PayActivity.SDKJavaScriptInterface js = (JSDKH5PayActivity.SDKJavaScriptInterface) shadowOf(page(pay)).getJavascriptInterface("sdk");
            if (pageCall.equals("onPaySuccess")) {
                js.onPaySuccess("paid");
            } else {
                js.onPayCanle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pay.isFinishing());
        }
        // A cancel reaches the game as rechargeFaile with code 1002.
        assertEquals(Arrays.asList("rechargeSuccess", "rechargeFaile 1002"), calls.list);
    }

    @Test
    public void givingUpOnTheH5PayPageIsACancel() {
        new JSDKH5Pay().h5Pay(Robolectric.buildActivity(Activity.class).setup().get(), "http://pay.example/O1", calls);
        JSDKH5PayActivity pay = Robolectric.buildActivity(JSDKH5PayActivity.class, started(JSDKH5PayActivity.class)).setup().get();
        // Back opens a confirm dialog. Pressing "确  定", written with its two inner spaces,
        // finishes the page and reports code 1003.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press("确  定");
        assertTrue(pay.isFinishing());
        assertEquals(Arrays.asList("rechargeFaile 1003"), calls.list);
    }
}
