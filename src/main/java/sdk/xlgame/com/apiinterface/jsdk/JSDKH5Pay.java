/*
 * Starts JSDKH5PayActivity with the payment URL in the "h5payUrl" extra. The recharge callback is
 * kept in a static field because an Intent cannot carry it.
 */
package sdk.xlgame.com.apiinterface.jsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sdk.xlgame.com.apiinterface.h5pay.JSDKH5PayActivity;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeCallBack;

public class JSDKH5Pay {

    /**
     * Shared by all instances: each h5Pay call overwrites it, so only the latest callback can be
     * reached. It is null until the first call.
     */
    public static SDKRechargeCallBack staticSdkRechargeCallBack = null;
    public void h5Pay(Activity activity, String h5payUrl, final SDKRechargeCallBack sdkRechargeCallBack) {
        staticSdkRechargeCallBack = sdkRechargeCallBack;
        Intent intent = new Intent(activity, JSDKH5PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("h5payUrl", h5payUrl);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
