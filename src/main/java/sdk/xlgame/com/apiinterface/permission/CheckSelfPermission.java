/*
 * Returns true only when READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are both granted to the
 * activity; either one missing gives false.
 */
package sdk.xlgame.com.apiinterface.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 检查电话和存储权限是否已授予
 */
public class CheckSelfPermission {

    public boolean checkSelfPermission(Activity activity) {
        // && stops at the first denied permission; this only checks and never asks the user.
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
