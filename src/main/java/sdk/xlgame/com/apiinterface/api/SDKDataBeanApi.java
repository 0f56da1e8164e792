/*
 * Inherits the data host, the /v1/sub path and GET from SDKDataApi and adds twenty String fields,
 * each sent under its own field name and as "" when unset. Because AbstractApi.getParams reads
 * only fields declared on the runtime class, an instance of this class sends these twenty fields
 * and not the inherited data field. Every setter stores its value as given; nothing here formats
 * or checks it.
 */
package sdk.xlgame.com.apiinterface.api;

/**
 * 数据上报接口：基础数据逐项作为参数发送到数据服务器
 */
public class SDKDataBeanApi extends SDKDataApi {
    /**
     * Field names are the parameter names on the wire, so renaming one, for example channelAccid,
     * changes the request, and adding a String field adds a parameter.
     */
    private String appId;
    private String said;
    private String deviceType;
    private String platform;
    private String channelAccid;
    private String accountId;
    private String appVersion;
    private String channel;
    private String referer;
    private String mac;
    private String imei;
    private String resolution;
    private String deviceName;
    private String systemName;
    private String network;
    private String ip;
    private String country;
    private String operators;
    private String logTime;
    private String sex;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSaid(String said) {
        this.said = said;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setChannelAccid(String channelAccid) {
        this.channelAccid = channelAccid;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
