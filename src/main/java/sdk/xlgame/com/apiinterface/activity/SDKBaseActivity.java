/*
 * Base activity that hides the title bar and goes full screen, then turns on SDKDisplayCutout's
 * full-screen mode.
 */
package sdk.xlgame.com.apiinterface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import sdk.xlgame.com.apiinterface.utils.SDKDisplayCutout;

public class SDKBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before a subclass sets its content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SDKDisplayCutout sdkDisplayCutout = new SDKDisplayCutout(this);
        sdkDisplayCutout.openFullScreenModel(true);
    }
}
