/*
 * Resolves one device identifier string and delivers it through an SDKPublicCallBack, recording in
 * preferences which source produced it: 1 for the cached value or OAID, 2 for IMEI, 3 for Android
 * ID, 4 for a generated UUID. getSDKOaid first tries the preference cache, then the MSA SDK
 * through OAIDHelper. If that SDK cannot start, it asks for a permission through
 * SDKCheckPermission; otherwise it arms a 3-second timeout. The MSA listener and the timeout both
 * test and set isCallBack, so only the first of them answers.
 */
package sdk.xlgame.com.apiinterface.oaid;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import sdk.xlgame.com.apiinterface.listener.SDKCheckPermissionCallback;
import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;
import sdk.xlgame.com.apiinterface.permission.SDKCheckPermission;
import sdk.xlgame.com.apiinterface.utils.SDKSPDataUtil;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class OaidManager {

    /**
     * Set once a result has been delivered by the cache, the MSA listener or the 3-second
     * timeout; a later listener answer is then ignored.
     */
    boolean isCallBack = false;

    /**
     * Preference key under which the resolved identifier is cached, whatever its source; getUUID
     * reads and writes the same key.
     */
    String key = "oaid";

    /**
     * Preference key for the source type code (1 to 4), written by setDeviceType and read by
     * getDeviceType.
     */
    String devideType = "devideType";

    /**
     * Receives the result of OAIDHelper.getDeviceIds; it starts true, so a listener call that
     * arrives before that result is assigned still passes the listener's check.
     */
    private boolean isOAID = true;

    private String dbName = "jsdkDb";

    /** 等待系统授权结果的权限检查，游戏转发的 onRequestPermissionsResult 交给它 */
    public static SDKCheckPermission waitingPermission = null;

    /**
     * Answers synchronously on a cache hit, and otherwise later from the MSA listener, the
     * permission result or the timeout. The activity is held for preference writes and system
     * lookups in those later calls.
     */
    public void getSDKOaid(final Activity activity, final SDKPublicCallBack sdkPublicCallBack) {

        try {
            SDKSPDataUtil spDataUtil = new SDKSPDataUtil();
            String oaid = spDataUtil.getSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME,key);
            UtilsSdkLog.d("初始化之前先获取缓存OAID = "+oaid);

            // A non-empty cached value wins: for example, a stored "auuid-…" value from an earlier
            // run is returned at once with type 1, without starting the MSA SDK.
            if (!"".equals(oaid)){
                isCallBack = true;
                setDeviceType(activity,"1");
                sdkPublicCallBack.callback(oaid);
            }else {
                // The returned boolean replaces isOAID; false means InitSdk returned one of the
                // codes that OAIDHelper maps to failure.
                isOAID = new OAIDHelper(new OAIDHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(String mOaid) {
                        UtilsSdkLog.d("获取到OAID","oaid = "+mOaid+"   "+System.currentTimeMillis());
                        // Drops the answer if the SDK could not start or if the cache or the
                        // timeout already answered, so on this path the game's callback runs at
                        // most once.
                        if (isOAID && !isCallBack) {
                            Map<String, String> playsM = new HashMap<String, String>();
                            // Type 1 is written first; the fallback branches below write 2, 3 or 4
                            // for the same key after it.
                            setDeviceType(activity,"1");
                            isCallBack = true;
                            // An OAID is used only when it is non-null, non-empty, not the text
                            // "null" and not the other rejected literal.
                            if (mOaid != null && !"".equals(mOaid) && !"null".equals(mOaid) && !"00000000-0000-0000-0000-000000000000".equals(mOaid)) {
                                playsM.put(key, mOaid);
                            }else{
                                // Fallback order here is Android ID, then IMEI, then a cached or
                                // generated UUID; for example, an empty Android ID with an IMEI
                                // present stores the IMEI with type 2.
                                String androidId = getAndroidId(activity);
                                String imei = getImei(activity);
                                if (androidId == null || "".equals(androidId) || "null".equals(androidId)) {
                                    if (imei == null || "".equals(imei) || "null".equals(imei)) {
                                        setDeviceType(activity,"4");
                                        String uuid = getUUID(activity);
                                        playsM.put(key, uuid);
                                    }else{
                                        setDeviceType(activity,"2");
                                        playsM.put(key, imei);
                                    }
                                }else{
                                    setDeviceType(activity,"3");
                                    playsM.put(key, androidId);
                                }
                            }
                            // Whichever value was chosen is cached under key, so the next
                            // getSDKOaid call returns it from the cache branch.
                            SDKSPDataUtil spDataUtil = new SDKSPDataUtil();
                            spDataUtil.saveSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME, playsM);
                            sdkPublicCallBack.callback(playsM.get(key));
                        }
                    }
                }).getDeviceIds(activity);
                // InitSdk reported failure, so identification falls back to IMEI or Android ID
                // after a permission check; on this path only getUUID saves an identifier.
                if (!isOAID) {
                    UtilsSdkLog.d("不能获取到OAID");
                    //提示有无权限
                    SDKCheckPermissionCallback sdkCheckPermissionCallback = new SDKCheckPermissionCallback() {
                        @Override
                        public void callback(boolean isSuccess) {
                            // Cleared first, so the static slot no longer routes permission
                            // results to this finished check.
                            waitingPermission = null;
                            if (isSuccess) {
                                UtilsSdkLog.d( "有权限");
                                String imei = "";
                                try {
                                    TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                                    // getImei is used from API 26 and getDeviceId on older
                                    // releases; either may throw, and the catch then leaves imei
                                    // empty.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        imei = telephonyManager.getImei();
                                    } else {
                                        imei = telephonyManager.getDeviceId();
                                    }
                                    UtilsSdkLog.d("不能获取到OAID : imei" + imei);
                                } catch (Exception e) {
                                    UtilsSdkLog.d("Exception不能获取到imei : e" + e);
                                }
                                // With the permission granted, the order is IMEI, then Android ID,
                                // then UUID, unlike the listener branch, which tries Android ID
                                // before IMEI.
                                if (!TextUtils.isEmpty(imei) && !"null".equals(imei)) {
                                    setDeviceType(activity,"2");
                                    sdkPublicCallBack.callback(imei);
                                }else{
                                    String androidId = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                                    UtilsSdkLog.d("androidId:" + androidId);
                                    if (!"".equals(androidId) && androidId != null) {
                                        setDeviceType(activity,"3");
                                        sdkPublicCallBack.callback(androidId);
                                    }else{
                                        String uuid = getUUID(activity);
                                        sdkPublicCallBack.callback(uuid);
                                    }
                                }
                            } else {
                                // Without the permission, the IMEI is skipped entirely: Android ID
                                // if usable, otherwise a cached or generated UUID.
                                UtilsSdkLog.d("无权限");
                                String androidId = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                                UtilsSdkLog.d("androidId:" + androidId);
                                if (!"".equals(androidId) && androidId != null && !"null".equals(androidId)) {
                                    setDeviceType(activity,"3");
                                    sdkPublicCallBack.callback(androidId);
                                }else{
                                    String uuid = getUUID(activity);
                                    sdkPublicCallBack.callback(uuid);
                                }
                            }
                        }
                    };
                    // Assigned before checkPermission starts, so the slot is already set when a
                    // forwarded permission result comes back.
                    waitingPermission = new SDKCheckPermission(activity, false,sdkCheckPermissionCallback);
                    waitingPermission.checkPermission();
                }else{
                    // A Handler built without a Looper binds to the calling thread's looper, so
                    // getSDKOaid must run on a thread that has one, such as the main thread.
                    new Handler(){
                        @Override
                        public void dispatchMessage(Message msg) {
                            super.dispatchMessage(msg);
                            // Fires once, 3000 ms after message 12 is sent. If no answer has been
                            // given by then, the game gets the cached or generated UUID, and any
                            // later listener answer is dropped.
                            if(!isCallBack){
                                UtilsSdkLog.d("获取OAID 超时或者获取不到!");
                                isCallBack = true;
                                sdkPublicCallBack.callback(getUUID(activity));
                            }
                        }
                    }.sendEmptyMessageDelayed(12, 3000);
                }
            }
        }catch (Exception ex){
            // Any exception thrown while resolving falls back to Android ID, then to a cached or
            // generated UUID.
            UtilsSdkLog.d(ex.getLocalizedMessage());
            String androidId = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!"".equals(androidId) && androidId != null){
                setDeviceType(activity,"3");
                sdkPublicCallBack.callback(androidId);
            }else{
                String uuid = getUUID(activity);
                sdkPublicCallBack.callback(uuid);
            }
        }
    }

    /**
     * Returns the value already cached under key if there is one; otherwise it stores and returns
     * "auuid-" plus a random UUID. Type 4 is written in both cases.
     */
    public String getUUID(Activity activity){//没有可用的设备标识时，自己生成一个唯一标识并缓存
        SDKSPDataUtil spDataUtil = new SDKSPDataUtil();
        String uuid = spDataUtil.getSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME,key);
        UtilsSdkLog.d("缓存的SD UUID = "+uuid);
        setDeviceType(activity,"4");
        // Requires getSPreferencesData to return a non-null value here; an empty string means
        // nothing is cached yet.
        if(uuid.equals("")){
            uuid = "auuid-"+ UUID.randomUUID().toString();
            Map<String, String> playsM = new HashMap<String, String>();
            playsM.put(key, uuid);
            spDataUtil.saveSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME, playsM);
            setDeviceType(activity,"4");
        }
        return uuid;
    }

    /**
     * Yields "" only if the lookup throws; a missing setting can come back as null, which callers
     * test for along with "" and "null".
     */
    public String getAndroidId(Activity activity){
        String androidId = "";
        try {
            androidId = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            UtilsSdkLog.d("androidId:" + androidId);
        }catch (Exception e){

        }
        return androidId;
    }

    /**
     * Yields "" when the lookup throws, but a null from the telephony call is passed through, so
     * callers check for both.
     */
    public String getImei(Context context){
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                imei = telephonyManager.getImei();
            }else {
                imei = telephonyManager.getDeviceId();
            }
            UtilsSdkLog.d("不能获取到OAID : imei" + imei);
        }catch (Exception e){
            UtilsSdkLog.d("Exception不能获取到imei : e" + e);
            imei = "";
        }
        return imei;
    }

    public void setDeviceType(Activity activity,String type){
        Map<String, String> hashMapOut = new HashMap<String, String>();
        hashMapOut.put(devideType,type);
        SDKSPDataUtil spDataUtil = new SDKSPDataUtil();
        spDataUtil.saveSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME,hashMapOut);
    }

    /**
     * A missing type reads as 1, the same code that the cache and OAID branches write.
     */
    public String getDeviceType(Activity activity){
        SDKSPDataUtil spDataUtil = new SDKSPDataUtil();
        String deviceType = spDataUtil.getSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME, devideType);
        if ("".equals(deviceType)){
            deviceType = "1";
        }
        return deviceType;
    }
}
