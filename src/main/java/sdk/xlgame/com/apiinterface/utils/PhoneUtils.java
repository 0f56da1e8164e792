/*
 * Gathers device and app facts: a device identifier with a type code, Android ID and IMEI backups,
 * MAC, IPv4 address, network type, screen size, orientation, package details and app label.
 * getIMEI goes through getImeiInfo. That method seeds a map from the OAID cached in
 * SharedPreferences by SDKSPDataUtil, then lets setExtDeviceInfo fill in the backups and replace
 * the identifier when the cached one is unusable. The static String fields deviceId,
 * ext_androidId, ext_imei and deviceType are map keys, not device values. Several methods cast the
 * Context to Activity, so callers must pass an Activity.
 */
package sdk.xlgame.com.apiinterface.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import sdk.xlgame.com.apiinterface.oaid.OaidManager;

public class PhoneUtils {
    public static final String  OS= "android";
    /**
     * MODE holds Build.MODEL, and OSVER prefixes the release name with "android+", so release 10
     * gives "android+10".
     */
    public static final String  MODE=Build.MODEL;
    public static final String  OSVER="android+"+Build.VERSION.RELEASE;

    /**
     * Map keys used by getImeiInfo and setExtDeviceInfo. They are not static final, so reassigning
     * one changes the key that every later call writes and reads.
     */
    public static String deviceId ="deviceId";
    public static String ext_androidId ="ext_androidId";
    public static String ext_imei ="ext_imei";
    public static String deviceType ="deviceType";

