/*
 * Wraps the MSA identifier SDK: getDeviceIds starts MdidSdkHelper.InitSdk with this object as its
 * listener and turns the return code into a boolean, while the OAID itself arrives through
 * OnSupport and is forwarded to the AppIdsUpdater given at construction.
 */
package sdk.xlgame.com.apiinterface.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OAIDHelper implements IIdentifierListener {

    private AppIdsUpdater _listener;

    public OAIDHelper(AppIdsUpdater callback)// 传递实例化参数。
    {
        this._listener = callback;
    }

    /**
     * 获取安全的Ids。
     *
     * @param cxt Context。
     * @return 返回true，成功获取到IDS。
     */
    public boolean getDeviceIds(Context cxt) {
        int errCode = CallFromReflect(cxt);
        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
        // Only the four listed codes give false; every other code, unknown ones included, counts
        // as success, and the caller then waits for OnSupport.
        switch (errCode) {
            // 这些返回码表示无法获取到IDS
            case 1008611:
            case 1008612:
            case 1008613:
            case 1008615:
                return false;
            default:
                return true;
        }
    }

    /*
     * 初始化MSA SDK，结果通过OnSupport回调返回。
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * 获取OAID的回调函数。
     *
     * @param isSupport true：HelperManager.IdSupplier获取成功；false：获取失败；
     * @param _supplier 接口返回参数。
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // isSupport is never read, and a null supplier ends the call silently, so the updater
        // hears nothing and the caller needs its own timeout.
        if (_supplier == null) {
            return;
        }
        String OAID = _supplier.getOAID();

        if (_listener != null) {
            _listener.OnIdsAvalid(OAID);
        }
    }

    /**
     * 获取OAID，VAID是否可用的回调函数。
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
