/*
 * Holds channel id, label, name and sub-channel id. setOffCP(true) masks the getters, so the id
 * returns "" and the other three return null. The stored values stay unchanged and come back after
 * setOffCP(false).
 */
package sdk.xlgame.com.apiinterface;

public class SDKChannelInfo {

	/**
	 * 渠道编号
	 */
	private String channelId;
	/**
	 * 渠道标识
	 */
	private String channelLable;
	/**
	 * 渠道名称
	 */
	private String channelName;

	/**
	 * 子渠道ID
	 */
	private String subChannelId;

	/**
	 * Defaults to false, so the getters return the stored values until setOffCP(true) is called.
	 */
	private boolean isOffCP=false;//为true时不返回渠道信息
	/**
	 * 获取渠道编号
	 * @return
	 */
	public String getChannelId() {
		// This getter returns "" when masked, unlike the other three getters, which return null.
		if(isOffCP){
			return "";
		}
		return channelId;
	}

	/**
	 * 设置渠道编号
	 * @param channelId
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * 获取渠道标识
	 * @return
	 */
	public String getChannelLable() {
		if(isOffCP){
			return null;
		}
		return channelLable;
	}

	/**
	 * 设置渠道标识
	 * @param channelLable
	 */
	public void setChannelLable(String channelLable) {
		this.channelLable = channelLable;
	}

	/**
	 * 获取渠道名称
	 * @return
	 */
	public String getChannelName() {
		if(isOffCP){
			return null;
		}
		return channelName;
	}

	/**
	 * 设置渠道名称
	 * @param channelName
	 */
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * 获取子渠道ID
	 * @return
	 */
	public String getSubChannelId() {
		if(isOffCP){
			return null;
		}
		return subChannelId;
	}

	/**
	 * 设置子渠道ID
	 * @param subChannelId
	 */
	public void setSubChannelId(String subChannelId) {
		this.subChannelId = subChannelId;
	}

	public void setOffCP(boolean offCP) {
		isOffCP = offCP;
	}
}
