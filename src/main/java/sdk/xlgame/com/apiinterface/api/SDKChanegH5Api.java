/*
 * POSTs partner, said and apkCode under those names to /v1/changeh5 on the API host, each as ""
 * when unset.
 */
package sdk.xlgame.com.apiinterface.api;

/**
 * 切换H5游戏地址接口
 */
public class SDKChanegH5Api extends AbstractApi {
    private String partner;
    private String said;
    private String apkCode;

    @Override
    protected String getPath() {
        return "/v1/changeh5";
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setSaid(String said) {
        this.said = said;
    }

    public void setApkCode(String apkCode) {
        this.apkCode = apkCode;
    }
}
