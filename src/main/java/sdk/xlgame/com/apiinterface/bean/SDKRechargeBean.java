/*
 * Holds the order response's data object; getOrderid reads through it, and getData exposes
 * paySwitch and payUrl.
 */
package sdk.xlgame.com.apiinterface.bean;

/**
 * 下单接口的完整返回：{"code":1,"msg":"","data":{"orderid":"","paySwitch":"0","payUrl":""}}
 */
public class SDKRechargeBean {
    private Data data;

    /**
     * Returns null when data is absent instead of throwing.
     */
    public String getOrderid() {
        return data == null ? null : data.orderid;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderid;
        /**
         * "1" 使用H5支付，payUrl 为支付页面
         */
        private String paySwitch = "0";
        /**
         * Start values, kept when nothing overwrites them: paySwitch "0" and payUrl "".
         */
        private String payUrl = "";

        public String getPaySwitch() {
            return paySwitch;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }
}
