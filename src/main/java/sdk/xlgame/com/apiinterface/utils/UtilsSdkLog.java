/*
 * Sends messages to android.util.Log, and setting isOffLog mutes every overload. Most overloads
 * log under the fixed TAG and may prefix a label or the tag object's class name. The two-string e
 * and i overloads use the caller's first argument as the tag.
 */
package sdk.xlgame.com.apiinterface.utils;

import android.util.Log;

public class UtilsSdkLog
{
    static String TAG = "JSDK-LOG";
    static boolean isOffLog = false;

    public static void d(String message)
    {
        if (!isOffLog) Log.d(TAG, message);
    }

    public static void d(String label, String message)
    {
        // A null label is not equal to "", so it is printed as "null  :  " before the message.
        if (!"".equals(label))
            label += "  :  ";
        if (!isOffLog) Log.d(TAG, label + message);
    }

    public static void d(Object tag, String message)
    {
        String className = "";
        if (tag != null)
        {
            className = tag.getClass().getName() + "  :  ";
        }
        if (!isOffLog) Log.d(TAG, className + message);
    }

    public static void e(String message)
    {
        if (!isOffLog) Log.e(TAG, message);
    }

    public static void e(String type, String message)
    {
        if (!isOffLog) Log.e(type, message);
    }

    public static void i(String message)
    {
        if (!isOffLog) Log.i(TAG, message);
    }

    /**
     * The parameter shadows the static TAG, so the caller's value is the log tag here.
     */
    public static void i(String TAG, String message)
    {
        if (!isOffLog) Log.i(TAG, message);
    }
}