    /**
     * Returns "" when the wifi service, its connection info or its MAC is missing.
     */
    public static String  getMac(Context mContext){
        String strMacStr = "";
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                strMacStr = info.getMacAddress();
            }
        }
        return strMacStr;
    }
    /*    * 获取唯一标识 IMEI AndroidId UUID
    */
    public static String getIMEI(Context mContext){
        // Returns whatever getImeiInfo chose for deviceId (cached OAID, Android ID, IMEI or UUID),
        // so despite the method name the result is not necessarily an IMEI.
        Map<String, String> map = getImeiInfo(mContext);
        if(map!=null){
            return map.get(deviceId);
        }
        return "";
    }
    /*    * 获取唯一标识 IMEI AndroidId UUID
     * 拿来做为登录的值，
     * 注意：优先使用缓存的oaid，如果获取不到oaid的话
     * 1、获取AndroidId
     * 2、获取手机IMEI
     * 3、获取UUID
     */
    public static Map<String, String> getImeiInfo(Context mContext) {
        OaidManager manager=new OaidManager();
        Map<String, String> devicesKey = new HashMap<String, String>();
        // deviceType starts as "1". It keeps that value only while OaidManager reports no type and
        // the cached OAID stays usable in setExtDeviceInfo.
        devicesKey.put(deviceType, "1");

        try {
            SDKSPDataUtil sdkspDataUtil=new SDKSPDataUtil();
            String sp_oaid=sdkspDataUtil.getSPreferencesData(mContext, SDKSPDataUtil.SP_DB_OAID_NAME,"oaid");
            UtilsSdkLog.d("获取到IMEI先获取缓存OAID = "+sp_oaid);

            // getSPreferencesData returns "" for a missing entry, so an absent OAID is stored here
            // as "" and replaced later in setExtDeviceInfo.
            devicesKey.put(deviceId, sp_oaid);

            // The context is cast to Activity here and again in setExtDeviceInfo, so it must be an
            // Activity.
            String mDeviceType = manager.getDeviceType((Activity) mContext);
            if(mDeviceType!=null && !"".equals(mDeviceType)){
                devicesKey.put(deviceType, mDeviceType);
            }

            setExtDeviceInfo(mContext, devicesKey, manager);

        } catch (Exception e) {
            // Any exception in the OAID path still runs setExtDeviceInfo, which fills the backups
            // and a fallback identifier from whatever the map held when the exception was thrown.
            setExtDeviceInfo(mContext, devicesKey, manager);
        }

        return devicesKey;
    }

    /**
     * 备份几个重用手机信息
     * @param mContext
     * @param devicesKey
     * @param manager 可为null
     */
    public static void setExtDeviceInfo(Context mContext, Map<String, String> devicesKey, OaidManager manager) {
        String androidId;
        String imei;
        // A null manager is allowed; a fresh OaidManager is created in its place.
        if(manager == null){
            manager = new OaidManager();
        }
        Activity activity = (Activity) mContext;

        androidId = manager.getAndroidId(activity);
        // The literal text "null" counts as absent, just like null or "", and the backup is then
        // stored as "".
        if(androidId!=null && !"".equals(androidId) && !"null".equals(androidId)){
            devicesKey.put(ext_androidId, androidId);
        }else{
            devicesKey.put(ext_androidId, "");
        }
        imei = manager.getImei(activity);
        if(imei!=null && !"".equals(imei) && !"null".equals(imei)){
            devicesKey.put(ext_imei, imei);
        }else{
            devicesKey.put(ext_imei, "");
        }
        boolean isDevice = true;
        // isDevice starts true, so a map with no deviceId entry also goes through the fallback
        // chain. An existing id is kept only when it is not empty, not null, not the all-zero UUID
        // text and does not start with "auuid-".
        if(devicesKey.containsKey(deviceId)) {
            String deviceId = devicesKey.get(PhoneUtils.deviceId);
            if ("".equals(deviceId) || deviceId == null || "00000000-0000-0000-0000-000000000000".equals(deviceId) || deviceId.startsWith("auuid-")) {
                isDevice = true;
            } else {
                isDevice = false;
            }
        }

        // Fallback order: a usable Android ID sets type "3", otherwise a usable IMEI sets "2",
        // otherwise OaidManager.getUUID sets "4". Example: cached OAID "" and androidId "abc" give
        // deviceId "abc" and deviceType "3".
        if(isDevice){
            if(androidId!=null && !"".equals(androidId) && !"null".equals(androidId)){
                devicesKey.put(deviceType, "3");
                devicesKey.put(deviceId, androidId);
            }else if(imei!=null && !"".equals(imei) && !"null".equals(imei)){
                devicesKey.put(deviceType, "2");
                devicesKey.put(deviceId, imei);
            }else{
                String uuid = manager.getUUID(activity);
                devicesKey.put(deviceType, "4");
                devicesKey.put(deviceId, uuid);
            }
        }
    }

    /**
     * Builds "width*height". If reading the metrics throws, whatever was read before the exception
     * is used, with 0 for the rest, so the result can be "0*0". Both return paths format the
     * string the same way.
     */
    private static String getDisplayScreenResolution(Context mContext) {
        String DisplayScreenResolution = "";
        int mWpixels = 0;
        int mHpixels = 0;
        try {
            mHpixels = mContext.getResources().getDisplayMetrics().heightPixels;
            mWpixels = mContext.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            DisplayScreenResolution = mWpixels + "*" + mHpixels;
            return DisplayScreenResolution;
        }
        DisplayScreenResolution = mWpixels + "*" + mHpixels;
        return DisplayScreenResolution;
    }

    /**
     * Parses the part before "*"; for "1080*2340" this returns 1080.
     */
    public static int getWpixels(Context mContext) {
        String DisplayScreenResolution = getDisplayScreenResolution(mContext);
        int i = DisplayScreenResolution.indexOf("*");
        return Integer.valueOf(DisplayScreenResolution.substring(0, i));
    }
    public static int getHpixels(Context mContext) {
        String DisplayScreenResolution = getDisplayScreenResolution(mContext);
        // Parses the part after "*"; for "1080*2340" this returns 2340.
        int i = DisplayScreenResolution.indexOf("*") + 1;
        return Integer.valueOf(DisplayScreenResolution.substring(i));
    }

    //获取手机的orientaction 参数
    public static int getOrientation(Activity context){
        // Every branch returns the configuration's orientation unchanged; the checks only single
        // out landscape and portrait.
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return Configuration.ORIENTATION_LANDSCAPE;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return ori;
    }

    /**
     * 获取网络类型 | 4:WIFI，5:移动网络
     */
    public static String getNetworkType(Activity apiActivity) {
        // Returns "4" for a connected wifi network, "5" for a connected mobile network, and ""
        // when there is no connection or another network type.
        String netType = "";

        ConnectivityManager cm = (ConnectivityManager) apiActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {//判断是否为wifi
                return "4";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "5";
            }
        }
        return netType;
    }
    //ip 的相关实现
    public static String getPhoneIp() {
        // Returns the first non-loopback IPv4 address found across all interfaces, in enumeration
        // order. Returns "" if there is none or if any exception is thrown.
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return ipaddress;
    }

    //apk相关信息
    public static String getApkPackageNameAndVersion(Context mContext, String apkType) {
        // apkType "2" selects versionName, "3" selects versionCode as text, and any other value
        // selects the package name. A failed package lookup, or a null apkType, throws inside the
        // try and yields "".
        String reStr = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            String mApkVersionName = packageInfo.versionName;
            int mApkVersionCode = packageInfo.versionCode;
            String mApkPackageName = packageInfo.packageName;
            if (apkType.equals("2")) {
                reStr = mApkVersionName;
            } else if (apkType.equals("3")) {
                reStr = mApkVersionCode + "";
            } else {
                reStr = mApkPackageName;
            }
            return reStr;
        } catch (Exception e) {

        }
        return reStr;
    }

    /**
     * 获取游戏显示的游戏名
     *
     * @return
     */
    public static String getGameName(Activity apiActivity) {
        String gameName = "";

        try {
            PackageManager packageManager = apiActivity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(apiActivity.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string rather than a resource.
            // getString(0) then throws and "" is returned.
            int labelRid = packageInfo.applicationInfo.labelRes;
            gameName = apiActivity.getResources().getString(labelRid);
        } catch (Exception e) {

        }

        return gameName;
    }
}
