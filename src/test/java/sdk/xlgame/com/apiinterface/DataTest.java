/*
 * Robolectric tests that run real SDK classes against the mock HTTP server from SDKTestCase. Each
 * test checks what the callbacks received, what the server was sent, and what was left on disk or
 * in preferences. Asynchronous work is polled for with await. Timed work on the main thread is
 * moved forward with the looper's virtual clock rather than real sleeps. Every test builds its own
 * Activity through activity(), and the shared helpers count hits per path and read a request's
 * query.
 */
package sdk.xlgame.com.apiinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdk.xlgame.com.apiinterface.api.HttpMethod;
import sdk.xlgame.com.apiinterface.bean.ErrorBean;
import sdk.xlgame.com.apiinterface.bean.ResponBean;
import sdk.xlgame.com.apiinterface.bean.SDKInitBean;
import sdk.xlgame.com.apiinterface.bean.SDKLoginBean;
import sdk.xlgame.com.apiinterface.data.SDKDataSendToServer;
import sdk.xlgame.com.apiinterface.downloadapk.DownLoadApkManager;
import sdk.xlgame.com.apiinterface.http.JsonBeanHttpListener;
import sdk.xlgame.com.apiinterface.http.OkHttpUtils;
import sdk.xlgame.com.apiinterface.oaid.OaidManager;
import sdk.xlgame.com.apiinterface.utils.SDKSPDataUtil;

/** Reports, device id, stored values, the HTTP layer and the update download. */
public class DataTest extends SDKTestCase {

    /**
     * Builds an Activity that has been created, started and resumed, to serve as the SDK's
     * context.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the cached report queue as a JSON array string; the test expects an empty string once
     * nothing is pending.
     */
    private static String cachedReports(Activity activity) {
        return new SDKSPDataUtil().getSPreferencesData(activity, SDKSPDataUtil.SP_DB_DATA_LOG_CACHE_NAME, SDKSPDataUtil.SP_KEY_DATA_LOG_CACHE_NAME);
    }

    @Test
    public void queuedReportsGoOutTogetherAndStayCachedUntilOk() throws Exception {
        Activity activity = activity();
        SDKDataSendToServer sender = new SDKDataSendToServer(activity);
        reply("/v1/sub", "busy");
        sender.sendDataToServer1(new JSONObject().put("n", 1));
        sender.sendDataToServer1(new JSONObject().put("n", 2));
        // Advances the main looper's virtual clock by ten seconds so any delayed send runs without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> count("/v1/sub") == 2);
        // There were two hits and the latest carries two reports, so the first report, answered
        // "busy", stayed queued and went out again with the second.
        assertEquals(2, new JSONArray(params("/v1/sub").getQueryParameter("data")).length());
        // Nothing was acknowledged, so both reports remain cached.
        assertEquals(2, new JSONArray(cachedReports(activity)).length());

        reply("/v1/sub", "ok");
        // A null report adds nothing but still triggers a send of the cached queue, which the "ok"
        // reply finally clears.
        sender.sendDataToServer1(null);
        await(() -> cachedReports(activity).isEmpty());
        assertEquals(3, count("/v1/sub"));
    }

    @Test
    public void withoutOaidTheImeiOrAGeneratedIdIsUsedAndCached() {
        grantPermissions();
        Activity activity = activity();
        List<String> ids = new ArrayList<>();
        new OaidManager().getSDKOaid(activity, ids::add);
        // With neither an OAID nor an IMEI, the id is generated with the "auuid-" prefix and the
        // device type reads "4".
        assertTrue(ids.get(0).startsWith("auuid-"));
        assertEquals("4", new OaidManager().getDeviceType(activity));
        // A second lookup returns the same id, so the generated value is cached rather than
        // regenerated.
        new OaidManager().getSDKOaid(activity, ids::add);
        assertEquals(ids.get(0), ids.get(1));

        // Clearing the OAID preferences store drops the cached id. The newly set IMEI is then
        // picked up and the type reads "2".
        new SDKSPDataUtil().deleteSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
        new OaidManager().getSDKOaid(activity, ids::add);
        assertEquals("861234567890123", ids.get(2));
        assertEquals("2", new OaidManager().getDeviceType(activity));
    }

    @Test
    public void sdCardStoreKeepsTheFirstValueInTheFileOrElseInPreferences() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grantPermissions();
        Activity activity = activity();
        SDKSPDataUtil store = new SDKSPDataUtil();
        // The first write wins: asking again with "v2" still returns "v1".
        assertEquals("v1", store.writeReadValueToSDFile(activity, "", "id.txt", "", "uid", "v1"));
        assertEquals("v1", store.writeReadValueToSDFile(activity, "", "id.txt", "", "uid", "v2"));
        // The file name gains a leading dot inside the hidden .yhy folder, and the file holds
        // key=value.
        File file = new File(Environment.getExternalStorageDirectory(), ".yhy/.id.txt");
        assertEquals("uid=v1", new String(Files.readAllBytes(file.toPath())));

