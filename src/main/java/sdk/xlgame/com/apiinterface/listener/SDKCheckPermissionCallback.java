/*
 * Reports whether a permission check succeeded as a single boolean.
 */
package sdk.xlgame.com.apiinterface.listener;

/**
 * SDK权限检查回调
 *
 */
public interface SDKCheckPermissionCallback {
    void callback(boolean isSuccess);
}
