/*
 * Holder whose values other code reads through getters; only aid has a setter. Before anything
 * fills it, partner and referer are "", offCP is false and the other fields are null.
 */
package sdk.xlgame.com.apiinterface.bean;

/**
 * 初始化接口返回的 data
 */
public class SDKInitBean {
    /**
     * 渠道号；为空时保留配置文件中的值
     */
    private String partner = "";
    private String partnerCode;
    private String partnerName;
    /**
     * 分包标识；为空时保留配置文件中的值
     */
    private String referer = "";
    /**
     * 为true时不返回渠道信息
     */
    private boolean offCP = false;
    /**
     * "0" 未激活，需上报激活
     */
    private String isActive;
    /**
     * "1" 需要更新，apkUrl 为更新包地址
     */
    private String isUpdate;
    private String apkUrl;
    private String ip;
    private String aid;

    public String getPartner() {
        return partner;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getReferer() {
        return referer;
    }

    public boolean isOffCP() {
        return offCP;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getIp() {
        return ip;
    }

    public String getAid() {
        return aid;
    }

    /**
     * The only setter, so aid is the one field code can replace after the object is filled.
     */
    public void setAid(String aid) {
        this.aid = aid;
    }
}
