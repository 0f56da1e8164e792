/*
 * Builds a recharge order request from the logged-in uid in SDKPublicInfo and the game's
 * SDKRechargeInfo, and sends it through OkHttpUtils. On success the order id goes to the game
 * first. The flow then either opens the H5 payment page or hands the bean to the params callback.
 * On failure both callbacks are told. A login must have stored an SDKLoginBean before this is
 * called, because its uid is read at once.
 */
package sdk.xlgame.com.apiinterface.jsdk;

import android.app.Activity;

import sdk.xlgame.com.apiinterface.SDKPublicInfo;
import sdk.xlgame.com.apiinterface.SDKRechargeInfo;
import sdk.xlgame.com.apiinterface.api.SDKRechargeApi;
import sdk.xlgame.com.apiinterface.bean.ErrorBean;
import sdk.xlgame.com.apiinterface.bean.SDKRechargeBean;
import sdk.xlgame.com.apiinterface.http.JsonBeanHttpListener;
import sdk.xlgame.com.apiinterface.http.OkHttpUtils;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeOParamsCallBack;
import sdk.xlgame.com.apiinterface.utils.SDKCodeMessage;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class JSDKRecharge {

    /**
     * 充值
     *
     * @param activity
     * @param rechargeCallBack
     */
    public void recharge(final Activity activity, SDKRechargeApi sdkRechargeApi, SDKRechargeInfo sdkRechargeInfo, final SDKRechargeCallBack rechargeCallBack, final SDKRechargeOParamsCallBack sdkRechargeOParamsCallBack) {

        // A caller may pass a preconfigured api object; null falls back to a default
        // SDKRechargeApi.
        if(sdkRechargeApi==null){
            sdkRechargeApi = new SDKRechargeApi();
        }

        // The account id and the uid are both taken from the same login uid.
        sdkRechargeApi.setAccountId(SDKPublicInfo.getInstance().getSdkLoginBean().getUid());//配置渠道用户ID
        sdkRechargeApi.setUid(SDKPublicInfo.getInstance().getSdkLoginBean().getUid());//配置渠道用户ID
        sdkRechargeApi.setGameOrderid(sdkRechargeInfo.getOutOrderid());//订单号
        // The amount is turned into a String by concatenation with an empty string.
        sdkRechargeApi.setMoney(sdkRechargeInfo.getMoney() + "");//总金额
        sdkRechargeApi.setPext(sdkRechargeInfo.getPext());//自定义透传参数
        sdkRechargeApi.setProductId(sdkRechargeInfo.getProductId());//商品id
        sdkRechargeApi.setProductName(sdkRechargeInfo.getProductName());//商品名称
        sdkRechargeApi.setRoleId(sdkRechargeInfo.getRoleId());//角色id
        sdkRechargeApi.setRoleName(sdkRechargeInfo.getRoleName());//角色名称
        sdkRechargeApi.setRoleLevel(sdkRechargeInfo.getRoleLevel());//角色等级
        sdkRechargeApi.setVipLevel(sdkRechargeInfo.getVipLevel());//vip等级
        sdkRechargeApi.setServerId(sdkRechargeInfo.getServerId());//角色所属服务器ID
        sdkRechargeApi.setServerName(sdkRechargeInfo.getServerName());//角色所属服务器名称
        //执行充值请求
        JsonBeanHttpListener sdkRechargeApiJsonBeanHttpListener = new JsonBeanHttpListener<SDKRechargeBean>(activity) {

            @Override
            public void onResponseSuccess(final SDKRechargeBean bean, String content) {
                super.onResponseSuccess(bean, content);
                UtilsSdkLog.d("recharge -- > onResponseSuccess = " + bean);
                // The order id is reported before the branch, so the game receives it on both
                // payment paths.
                rechargeCallBack.rechargeOrderId(bean.getOrderid());
                // The H5 page is used only when paySwitch is exactly "1" and payUrl is not empty;
                // every other case takes the native path below.
                if ("1".equals(bean.getData().getPaySwitch()) && !"".equals(bean.getData().getPayUrl())) {
                    JSDKH5Pay jsdkH5Pay = new JSDKH5Pay();
                    // On this path only rechargeCallBack is passed on, through JSDKH5Pay's static
                    // field, and sdkRechargeOParamsCallBack is not called.
                    jsdkH5Pay.h5Pay(activity, bean.getData().getPayUrl(), rechargeCallBack);
                } else {
                    sdkRechargeOParamsCallBack.onRechargeSuccess(bean);
                }
            }

            @Override
            public void onResponseSuccessContent(Object contentObj) {
                super.onResponseSuccessContent(contentObj);
                // Passes the raw content on as a String for callers that asked for it through the
                // isREParams flag set before the request.
                sdkRechargeOParamsCallBack.onRechargeSuccessContent(String.valueOf(contentObj));
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                super.onFailure(errorBean);
                UtilsSdkLog.d("recharge -- >  onFailure: errorBean = " + errorBean.getCode() + "  " + errorBean.getMsg());
                // The game receives the generic PAY_FAIL pair, while the params callback receives
                // the full ErrorBean.
                rechargeCallBack.rechargeFaile(SDKCodeMessage.PAY_FAIL.getCode(), SDKCodeMessage.PAY_FAIL.getMsg());
                sdkRechargeOParamsCallBack.onRechargeFaile(errorBean);
            }
        };

        OkHttpUtils sdkRechargeOkHttpUtils = new OkHttpUtils(activity, sdkRechargeApiJsonBeanHttpListener);
        // The content flag and the empty data key are set on the listener before the request is
        // sent, so they apply to its response.
        sdkRechargeApiJsonBeanHttpListener.setContentData(sdkRechargeApi.isREParams());
        sdkRechargeApiJsonBeanHttpListener.setDataKey("");
        sdkRechargeOkHttpUtils.request(sdkRechargeApi);
    }
}
