/*
 * Lets an activity's window lay out into the display cutout on its short edges, but only when full
 * screen is requested on Android 9 (API 28) or later; otherwise the window is left as it is.
 */
package sdk.xlgame.com.apiinterface.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 刘海屏适配：全屏时内容延伸到刘海区域
 */
public class SDKDisplayCutout {
    private Activity activity;

    public SDKDisplayCutout(Activity activity) {
        this.activity = activity;
    }

    public void openFullScreenModel(boolean isOpen) {
        // Android 9.0 以下由各厂商自行处理，这里不做处理
        if (!isOpen || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Edits to the attributes are applied only through setAttributes.
        activity.getWindow().setAttributes(lp);
    }
}
