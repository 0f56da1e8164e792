/*
 * Drives the in-game update of the app's own apk. It reads the update flag and url from the init
 * response, may ask the player first, downloads with a progress dialog, then hands the file to the
 * system installer. updatGameApk stores the url and flag and posts the decision to the UI thread.
 * loadApk shows DownLoadProgressView and starts DownLoadUtil.downLoadUrl, whose listener sends a
 * file already on disk (tip "0") to installapkTips and a fresh download (tip "1") to installApk.
 * The fields apkUrl, apkfile, tipsDiag and the progress dialog are shared across these callbacks,
 * so each new prompt or download replaces the previous reference.
 */
package sdk.xlgame.com.apiinterface.downloadapk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

import sdk.xlgame.com.apiinterface.bean.SDKInitBean;
import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;
import sdk.xlgame.com.apiinterface.utils.PhoneUtils;
import sdk.xlgame.com.apiinterface.utils.SDKDialogUtils;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

/**
 * Game update apk management
 */
public class DownLoadApkManager {

    /**
     * Set once by the constructor. loadApk, installapkTips and installApk use this one, not the
     * activity passed to updatGameApk.
     */
    Activity activity = null;
    SDKDialogUtils sdkDialogUtils = null;
    DownLoadProgressView downLoadProgressView = null;
    /**
     * Set only when the download listener reports success. The install prompt's buttons read it,
     * so it points at the last file DownLoadUtil reported.
     */
    private File apkfile = null;
    private String isUpdate = "0";
    private String apkUrl = "";
    /**
     * Holds whichever prompt dialog was shown last, either the network prompt or the install
     * prompt. Button callbacks dismiss it through this field.
     */
    private Dialog tipsDiag;

    public DownLoadApkManager(Activity activity) {
        this.activity = activity;
    }


