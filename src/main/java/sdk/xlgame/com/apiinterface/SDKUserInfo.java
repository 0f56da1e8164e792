package sdk.xlgame.com.apiinterface;

import org.json.JSONObject;

/**
 * 渠道登录信息解析 使用 渠道登录成功后 取图 渠道的用户UID 并放置到Partner_Uid 中 渠道用户UID 如果渠道没有透传给会
 * 默认使用渠道用户名
 *
 */
public interface SDKUserInfo {
	/**
	 * 获取渠道名称
	 * @return
	 */
	String getChannelName();

	/**
	 * 获取渠道标识
	 * @return
	 */
	String getChannelLable();

	/**
	 * 获取渠道编号
	 * @return
	 */
	String getChannelId();

	/**
	 * 获取sdk的用户name 用户名
	 * @return
	 */
	String getUserName();
	/**
	 * 获取 Partner_Uid 游戏平台用户登录 渠道 用户id
	 * @return
	 */
	String getPartner_Uid();
	/**
	 * 获取 渠道用户名
	 * @return
	 */
    String getPartnerUserName();

	/**
	 * 是否切换用户的标识
	 * @return
	 */
	boolean isSwitchAccount();
	/**
	 * 获取userUid 字段
	 * @return
	 */
	String getUserUid();
	/**
	 * 获取time 字段
	 * @return
	 */
	String getTimestamp();
	/**
	 * 获取sign 字段判断用户是否合法
	 * @return
	 */
	String getSign();
	/**
	 * 获取游戏玩家Guid 管理号 sdk本地
	 * @return
	 */
    String getGuid();
	/**
	 * 获取游戏session 当前sdk不能使用
	 * @return
	 */
    @Deprecated
    String getSession();

	/**
	 * 获取微信接口参数值
	 * @return
	 */
	JSONObject getWeiXinUserInfo();

}
