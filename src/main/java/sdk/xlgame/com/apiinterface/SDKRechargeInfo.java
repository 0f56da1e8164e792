/*
 * Holds order parameters for a recharge, with two defaulting setters: an empty server id becomes
 * "1", and an empty pext falls back to the product name.
 */
package sdk.xlgame.com.apiinterface;

/**
 * 充值参数实体 如有扩展字段 直接修改此类即可
 * 
 * 
 */

public class SDKRechargeInfo {

	private String serverId; // 区服ID，为空时默认为"1"
	private String serverName; // 区服名
	private String roleId; // 角色ID
	private String roleName; // 角色名
	private String roleLevel; // 角色等级

	private String vipLevel; // 角色/会员等级

	private String outOrderid; // 游戏订单号
	private String pext; // 游戏自定义文本，为空时使用商品名
	private int money; // 充值金额
	private String mPayway; // 支付方式
	private String productName; // 商品或服务名
	private String productId; // 商品编号
	private String gameName;
	/**
	 * Starts as "" rather than null, so an unset referer reads as empty.
	 */
	private String referer = ""; // 来源

	// 服务器返回的参数
	private String zhOrderId;
	
	@Override
	public String toString() {
		// Leaves out role level, VIP level, pay method, game name, referer and the server order
		// id.
		return "serverId = " + serverId + " serverName=" + serverName
				+ " roleId=" + roleId + " roleName=" + roleName
				+ " outOrderid=" + outOrderid + " pext=" + pext + " money="
				+ money + " productName=" + productName + "  productId="
				+ productId;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		// Prints every value passed in to standard output before applying the default.
		System.out.println("serverId = " + serverId);
		// For example, setServerId(null) and setServerId("") both store "1", while "7" is kept as
		// "7".
		this.serverId = serverId == null || serverId.equals("") ? "1"
				: serverId;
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

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getOutOrderid() {
		return outOrderid;
	}

	public void setOutOrderid(String outOrderid) {
		this.outOrderid = outOrderid;
	}

	public String getPext() {
		return pext;
	}

	public void setPext(String pext) {
		// Null, "" and the literal text "null" are all treated as empty. In that case pext takes
		// the current productName, which is still null if setProductName has not yet been called.
		this.pext = pext == null || pext.equals("") || "null".equals(pext) ? productName
				: pext;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getmPayway() {
		return mPayway;
	}

	public void setmPayway(String mPayway) {
		this.mPayway = mPayway;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
		// Fills pext only when it is still empty, so call order matters. For example, setPext("")
		// then setProductName("Gems") leaves pext "Gems", while setPext("gift") first keeps
		// "gift".
		if (pext == null || pext.equals("") || "null".equals(pext)) {
			setPext(productName);
		}
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getZhOrderId() {
		return zhOrderId;
	}

	public void setZhOrderId(String zhOrderId) {
		this.zhOrderId = zhOrderId;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
}
