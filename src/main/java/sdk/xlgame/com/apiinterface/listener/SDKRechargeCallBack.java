/*
 * Recharge listener: success carries the user info, failure carries an error code and message, and
 * the order ID arrives through its own method.
 */
package sdk.xlgame.com.apiinterface.listener;

import sdk.xlgame.com.apiinterface.SDKUserInfo;

public interface SDKRechargeCallBack {
    /**
     * 充值成功
     */
    void rechargeSuccess(SDKUserInfo userInfo);

    /**
     * 充值失败
     */
    void rechargeFaile(int errorCode, String msg);

    /**
     * 订单ID
     */
    void rechargeOrderId(String orderId);
}
