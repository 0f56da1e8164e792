/*
 * Asks for READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE on behalf of an activity and reports the
 * outcome through a single boolean callback. checkPermission reports true at once when
 * CheckSelfPermission passes; otherwise it asks the system. The host activity must then forward
 * its permission result to onRequestPermissionsResult, which reports the result, asks again, or
 * shows a dialog that leads to the app's settings page. The isMustAuthorize flag, set at
 * construction, decides whether a denial is reported as false or pursued further. Once
 * isShowAuthorize is set, it stays set for the life of the object.
 */
package sdk.xlgame.com.apiinterface.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import sdk.xlgame.com.apiinterface.listener.SDKCheckPermissionCallback;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class SDKCheckPermission {

    //是否必须授权
    boolean isMustAuthorize = false;
    //是否显示授予权限设置对话框
    boolean isShowAuthorize = false;
    //是否开始检测授权权限
    boolean isCheckAuthorize = false;
    Activity activity;
    SDKCheckPermissionCallback checkPermissionCallback;


    /**
     * 手动授权权限检查
     * @param activity
     * @param isMustAuthorize
     * @param checkPermissionCallback
     */
    public SDKCheckPermission(Activity activity,boolean isMustAuthorize,SDKCheckPermissionCallback checkPermissionCallback)
    {
        this.activity=activity;
        this.isMustAuthorize=isMustAuthorize;
        this.checkPermissionCallback=checkPermissionCallback;
    }

    public boolean isCheckAuthorize() {
        return isCheckAuthorize;
    }

    public void setCheckAuthorize(boolean checkAuthorize) {
        isCheckAuthorize = checkAuthorize;
    }

    public void checkPermission()
    {
        // 已授权直接回调，否则向系统申请，结果由 onRequestPermissionsResult 回调
        if (new CheckSelfPermission().checkSelfPermission(activity)) {
            checkPermissionCallback.callback(true);
            return;
        }
        // onRequestPermissionsResult never looks at request code 1, so any result forwarded to it
        // is handled as if it answered this request.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
    /**
     * 权限申请结果，执行授权状态回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result decides; an interrupted request (no results) counts as a denial.
        // Granting the first permission reports true even if the others were denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //权限申请成功
            checkPermissionCallback.callback(true);
        } else {
            if(!isMustAuthorize)
            {
                //不必须授权的情况下，直接回调未授权
                checkPermissionCallback.callback(false);
                return;
            }
            //判断是否勾选禁止询问授权
            boolean isOk = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE);
            if (!isOk) {
                UtilsSdkLog.d("玩家点击了 '不在提醒授权提示'需要手动去设置");
                isShowAuthorize=true;
                showRquestPermissionAlert();
            }

            // Nothing in this class clears isShowAuthorize. After it has been set once, a later
            // denial where the rationale check passes neither asks again nor calls the callback.
            if(!isShowAuthorize) {
                //权限申请失败，重新申请权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * 勾选了不在提醒之后，弹出框提示用户去操作手动授权
     */
    public void showRquestPermissionAlert(){
        // The dialog sets no cancelable flag. Closing it any way other than its two buttons runs
        // neither listener, so no callback is made.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("需要手动授权电话权限和存储权限!");
        builder.setPositiveButton("去授权",new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity,"去授权",Toast.LENGTH_SHORT).show();

                // Opens the system app-details screen for this package. No callback fires on this
                // path, and nothing here notices when the user comes back from settings.
                Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package",activity.getApplicationContext().getPackageName(),null));
                activity.startActivity(intent);
                dialog.dismiss();
            }

        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳过授权
                checkPermissionCallback.callback(true);
            }
        });
        builder.show();

    }
}
