/*
 * Application subclass whose onCreate adds nothing to the default startup.
 */
package sdk.xlgame.com.apiinterface;

import android.app.Application;

public class SDKApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
