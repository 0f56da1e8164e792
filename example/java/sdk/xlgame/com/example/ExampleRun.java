/*
 * Runs the whole example under Robolectric as one test: it starts the SDK welcome activity, agrees
 * to its first dialog, grants and reports every permission it asked for, then starts
 * ExampleGameActivity with the intent the welcome screen launched. From there a single waitFor
 * loop keeps draining the main looper, answers each alert whose message is a key of PLAYER, opens
 * any started JSDKH5PayActivity and cancels payment from its web page, and stops once the exit
 * prompt is the latest alert. The seen set is shared across polls so each dialog is answered once,
 * and any step that does not happen within 60 s fails the test.
 */
package sdk.xlgame.com.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import sdk.xlgame.com.apiinterface.activity.SDKWelcomeActivity;
import sdk.xlgame.com.apiinterface.h5pay.JSDKH5PayActivity;

/**
 * Robolectric plays the device and the player: it launches the SDK's welcome screen as a launcher
 * does, answers the permission prompts, follows the intent to the game and presses the dialog
 * buttons a player would press, letting the main looper and the network finish between steps.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /** Dialog message -> the button the player presses. */
    private static final Map<String, String> PLAYER = new HashMap<>();

    static {
        // Keys must equal a dialog's message exactly and values the exact label of its positive or
        // negative button; the exit prompt's key is also the text play() waits for, so that dialog
        // is answered in the same poll that ends the loop.
        PLAYER.put("模拟登录", "登录(微信)成功");
        PLAYER.put("登录上报", "确定");
        PLAYER.put("创角上报", "确定");
        PLAYER.put("升级上报", "确定");
        PLAYER.put("是否支付成功", "支付成功");
        PLAYER.put("SDK内部切换账号", "旧账号登录");
        PLAYER.put("是否退出游戏？", "取消");
    }

    /**
     * Dialogs already answered; answerDialogs runs on every poll and a dialog may still be showing
     * afterwards, so without this set a button could be pressed again.
     */
    private final Set<Dialog> seen = new HashSet<>();

    static void say(String line) {
        System.out.println("[player] " + line);
    }

    @Test
    public void play() throws Exception {
        // Sends android.util.Log output to stdout so SDK logs interleave with the [game] and
        // [player] lines.
        ShadowLog.stream = System.out;
        // setup() takes the welcome activity through create, start and resume, as a launcher start
        // would.
        ActivityController<SDKWelcomeActivity> welcome = Robolectric.buildActivity(SDKWelcomeActivity.class).setup();
        ShadowActivity welcomeScreen = shadowOf(welcome.get());
        // The welcome dialog may only appear after queued main-looper work, so the test polls
        // instead of reading it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        say("welcome screen asks: " + findText(prompt.getWindow().getDecorView()).replace('\n', ' '));
        // If no button in the dialog reads exactly this label after trimming, findButton returns
        // null and the click throws, failing the test; findText likewise returns null for a dialog
        // with no non-button text, making the replace above throw.
        findButton(prompt.getWindow().getDecorView(), "同意").performClick();

        // Expects the agree click to have requested permissions; with no request this is null and
        // the next line throws.
        ShadowActivity.PermissionsRequest request = welcomeScreen.getLastRequestedPermission();
        say("system asks for " + Arrays.toString(request.requestedPermissions) + ": allow");
        // Granting on the shadow application only changes what permission checks return; the
        // activity callback is then called by hand with the same request code and names.
        shadowOf(welcome.get().getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros and PackageManager.PERMISSION_GRANTED is 0, so every
        // requested permission is reported as granted.
        welcome.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity then takes it
        // off the queue.
        waitFor(() -> welcomeScreen.peekNextStartedActivity() != null);
        Intent launch = welcomeScreen.getNextStartedActivity();
        say("welcome screen launches action " + launch.getAction() + ", finished " + welcome.get().isFinishing());

        // The game activity is built with the welcome screen's intent, so it receives the same
        // action and extras a real launch would.
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class, launch).setup();
        // Each poll answers dialogs, then checks one started intent, then tests for the exit
        // prompt; getNextStartedActivity removes the intent, so started activities other than the
        // H5 pay screen are dropped.
        waitFor(() -> {
            answerDialogs();
            Intent next = shadowOf(game.get()).getNextStartedActivity();
            // Intents with no component, such as implicit ones, are skipped by the null check
            // before the class names are compared.
            if (next != null && next.getComponent() != null && JSDKH5PayActivity.class.getName().equals(next.getComponent().getClassName())) {
                pay(next);
            }
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a null message into "null" instead of throwing, and that never
            // matches the prompt text.
            return latest != null && "是否退出游戏？".equals(String.valueOf(shadowOf(latest).getMessage()));
        });
        // Only the game activity is torn down; the welcome activity is left as it is.
        game.pause().stop().destroy();
        say("left the game");
    }

    private void answerDialogs() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Only showing AlertDialogs not answered before are considered; plain Dialogs are
            // ignored here.
            if (!(shown instanceof AlertDialog) || !shown.isShowing() || seen.contains(shown)) {
                continue;
            }
            AlertDialog dialog = (AlertDialog) shown;
            String message = String.valueOf(shadowOf(dialog).getMessage());
            String press = PLAYER.get(message);
            // A message that is not a key is skipped without being added to seen, so it is checked
            // again on later polls.
            if (press == null) {
                continue;
            }
            // Marked as answered before any click, so it stays in seen even when neither button
            // label matches.
            seen.add(dialog);
            say("dialog '" + shadowOf(dialog).getTitle() + "': " + message + " -> " + press);
            // Only the positive and negative buttons are compared; a neutral button is never
            // pressed, and if neither label matches nothing is clicked.
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                if (button != null && button.getText().toString().equals(press)) {
                    button.performClick();
                }
            }
        }
    }

    /** The H5 pay page: the player reads the order and presses the page's cancel button. */
    private void pay(Intent intent) {
        JSDKH5PayActivity payScreen = Robolectric.buildActivity(JSDKH5PayActivity.class, intent).setup().get();
        // Assumes the content frame's first child is a ViewGroup whose first child is the WebView;
        // any other layout makes these casts throw ClassCastException.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) payScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        say("pay screen opens " + shadowOf(page).getLastLoadedUrl() + ": cancel");
        // Gets the object the page registered under the JavaScript name "sdk"; if none is
        // registered this is null and getClass below throws.
        Object sdk = shadowOf(page).getJavascriptInterface("sdk");
        try {
            // Calls the no-argument onPayCanle by reflection, as the page's cancel button would;
            // any reflection failure is rethrown as IllegalStateException and fails the test.
            sdk.getClass().getMethod("onPayCanle").invoke(sdk);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls for up to 60 s of wall-clock time: each round runs the queued main-looper tasks, then
     * tests the condition, then sleeps 20 ms so background threads such as network calls can post
     * results; a condition that never holds gives at most about 3000 rounds before the exception.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new IllegalStateException("the SDK did not get there in 60 s");
    }

    private static Button findButton(View view, String text) {
        // Depth-first with children in index order; the first Button whose trimmed text equals
        // text wins, so a label with surrounding spaces still matches.
        if (view instanceof Button && ((Button) view).getText().toString().trim().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String findText(View view) {
        // Button extends TextView, so it is excluded explicitly; the first non-empty non-button
        // text found depth-first is returned, or null if there is none.
        if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
