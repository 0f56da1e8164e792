/*
 * POSTs an order to /v1/order on the API host with thirteen String fields as parameters, money
 * included as text. isREParams is not sent because getParams takes only String fields, and no
 * member of this class sets it, so isREParams() returns false.
 */
package sdk.xlgame.com.apiinterface.api;

/**
 * 下单接口
 */
public class SDKRechargeApi extends AbstractApi {
    private String accountId;
    private String uid;
    private String gameOrderid;
    private String money;
    private String pext;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String serverId;
    private String serverName;
    //为true时下单结果原样返回给 onRechargeSuccessContent
    private boolean isREParams = false;

    @Override
    protected String getPath() {
        return "/v1/order";
    }

    public boolean isREParams() {
        return isREParams;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGameOrderid(String gameOrderid) {
        this.gameOrderid = gameOrderid;
    }

    /**
     * money is passed through as text; any conversion from a number is up to the caller.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public void setPext(String pext) {
        this.pext = pext;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