        // Without write permission the value goes to preferences instead, again keeping the first
        // one, and the SD file is left untouched.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("p1", store.writeReadValueToSDFile(activity, "", "id.txt", "", "other", "p1"));
        assertEquals("p1", store.writeReadValueToSDFile(activity, "", "id.txt", "", "other", "p2"));
        assertEquals("uid=v1", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void cachedReplyIsServedWhenOffline() {
        Activity activity = activity();
        // Synchronized because the callback and the polling await may touch the list from
        // different threads.
        List<Object> got = Collections.synchronizedList(new ArrayList<>());
        JsonBeanHttpListener<ResponBean> listener = new JsonBeanHttpListener<ResponBean>(activity) {
            @Override
            public void onResponseSuccessContent(Object content) {
                got.add(content);
            }
        };
        listener.setShowProgress(false);
        // Content mode hands the raw body to onResponseSuccessContent, which is where the test
        // collects replies.
        listener.setContentData(true);
        OkHttpUtils http = new OkHttpUtils(activity, listener);
        http.setCache(true);
        String url = "http://127.0.0.1:" + server.getPort() + "/v1/sub";
        reply("/v1/sub", "first");
        http.request(HttpMethod.GET, url, Collections.singletonMap("data", "x"));
        await(() -> got.size() == 1);

        reply("/v1/sub", "second");
        // Clearing the active network makes the device look offline for the second request.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        http.request(HttpMethod.GET, url, Collections.singletonMap("data", "x"));
        await(() -> got.size() == 2);
        // The second request gets the cached "first" and never reaches the server, which saw only
        // one hit.
        assertEquals(Arrays.asList("first", "first"), got);
        assertEquals(1, count("/v1/sub"));
    }

    @Test
    public void listenerHandsRefusalsAndMalformedRepliesToOnFailure() {
        Activity activity = activity();
        List<String> got = new ArrayList<>();
        // Three cases: a refused reply with its own code and message, a body that is not JSON, and
        // a success whose nested objects are null.
        String[] replies = {"{\"code\":5,\"msg\":\"banned\"}", "not json",
                ok("{\"uid\":\"1\",\"juserInfo\":null,\"indulge\":null}")};
        for (String reply : replies) {
            JsonBeanHttpListener<SDKLoginBean> listener = new JsonBeanHttpListener<SDKLoginBean>(activity) {
                @Override
                public void onFailure(ErrorBean error) {
                    got.add(error.getCode() + " " + error.getMsg());
                }

                @Override
                public void onResponseSuccess(SDKLoginBean bean) {
                    got.add("bean " + bean.getJuserInfo().getPartner() + " " + bean.getIndulge().getIndulge_status());
                }
            };
            listener.setShowProgress(false);
            // onSuccess is called directly with each body, so no HTTP is involved and the
            // listener's parsing alone decides the outcome.
            listener.onSuccess(reply);
        }
        // Malformed input maps to code -1, and null nested objects come back as objects whose
        // fields read "0".
        assertEquals(Arrays.asList("5 banned", "-1 失败", "bean 0 0"), got);
    }

    @Test
    public void updateDownloadsWithProgressThenAsksToInstall() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Grants the install-unknown-apps permission so the SDK can go straight to the install
        // intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        replies.put("/files/game.apk", new MockResponse().setBody(new Buffer().write(new byte[10_000])));
        initGame(ok("{\"isUpdate\":\"1\",\"apkUrl\":\"http://127.0.0.1:" + server.getPort() + "/files/game.apk\"}"));
        press("继续");

        Intent install = started(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(10_000, new File(Environment.getExternalStorageDirectory(), ".yhy/game.apk").length());
        // This polls because the last progress update may arrive after the install intent; some
        // shown dialog must end up reading 100%.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> {
            TextView percent = first(dialog.findViewById(android.R.id.content), TextView.class);
            return percent != null && "100%".equals(percent.getText().toString());
        }));
    }

    @Test
    public void failedUpdateDownloadClosesItsProgressTellsThePlayerAndKeepsNoFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity game = activity();
        File apk = new File(Environment.getExternalStorageDirectory(), ".yhy/game.apk");
        MockResponse notFound = new MockResponse().setResponseCode(404).setBody("not found");
        MockResponse broken = new MockResponse().setBody(new Buffer().write(new byte[10_000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
        String local = "http://127.0.0.1:" + server.getPort();
        // Three failure modes, paired by index with bases: a 404, a body cut off mid-stream, and a
        // connection to port 1 on this machine.
        MockResponse[] answers = {notFound, broken, broken};
        String[] bases = {local, local, "http://127.0.0.1:1"};
        for (int i = 0; i < bases.length; i++) {
            replies.put("/files/game.apk", answers[i]);
            String base = bases[i];
            SDKInitBean update = new Gson().fromJson("{\"isUpdate\":\"1\",\"apkUrl\":\"" + base + "/files/game.apk\"}", SDKInitBean.class);
            new DownLoadApkManager(game).updatGameApk(game, update);
            press("继续");
            await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            // No partial APK may remain after any of the failures.
            assertFalse(apk.exists());
            assertEquals("游戏更新下载失败，请检查网络后重新进入游戏", ShadowToast.getTextOfLatestToast());
            // Resetting the toast means the next round cannot pass on the previous round's toast.
            ShadowToast.reset();
        }
    }
}
