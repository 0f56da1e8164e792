/*
 * Mutable holder for one role report, with every value a String and null until set. Server, role,
 * level, power and VIP level have getters and setters; type, gameAccountId, extend1 and extend2
 * can only be set, so code reading an instance back gets only the first group.
 */
package sdk.xlgame.com.apiinterface;

/**
 * 角色上报信息：登录上报时保存，之后的上报缺少的角色字段从这里取
 */
public class SDKGameInfo {
    private String type;
    private String gameAccountId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String level;
    private String rolePower;
    private String vipLevel;
    private String extend1;
    private String extend2;

    public void setType(String type) {
        this.type = type;
    }

    public void setGameAccountId(String gameAccountId) {
        this.gameAccountId = gameAccountId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Setters assign the value as given, including null or empty; nothing here merges it with the
     * earlier value.
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }
}
