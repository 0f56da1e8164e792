/*
 * Stores string values in SharedPreferences and mirrors one key into a hidden file on external
 * storage. The SharedPreferences helpers read, bulk-write and clear a named preferences file.
 * writeReadValueToSDFile combines them. Without storage permission or a mounted card it uses
 * preferences only. With both, it prefers the stored preference value, then a value already in the
 * file, and otherwise writes key=value to the file. It returns the value the caller should use.
 */
package sdk.xlgame.com.apiinterface.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import sdk.xlgame.com.apiinterface.permission.CheckSelfPermission;

/**
 * 可以读取本地数据的内容
 */
public class SDKSPDataUtil {
    //SD卡下默认目录名
    String SD_DIRECTORY_NAME=".yhy";

    //默认SP的名字
    String SP_DB_NAME="yhy_db_name";

    //imei 数据库
    public static String YHY_DEVOCE_IMEI="yhy_devoce_imei.txt";

    public static String SP_KEY_DATA_LOG_CACHE_NAME="data_key";
    public static String SP_DB_DATA_LOG_CACHE_NAME="DB_DATA_LOG_CACHE";

    public static String SP_DB_OAID_NAME="DB_OAID";

    //定义支付缓存名称
    public static String SP_KEY_DATA_PAY_CACHE_NAME="data_pay_key";


    /**
     * SP的数据的获取
     * @param mContext
     * @param dbName 有需求的数据库名
     * @return
     */
    public String getSPreferencesData(Context mContext, String dbName,String key)
    {
        // A missing key and a stored literal "null" both come back as "", so callers cannot tell
        // the two apart.
        String value="null";
        SharedPreferences sharedPreferences=mContext.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        value=sharedPreferences.getString(key, "null") ;

        //修复nul的提示
        if("null".equals(value)){
            value="";
        }
        return value;
    }


