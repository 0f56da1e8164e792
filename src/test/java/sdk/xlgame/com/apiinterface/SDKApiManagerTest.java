package sdk.xlgame.com.apiinterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SDKApiManagerTest {

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SDKApiManager.getInstance().onCreate(this);
        }
    }

    @Test
    public void onCreateLoadsSuperSDKFromShippedConfig() {
        System.out.println("Robolectric runs Android SDK " + Build.VERSION.SDK_INT);
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(0, SDKPublicInfo.getInstance().getInitConfigInfo().getPartner());

        SDKApiManager.getInstance().onExitGame();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏？", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
    }
}
