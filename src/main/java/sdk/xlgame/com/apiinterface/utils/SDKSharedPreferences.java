/*
 * Wraps Android SharedPreferences for an Activity, and every method opens the named file in
 * private mode. saveSharedPreferences replaces the whole file with the given map.
 * getSharedPreferencesData reads one string back, defaulting to empty, and getSharedPreferences
 * hands out the raw object.
 */
package sdk.xlgame.com.apiinterface.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Map;

public class SDKSharedPreferences
{

    public static String getSharedPreferencesData(Activity activity, String storageName, String sign){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(storageName, Activity.MODE_PRIVATE);
        // Returns an empty string, not null, when the key is absent.
        return sharedPreferences.getString(sign,"");
    }

    public static void saveSharedPreferences(Activity activity, String storageName, Map<String,Object> data){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(storageName,Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() runs before the puts, so on commit every key not in data is removed; a null map
        // simply empties the file.
        editor.clear();
        if(data != null){
            for(String sign:data.keySet()){
                // Each value is cast to String, so a non-String value throws ClassCastException
                // before commit is reached and nothing is written.
                editor.putString(sign, (String) data.get(sign));
            }
        }
        editor.commit();
    }

    public static  SharedPreferences getSharedPreferences(Activity activity,String storageName){
        return activity.getSharedPreferences(storageName,Activity.MODE_PRIVATE);
    }
}