    //删除单个数据库的缓存
    public boolean deleteSPreferencesData(Context mContext, String dbName) {
        // clear removes every key in that preferences file, not one value. commit writes
        // synchronously and returns whether the write succeeded.
        return  mContext.getSharedPreferences(dbName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 保存历史数据的操作
     * @param mContext
     * @param dbName
     * @param dataMap
     * @return
     */
    public void saveSPreferencesData(Context mContext, String dbName,Map<String,String> dataMap)
    {
        SharedPreferences sharedPreferences=mContext.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // A null map writes nothing. Keys already stored but absent from the map are kept.
        if(dataMap!=null){
            for(String key:dataMap.keySet()){
                editor.putString(key,dataMap.get(key));
            }
            editor.commit();
        }
    }

    /**
     * 判断SD卡是否存在
     */
    public boolean isExitsSdk(){
        if(!android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return false;
        }
        return true;
    }
    /**
     * 写文件处理
     *
     * @param dpath 可以为空，默认SD_DIRECTORY_NAME
     * @param filename 对应存的文件名称
     * @param sharedpreferencesName 保存的sharedpreferences名字  可以为空，SP_DB_NAME 默认
     * @param key 保存sharedpreferences.xml 的key值。
     * @param value 保存值
     * @return
     */
    public String writeReadValueToSDFile(Context mContext, String dpath, String filename,String sharedpreferencesName, String key, String value) {
        try {
            //1.检查是否有写SD权限，如果没有返回本地
            CheckSelfPermission checkSelfPermission=new CheckSelfPermission();
            // The context must be an Activity. Otherwise the cast throws, and the catch at the end
            // returns value without saving anything.
            boolean isGetPermission=checkSelfPermission.checkSelfPermission((Activity)mContext);
            UtilsSdkLog.d("XSD isGetPermission1:"+isGetPermission);
            if(!isExitsSdk()){
                isGetPermission=false;
            }
            UtilsSdkLog.d("---> getSPreferencesData <---");
            UtilsSdkLog.d("XSD isGetPermission2:"+isGetPermission);

            if(sharedpreferencesName==null || "".equals(sharedpreferencesName)){
                sharedpreferencesName=SP_DB_NAME;
            }
            // The preference value is read once, before the branch, so both the preferences-only
            // path and the file path start from the same stored value.
            String dbValue=getSPreferencesData(mContext,sharedpreferencesName,key);
            UtilsSdkLog.d("XSD dbValue1:"+dbValue);
            //2.直接获取sharedpreferences保存的值
            if(!isGetPermission){
                // On the preferences-only path, the first call stores value and returns it; later
                // calls return the stored value and ignore the new one. Example: a first call with
                // "A" saves and returns "A", and a later call with "B" returns "A".
                if("".equals(dbValue)){
                    Map<String,String> dbMap=new HashMap<>();
                    dbMap.put(key,value);
                    saveSPreferencesData(mContext,sharedpreferencesName,dbMap);
                    //可以保存本地的数据
                    dbValue=value;
                }
                UtilsSdkLog.d("XSD dbValue2:"+dbValue);
                return dbValue;
            }else {
                //已有sharedpreferences的值时，用它作为写入文件的值
                if(!"".equals(dbValue)){
                    UtilsSdkLog.d("SPreferencesData dbValue: " + dbValue);
                    UtilsSdkLog.d("XSD dbValue3:"+dbValue);
                    // A stored preference value replaces the passed value for the file step, but
                    // the preference itself is not written on this path.
                    value=dbValue;
                }
            }

            File sdCardDir = Environment.getExternalStorageDirectory();// SDCard
            if(dpath==null || "".equals(dpath)){
                dpath=SD_DIRECTORY_NAME;
            }
            // 得到SDCard下的文件结构
            File yhySdkPath = new File(sdCardDir.getAbsoluteFile(), dpath);
            // The file name gets a leading dot, so filename "imei.txt" in the default directory
            // becomes .yhy/.imei.txt under external storage. mkdir creates only the last directory
            // level.
            File yhySdkFile = new File(yhySdkPath.getAbsoluteFile(), "."+filename);
            if (!yhySdkPath.exists()) {
                // 如果不存在创建目录
                yhySdkPath.mkdir();
                UtilsSdkLog.d("Create the dirFile:" + yhySdkPath.getAbsolutePath());
            }
            if (!yhySdkFile.exists()) {
                // 如果不存在创建文件
                yhySdkFile.createNewFile();
                UtilsSdkLog.d("Create the fileFile:" + yhySdkFile.getAbsolutePath());

            }
            // 首先读文件内容,如果没有内容,或者没有找到这个key的值,  然后写入这个值
            InputStream inputStream = new FileInputStream(yhySdkFile);

            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream, "UTF-8");
            String line;
            // Only a line that starts with key followed by "=" matches, and reading stops at the
            // first match.
            boolean isGet = false;
            try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                while ((line = bufferedReader.readLine()) != null) {
                    line = line.trim();

                    if (line.startsWith(key + "=")) {
                        isGet = true;
                        break;
                    }
                }
            }

            if (isGet) {
                // Everything after the first "=" is the value: "k=a=b" reads back as "a=b". A line
                // "k=" has an empty value, so key=value is written below.
                String[] tmpStr = line.split("=", 2);
                if (!"".equals(tmpStr[1])) {
                    UtilsSdkLog.d("XSD value1:"+tmpStr[1]);
                    return tmpStr[1];
                }
            }
            // 如果没有得到值,将key=value写到这个文件中
            try (OutputStream vos = new FileOutputStream(yhySdkFile)) {
                // FileOutputStream without append truncates the file, so afterwards it holds only
                // this one key=value pair, with no trailing newline.
                StringBuffer tmpStrBuilder = new StringBuffer();
                tmpStrBuilder.append(key + "=" + value);

                byte[] xByte = tmpStrBuilder.toString().getBytes("UTF-8");
                vos.write(xByte);
            }
            UtilsSdkLog.d("XSD value2:"+value);
            return value;
        } catch (Exception e) {
            //本地没有权限读取的事件
            UtilsSdkLog.d("No permission to write SD | "+e.getMessage());
            // Any exception, including a failed file create, read or write, returns value, which
            // may already have been replaced by the stored preference value.
            return value;
        }
    }
}
