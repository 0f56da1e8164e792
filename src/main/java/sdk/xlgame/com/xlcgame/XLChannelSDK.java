/*
 * Channel adapter built on SDKBaseChannelApi. Almost every method forwards unchanged to the base
 * class; only login and recharge do work of their own, each by setting an inherited field
 * (sdkLoginApi, sdkRechargeOParamsCallBack) before delegating. The values login sets are fixed:
 * the same partner uid, name, token and two extra params on every call. The channel login test
 * expects these on the /v1/login request. One instance is shared through getInstance.
 */
package sdk.xlgame.com.xlcgame;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import sdk.xlgame.com.apiinterface.FuctionManager;
import sdk.xlgame.com.apiinterface.InitConfigInfo;
import sdk.xlgame.com.apiinterface.SDKBaseChannelApi;
import sdk.xlgame.com.apiinterface.SDKRechargeInfo;
import sdk.xlgame.com.apiinterface.api.SDKLoginApi;
import sdk.xlgame.com.apiinterface.bean.ErrorBean;
import sdk.xlgame.com.apiinterface.bean.SDKRechargeBean;
import sdk.xlgame.com.apiinterface.listener.SDKInitCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLoginCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLogoutCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeOParamsCallBack;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

/**
 * 渠道SDK例子
 * 
 */
public class XLChannelSDK extends SDKBaseChannelApi {

	/**
	 * Only getInstance writes this field and nothing clears it, so the instance lives as long as
	 * the class does.
	 */
	private static XLChannelSDK _xlChannelSDK = null;

	/**
	 * Lazily creates the one shared instance. The second null check inside the lock stops two
	 * threads that both saw null from each building one.
	 */
	public static XLChannelSDK getInstance() {
		if (_xlChannelSDK == null) {
			synchronized (XLChannelSDK.class) {
				if (_xlChannelSDK == null) {
					_xlChannelSDK = new XLChannelSDK();
				}
			}
		}
		return _xlChannelSDK;

	}

	/**
	 * This and the next three methods add nothing and hand their arguments straight to the base
	 * class.
	 */
	public void setInitConfigInfo(InitConfigInfo mInitConfigInfo) {
		super.setInitConfigInfo(mInitConfigInfo);
	}

	public void onCreate(Activity activity) {
		super.onCreate(activity);
	}

	public void init(final Activity activity, String gameId, String gameKey, SDKInitCallBack initCallBack,
			boolean useUpdate, Integer orientation) {
		super.init(activity, gameId, gameKey, initCallBack, useUpdate, orientation);
	}

	@Override
	protected String[] getChannelParamsKey() {
		// Returns null, so this channel declares no channel parameter keys.
		return null;
	}

	@Override
	public void login(final Activity act, SDKLoginCallBack sdkLoginCallBack) {

		// A new SDKLoginApi is built on every call, so nothing from an earlier login carries over.
		// Its partner fields are fixed values and are all set before super.login runs.
		sdkLoginApi = new SDKLoginApi();
		sdkLoginApi.setPartner_uid("test-001");
		sdkLoginApi.setPartner_username("test-name");
		sdkLoginApi.setPartner_token("test-token");
		// A new extra-parameter map is built for each login; its keys and values are identical
		// strings.
		Map<String, String> mapExtParams = new HashMap<String, String>();
		mapExtParams.put("partner_ext1", "partner_ext1");
		mapExtParams.put("partner_ext2", "partner_ext2");
		sdkLoginApi.setExtParamsMap(mapExtParams);

		// The base login is reached only after sdkLoginApi is fully filled in.
		super.login(act, sdkLoginCallBack);
	}

	/**
	 * Empty: the logout callback passed in is never stored or called.
	 */
	@Override
	public void setLogoutCallBackListener(Activity activity, SDKLogoutCallBack sdkLogoutCallBack) {

	}

	/**
	 * Each recharge installs a new sdkRechargeOParamsCallBack before delegating, replacing the one
	 * from the previous call. The channel order test still expects the order id to reach the
	 * game's own callback.
	 */
	public void recharge(final Activity activity, SDKRechargeInfo sdkRechargeInfo,
			SDKRechargeCallBack sdkRechargeCallBack) {
		// 下单结果的扩展回调，只记日志，游戏的回调原样交给 super.recharge
		sdkRechargeOParamsCallBack = new SDKRechargeOParamsCallBack() {
			@Override
			public void onRechargeSuccess(SDKRechargeBean sdkRechargeBean) {
				UtilsSdkLog.d("下单成功：" + sdkRechargeBean.getOrderid());
			}

			@Override
			public void onRechargeFaile(ErrorBean errorBean) {
				UtilsSdkLog.d("下单失败：" + errorBean.getMsg());
			}

			@Override
			public void onRechargeSuccessContent(String content) {
				UtilsSdkLog.d("下单成功返回扩展参数：" + content);
			}
		};
		super.recharge(activity, sdkRechargeInfo, sdkRechargeCallBack);

	}

	/**
	 * exitSDK and getFuctionManager forward unchanged; with this channel the manager test expects
	 * getFuctionManager to return null.
	 */
	public void exitSDK() {
		super.exitSDK();

	}

	@Override
	public FuctionManager getFuctionManager() {
		return super.getFuctionManager();
	}

	/**
	 * From here on, each lifecycle and result hook forwards unchanged to the base class and adds
	 * no behaviour.
	 */
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
	}

	@Override
	public void onRestart(Activity activity) {

		super.onRestart(activity);
	}

	@Override
	public void onPause(Activity activity) {

		super.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
