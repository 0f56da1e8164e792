/*
 * Base class for Robolectric tests of the SDK. Before each test it clears the SDK's static
 * singleton instances and starts a MockWebServer, whose address goes into the jsdk.host property.
 * The dispatcher records every request and answers from replies by URL path. Tests queue answers
 * with reply and ok, then check what the SDK sent through params, reports and count. Calls turns
 * every SDK callback into a line of text. await steps the main looper while network threads run.
 * button, press and started let a test click dialog buttons and catch launched activities.
 */
package sdk.xlgame.com.apiinterface;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdk.xlgame.com.apiinterface.channelsdk.SuperSDK;
import sdk.xlgame.com.apiinterface.listener.SDKInitCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLoginCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeCallBack;
import sdk.xlgame.com.xlcgame.XLChannelSDK;

/**
 * Runs each test against a fresh SDK, with MockWebServer behind jsdk.host answering per path.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SDKTestCase {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server,
     * replies, requests and calls.
     */
    protected final MockWebServer server = new MockWebServer();
    /**
     * Keys are encoded paths without the query, such as "/v1/init". The map is concurrent because
     * the dispatcher reads it on server threads while the test thread writes it.
     */
    protected final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    /**
     * The dispatcher appends on server threads. Every reader here locks the list while iterating,
     * as a synchronized list requires.
     */
    protected final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Passed to init as the SDK's callback object, so every callback the SDK sends lands in
     * calls.list.
     */
    protected final Calls calls = new Calls();

    /** A game's activity: onCreate hands itself to the SDK, lifecycle and results are forwarded. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setup() runs onCreate before the test calls init, so the SDK receives the activity
            // here first.
            SDKApiManager.getInstance().onCreate(this);
        }

        @Override
        protected void onStart() {
            super.onStart();
            SDKApiManager.getInstance().onStart(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            SDKApiManager.getInstance().onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            SDKApiManager.getInstance().onPause(this);
        }

        @Override
        protected void onStop() {
            super.onStop();
            SDKApiManager.getInstance().onStop(this);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            SDKApiManager.getInstance().onDestroy(this);
        }
    }

    /** Every callback the game gets, as text. */
    public static class Calls implements SDKInitCallBack, SDKLoginCallBack, SDKRechargeCallBack {
        public final List<String> list = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void initSuccess(int code, SDKChannelInfo info, JSONObject data) {
            // Gives, for example, "initSuccess 1 <id> <label> <name>", built from the channel
            // info's getters.
            list.add("initSuccess " + code + " " + info.getChannelId() + " " + info.getChannelLable() + " " + info.getChannelName());
        }

        @Override
        public void initFaile(int code, String msg) {
            // Only the code is kept and the message is dropped, so tests compare failures by code
            // alone.
            list.add("initFaile " + code);
        }

        @Override
        public void loginSuccess(SDKUserInfo user) {
            // " switched" is appended only when isSwitchAccount is true, for example "loginSuccess
            // 700 switched".
            list.add("loginSuccess " + user.getUserUid() + (user.isSwitchAccount() ? " switched" : ""));
        }

        @Override
        public void loginFaile(int code, String msg) {
            list.add("loginFaile " + code);
        }

        @Override
        public void rechargeSuccess(SDKUserInfo userInfo) {
            list.add("rechargeSuccess");
        }

        @Override
        public void rechargeFaile(int errorCode, String msg) {
            list.add("rechargeFaile " + errorCode);
        }

        @Override
        public void rechargeOrderId(String orderId) {
            list.add("rechargeOrderId " + orderId);
        }

        /**
         * Matches by prefix, so has("init") is true after either initSuccess or initFaile. The
         * list is locked because streaming over a synchronized list is not atomic.
         */
        public boolean has(String prefix) {
            synchronized (list) {
                return list.stream().anyMatch(call -> call.startsWith(prefix));
            }
        }
    }

    @Before
    public void startSDK() throws Exception {
        // Any static field whose type is the class itself is set to null, so the next getInstance
        // call builds a new object. Static state would otherwise carry over from an earlier test
        // in the same JVM. Static fields of other types are left alone.
        for (Class<?> singleton : new Class<?>[]{SDKApiManager.class, SuperSDK.class, XLChannelSDK.class, SDKPublicInfo.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // encodedPath drops the query, so a request to "/v1/init?x=1" is answered from the
                // "/v1/init" entry.
                MockResponse reply = replies.get(request.getRequestUrl().encodedPath());
                // A path with no queued reply gets status 200 and the body "ok".
                return reply != null ? reply : new MockResponse().setBody("ok");
            }
        });
        server.start();
        // Set after start, once the port is known.
        System.setProperty("jsdk.host", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        // System properties are JVM-wide, so the property is cleared so it does not point later
        // code at a stopped server.
        System.clearProperty("jsdk.host");
        server.shutdown();
    }

    protected void reply(String path, String body) {
        // Replaces any earlier reply for the same path. Every later request to that path gets this
        // body until it is replaced.
        replies.put(path, new MockResponse().setBody(body));
    }

    protected static String ok(String data) {
        // data is spliced in raw and must already be JSON text. For example, ok("{}") gives
        // {"code":1,"msg":"success","data":{}}.
        return "{\"code\":1,\"msg\":\"success\",\"data\":" + data + "}";
    }

    /** The params of the latest request to path, from its query and its form body. */
    protected Uri params(String path) {
        // Walks backward, so the latest matching request wins. Returns null if the path was never
        // requested.
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                RecordedRequest request = requests.get(i);
                if (request.getRequestUrl().encodedPath().equals(path)) {
                    String query = request.getRequestUrl().encodedQuery();
                    // The body is read only when the URL has no query. clone() reads a copy, so
                    // the recorded body stays readable. The leading "?" makes the text the Uri's
                    // query. Form encoding writes spaces as "+", which becomes %20 here, while a
                    // literal plus arrives as %2B and is left as it is.
                    return Uri.parse("?" + (query != null ? query : request.getBody().clone().readUtf8()).replace("+", "%20"));
                }
            }
        }
        return null;
    }

    /** The data reports the server received, in order. */
    protected List<JSONObject> reports() {
        List<JSONObject> reports = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest request : requests) {
                if (request.getRequestUrl().encodedPath().equals("/v1/sub")) {
                    try {
                        // Data that is not JSON fails the test through IllegalStateException. The
                        // list keeps arrival order.
                        reports.add(new JSONObject(request.getRequestUrl().queryParameter("data")));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return reports;
    }

    protected int count(String path) {
        synchronized (requests) {
            // Counts recorded requests whose path equals path exactly, ignoring any query.
            return (int) requests.stream().filter(request -> request.getRequestUrl().encodedPath().equals(path)).count();
        }
    }

    /** Lets the main looper and the network run until done holds. */
    protected static void await(BooleanSupplier done) {
        // done is checked before the first wait, so a condition that already holds returns at
        // once. waited counts only the 10 ms sleeps, so the timeout is about 15 s of sleeping.
        for (int waited = 0; !done.getAsBoolean(); waited += 10) {
            if (waited > 15_000) {
                fail("condition not reached in 15 s");
            }
            // Runs callbacks posted to the main thread, while the sleep below gives server and
            // network threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs whatever the work that satisfied done posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Replaces the shipped assets/xlgameconfig.xml for this test. */
    protected static void useConfig(String elements) throws Exception {
        File apk = File.createTempFile("config", ".apk");
        // For example, useConfig("<partner>0</partner>") writes the entry
        // "<config><partner>0</partner></config>" into a temporary zip.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/xlgameconfig.xml"));
            zip.write(("<config>" + elements + "</config>").getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // addAssetPath is called by reflection, adding the zip as one more asset source of the
        // application's AssetManager.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the game and inits the SDK with the server's init reply. */
    protected Activity initGame(String initReply) {
        Activity game = initGameAsync(initReply);
        // Waits for either init outcome, so a failed init returns too and the test then checks
        // calls.
        await(() -> calls.has("init"));
        return game;
    }

    /** Starts the game and calls init, leaving the answer to come. */
    protected Activity initGameAsync(String initReply) {
        // Permissions and the init reply are set before the activity is built and init is called,
        // so the SDK's init request already finds its answer.
        grantPermissions();
        reply("/v1/init", initReply);
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        SDKApiManager.getInstance().init(game, "1001", "key-1001", calls, false, 1);
        return game;
    }

    /**
     * A ready-made successful init reply with an empty partner and isActive "1".
     */
    protected static final String INIT = ok("{\"partner\":\"\",\"partnerCode\":\"pc\",\"partnerName\":\"pn\",\"isActive\":\"1\",\"ip\":\"10.0.0.9\"}");

    protected static String login(String isNewUser, String indulge) {
        // indulge is spliced in raw, so it must be JSON text, such as an object or a literal. The
        // uid is always "700".
        return ok("{\"uid\":\"700\",\"isNewUser\":\"" + isNewUser + "\",\"sessionId\":\"s\",\"juserInfo\":{\"juid\":\"j700\"},\"indulge\":" + indulge + "}");
    }

    /** The latest shown dialog whose views hold a button with this text. */
    protected static Button button(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches the newest dialogs first and skips dismissed ones. An AlertDialog's positive
        // and negative buttons are tried before its view tree. Returns null when nothing matches.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (!dialog.isShowing()) {
                continue;
            }
            if (dialog instanceof AlertDialog) {
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    Button button = ((AlertDialog) dialog).getButton(which);
                    // Text is trimmed before comparing, so surrounding spaces are ignored but
                    // inner spaces must match.
                    if (button != null && button.getText().toString().trim().equals(text)) {
                        return button;
                    }
                }
            }
            Button found = find(dialog.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void press(String text) {
        // Waits for the button, looks it up again and clicks it, then idles so the click's posted
        // work runs.
        await(() -> button(text) != null);
        button(text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button find(View view, String text) {
        // Depth first in child order, so the first matching button in the tree is returned.
        if (view instanceof Button && ((Button) view).getText().toString().trim().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the SDK to start an activity of this class, and returns its intent. */
    protected static Intent started(Class<? extends Activity> screen) {
        // Matches by the component's full class name, so implicit intents without a component
        // never match.
        return started(intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName()));
    }

    protected static Intent started(Predicate<Intent> match) {
        // A one-slot array holds the result, because the lambda can only capture effectively final
        // variables.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each poll takes the next started intent off the queue. Intents that don't match are
            // dropped and cannot be fetched later.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && match.test(next)) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The intent the welcome screen launches the game with. */
    protected static Intent gameLaunch() {
        // The game is recognised by an intent whose action equals the application's package name.
        return started(intent -> RuntimeEnvironment.getApplication().getPackageName().equals(intent.getAction()));
    }

    /** The first view of this type under view, depth first. */
    protected static <T extends View> T first(View view, Class<T> type) {
        // The view itself counts as a match. Returns null when nothing under view has the type.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
