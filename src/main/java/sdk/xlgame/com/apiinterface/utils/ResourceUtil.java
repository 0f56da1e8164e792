/*
 * Looks up resource ids by name through Resources.getIdentifier, one wrapper per resource type,
 * always in the running app's package.
 */
package sdk.xlgame.com.apiinterface.utils;

import android.content.Context;

/**
 * 按名字取运行中应用包名下的资源ID，找不到时为0
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * The package is the context's package name, so getLayoutId(context, "x") searches that
     * package's layout/x; a missing name yields 0, which callers must check before using the id.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
