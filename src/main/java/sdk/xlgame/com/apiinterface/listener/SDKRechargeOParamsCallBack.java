/*
 * Recharge listener variant that reports failure as an ErrorBean and success either as an
 * SDKRechargeBean or as raw content text.
 */
package sdk.xlgame.com.apiinterface.listener;

import sdk.xlgame.com.apiinterface.bean.ErrorBean;
import sdk.xlgame.com.apiinterface.bean.SDKRechargeBean;

public interface SDKRechargeOParamsCallBack {
    void onRechargeFaile(ErrorBean  error);

    void onRechargeSuccess(SDKRechargeBean bean);

    void onRechargeSuccessContent( String content);
}