    /**
     * Apk update
     * @param activity
     * @param response
     */
    public void updatGameApk(final Activity activity,final SDKInitBean response){

        // Kept in fields because the posted runnable and the later download steps read them after
        // this method has returned.
        apkUrl = response.getApkUrl();
        isUpdate = response.getIsUpdate();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Only when an update is flagged and the url is not empty
                if("1".equals(isUpdate)&&(!"".equals(apkUrl))){
                    String networktype = PhoneUtils.getNetworkType(activity);
                    //Network type "5": ask before downloading unless the apk is already there
                    if("5".equals(networktype)){
                        // This local shadows the field, so the found file is not kept. loadApk's
                        // download step looks it up again and reports it as "0", which leads to
                        // the install prompt rather than a direct install.
                        File apkfile = new DownLoadUtil().isLoadapkOk(apkUrl);
                        if(apkfile!=null){
                            // The apk is already stored locally
                            loadApk();
                        }else{
                            // to update
                            LinearLayout.LayoutParams mViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            DownLoadInstallTipsView downLoadInstallTipsView = new DownLoadInstallTipsView(activity, new SDKPublicCallBack() {
                                @Override
                                public void callback(String code) {
                                    // The left button closes the prompt and downloads. Any other
                                    // code opens Wi-Fi settings and leaves the prompt open, so the
                                    // player can come back and tap the left button.
                                    if (DownLoadInstallTipsView.LEFT_BUTTON.equals(code)) {
                                        if (tipsDiag != null) {
                                            tipsDiag.dismiss();
                                        }
                                        loadApk();
                                    } else {

                                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                        activity.startActivity(intent);

                                    }

                                }
                            });
                            downLoadInstallTipsView.initTipsViewConfig("继续", "设置", "当前处于非wifi情况下是否继续下载?");
                            SDKDialogUtils js = new SDKDialogUtils();
                            // Stored in tipsDiag so the left-button branch above can close it.
                            tipsDiag = js.dialogAddView(activity, downLoadInstallTipsView, mViewParams, false);
                        }
                    }else{
                        loadApk();
                    }
                }
            }
        });
    }

    /**
     * Start downloading apk
     */
    private void loadApk(){

        //Display parameters and progress bar
        sdkDialogUtils = new SDKDialogUtils();
        // A new progress view and dialog are made on every call, including a re-download from
        // installapkTips. The listener reaches them through the fields, so it acts on whichever
        // ones are current when it fires.
        downLoadProgressView = new DownLoadProgressView(activity);
        LinearLayout.LayoutParams mViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sdkDialogUtils.dialogAddView(activity, downLoadProgressView, mViewParams,true);

        DownLoadUtil loadUtil = new DownLoadUtil();
        loadUtil.downLoadUrl(apkUrl,new DownLoadListenner() {
            @Override
            public void onDownloadSuccess(String tips,File file) {
                // Runs synchronously inside downLoadUrl when the file already existed, or on
                // OkHttp's callback thread after a fresh download.
                apkfile = file;
                //Close the progress dialog
                if(sdkDialogUtils.getDialog().isShowing()){
                    sdkDialogUtils.getDialog().dismiss();
                }
                //The apk already existed locally: ask before installing
                if("0".equals(tips)){
                    installapkTips();
                }else if("1".equals(tips)){
                    UtilsSdkLog.d("onDownloadSuccess:"+file.getAbsolutePath());
                    //Freshly downloaded: install it
                    installApk(file);
                }
            }

            @Override
            public void onDownloading(int progress) {
                // Called after every chunk with the percentage computed in DownLoadUtil. The view
                // posts the text change to the UI thread itself.
                if(downLoadProgressView!=null){
                    downLoadProgressView.setDownProgressTipsVaue(progress);
                }

            }

            @Override
            public void onDownloadFailed(final String error) {
                UtilsSdkLog.d("onDownloadFailed:" + error);
                // A failure can arrive from OkHttp's background thread, so the dialog and the
                // toast are handled on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Close the progress dialog and tell the player
                        sdkDialogUtils.getDialog().dismiss();
                        Toast.makeText(activity, "游戏更新下载失败，请检查网络后重新进入游戏", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * apk path prompt
     */
    private void installapkTips(){
        if(activity!=null){
            // The prompt is built on the UI thread because this method is reached from download
            // callbacks that may run on another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams mViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    DownLoadInstallTipsView downLoadInstallTipsView = new DownLoadInstallTipsView(activity, new SDKPublicCallBack() {
                        @Override
                        public void callback(String code) {
                            //The tapped prompt closes; installApk or loadApk opens the next one
                            tipsDiag.dismiss();
                            // Install reuses apkfile. Re-download deletes the file first, so
                            // DownLoadUtil's existence check misses and a fresh copy is fetched
                            // and reported as "1".
                            if(DownLoadInstallTipsView.LEFT_BUTTON.equals(code)){
                                // Here continue to install the apk
                                installApk(apkfile);

                            }else{

                                //Determine whether the file exists, delete
                                if(apkfile.exists()){
                                    apkfile.delete();
                                }
                                //Re-download
                                loadApk();
                            }

                        }
                    });
                    downLoadInstallTipsView.initTipsViewConfig("安装","下载","游戏包已下载,请继续安装或者安装失败重新下载!");
                    SDKDialogUtils js = new SDKDialogUtils();
                    // This overwrites tipsDiag, so the callback above dismisses this prompt unless
                    // a newer one has replaced it.
                    tipsDiag = js.dialogAddView(activity,downLoadInstallTipsView, mViewParams,false);
                }
            });
        }
    }

    /**
     * Install apk
     */
    private void installApk(File file){
        try {

            // The install/re-download prompt is queued before the installer starts. It is waiting
            // when the player returns, whether the install went through, was cancelled, or was
            // stopped by the permission check below.
            installapkTips();
            if(activity!=null){

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" +file.getAbsolutePath()), "application/vnd.android.package-archive");

                //Judging version level above N
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // android 7.0 system to solve the error loading package problem
                    Uri fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On O and later without the install-unknown-apps grant, the player is
                        // sent to that setting and this attempt ends. The prompt queued above lets
                        // them tap install again.
                        if (!activity.getPackageManager().canRequestPackageInstalls()) {
                            startInstallPermissionSettingActivity();
                            return;
                        }
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(intent);
            }
        }catch (Exception e) {

            // Any failure here is only logged. The player is left with the install prompt.
            UtilsSdkLog.d(e.getLocalizedMessage());
        }

    }

    /**
     *Set prompt to install permissions
     */
    private void startInstallPermissionSettingActivity() {
        // No package Uri is attached to this intent.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
