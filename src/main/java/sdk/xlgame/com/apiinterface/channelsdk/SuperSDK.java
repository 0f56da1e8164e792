/*
 * Simulates a channel SDK on top of SDKBaseChannelApi. Login, account switching, payment, exit and
 * data reporting each show an AlertDialog, and the button pressed decides whether control passes
 * on to the base class or a failure goes back to the game. Login keeps a generated partner uid in
 * the "splustest" shared preferences, and later logins reuse it without asking. Each successful
 * login through mSdkLoginCallBack schedules a switch-account prompt 20 seconds later, until that
 * prompt has shown once. onCreate must run first, because the delayed prompt and exitSDK both use
 * the activity it stores.
 */
package sdk.xlgame.com.apiinterface.channelsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import sdk.xlgame.com.apiinterface.FuctionManager;
import sdk.xlgame.com.apiinterface.InitConfigInfo;
import sdk.xlgame.com.apiinterface.SDKBaseChannelApi;
import sdk.xlgame.com.apiinterface.SDKRechargeInfo;
import sdk.xlgame.com.apiinterface.SDKUserInfo;
import sdk.xlgame.com.apiinterface.api.SDKLoginApi;
import sdk.xlgame.com.apiinterface.bean.ErrorBean;
import sdk.xlgame.com.apiinterface.bean.SDKRechargeBean;
import sdk.xlgame.com.apiinterface.listener.SDKInitCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLoginCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKLogoutCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeCallBack;
import sdk.xlgame.com.apiinterface.listener.SDKRechargeOParamsCallBack;
import sdk.xlgame.com.apiinterface.utils.DateUtil;
import sdk.xlgame.com.apiinterface.utils.MD5Util;
import sdk.xlgame.com.apiinterface.utils.PhoneUtils;
import sdk.xlgame.com.apiinterface.utils.SDKCodeMessage;
import sdk.xlgame.com.apiinterface.utils.SDKSharedPreferences;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

/**
 * 渠道SDK例子
 *
 */
public class SuperSDK extends SDKBaseChannelApi {

	/**
	 * Single shared instance, created only by getInstance.
	 */
	private static SuperSDK _superSDK = null;

	/**
	 * Lazily creates the one shared instance, with the same double null check as XLChannelSDK.
	 */
	public static SuperSDK getInstance() {
		if (_superSDK == null) {
			synchronized (SuperSDK.class) {
				if (_superSDK == null) {
					_superSDK = new SuperSDK();
				}
			}
		}
		return _superSDK;

	}

	public void setInitConfigInfo(InitConfigInfo mInitConfigInfo) {
		super.setInitConfigInfo(mInitConfigInfo);
	}

	/**
	 * Stored by onCreate and used by the handler and exitSDK, which get no activity argument; null
	 * until onCreate runs.
	 */
	Activity activity = null;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs this instance; message 1 is the delayed switch-account trigger posted by
	 * mSdkLoginCallBack.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (msg.what == 1) {
				UtilsSdkLog.d("supersdk:sdkShowLoginSuperSDK:");
				sdkShowLoginSuperSDK(activity);
			}
		}
	};

	/**
	 * Cleared by sdkShowLoginSuperSDK; once false, loginSuccess stops scheduling the prompt.
	 */
	boolean isShowSwitchAccount = true;

	// 首次登录成功后，20秒后弹出一次SDK内部切换账号
	SDKLoginCallBack mSdkLoginCallBack = new SDKLoginCallBack() {
		@Override
		public void loginSuccess(SDKUserInfo sdkUserInfo) {
			// The game hears the result first; the prompt is only queued afterwards.
			gameSdkLoginCallBack.loginSuccess(sdkUserInfo);
			UtilsSdkLog.d("supersdk:loginSuccess:" + isShowSwitchAccount);
			if (isShowSwitchAccount) {
				// 20000 ms is 20 seconds; the handler then calls sdkShowLoginSuperSDK on the
				// stored activity.
				handler.sendEmptyMessageDelayed(1, 20000L);
			}
		}

		@Override
		public void loginFaile(int code, String errorMsg) {
			gameSdkLoginCallBack.loginFaile(code, errorMsg);
		}
	};

	public void onCreate(Activity activity) {
		super.onCreate(activity);
		UtilsSdkLog.d("--> onCreate <--");
		// Kept so that later callbacks without an activity parameter can show dialogs.
		this.activity = activity;
	}

	public void init(final Activity activity, String gameId, String gameKey, SDKInitCallBack initCallBack,
			boolean useUpdate, Integer orientation) {

		UtilsSdkLog.d("--> base init <--");

		super.init(activity, gameId, gameKey, initCallBack, useUpdate, orientation);
	}

	@Override
	protected String[] getChannelParamsKey() {
		return null;
	}


	/**
	 * Set by login so that mSdkLoginCallBack can relay results that arrive later from the base
	 * class.
	 */
	SDKLoginCallBack gameSdkLoginCallBack = null;

	public void login(final Activity act, SDKLoginCallBack sdkLoginCallBack) {
		UtilsSdkLog.d("--> login <--");
		gameSdkLoginCallBack = sdkLoginCallBack;
		// Rebuilds the placeholder login fields on every call; the partner uid is then replaced by
		// a stored or newly generated one.
		initLoginParams();
		loginSuperSDK(act, sdkLoginCallBack);
	}


	/**
	 * Replaces the inherited sdkLoginApi with a new object filled with fixed test values, so
	 * nothing carries over from an earlier login.
	 */
	private void initLoginParams() {
		sdkLoginApi = new SDKLoginApi();
		sdkLoginApi.setPartner_uid("test-001");
		sdkLoginApi.setPartner_username("test-name");
		sdkLoginApi.setPartner_token("test-token");
		Map<String, String> mapExtParams = new HashMap<String, String>();
		mapExtParams.put("partner_ext1", "partner_ext1");
		mapExtParams.put("partner_ext2", "partner_ext2");
		sdkLoginApi.setExtParamsMap(mapExtParams);
	}

	@Override
	public void switchAccount(Activity activity) {
		// An account switch shows the same dialog as the delayed prompt.
		sdkShowLoginSuperSDK(activity);
	}

	public void sdkShowLoginSuperSDK(final Activity act) {
		// Cleared before the dialog appears, so a login made from it does not schedule another
		// prompt.
		isShowSwitchAccount=false;
		initLoginParams();

		// The handler or the game may call this off the UI thread, so the dialog is built inside
		// runOnUiThread.
		act.runOnUiThread(new Runnable() {
			public void run() {


				UtilsSdkLog.d("supersdk:sdkShowLoginSuperSDK:AlertDialog");

				AlertDialog.Builder builder = showTestDialog(act, "登录", "SDK内部切换账号");
				builder.setPositiveButton("新账号登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A new id is the lowercase MD5 of the IMEI joined with the current Unix
						// time, so each press gives a different id; it is saved so the next plain
						// login reuses it.
						String puid = MD5Util.getMd5toLowerCase(PhoneUtils.getIMEI(act) + DateUtil.getUnixTime());
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("puid", puid);

						SDKSharedPreferences.saveSharedPreferences(act,
								"splustest", map);
						sdkLoginApi.setPartner_uid(puid);
						// SuperSDK.super.login runs the base class login rather than this class's
						// override, so it does not loop back into loginSuperSDK; the result
						// reaches mSdkLoginCallBack.
						SuperSDK.super.login(act, mSdkLoginCallBack);
					}
				}).setNegativeButton("旧账号登录", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// Reads the saved id, falling back to an empty string when none was
						// stored.
						String puid = SDKSharedPreferences.getSharedPreferences(act, "splustest").getString("puid", "");
						sdkLoginApi.setPartner_uid(puid);
						SuperSDK.super.login(act, mSdkLoginCallBack);

					}
				});

				builder.show();


			}
		});
	}

	/**
	 * With a saved id this logs straight in; otherwise a dialog lets the tester choose success,
	 * which creates and saves a new id, or failure.
	 */
	public void loginSuperSDK(final Activity act, final SDKLoginCallBack sdkLoginCallBack) {

		act.runOnUiThread(new Runnable() {
			public void run() {

				String puid = SDKSharedPreferences.getSharedPreferences(act, "splustest").getString("puid", "");

				if (puid != null && !"".equals(puid)) {
					sdkLoginApi.setPartner_uid(puid);
					SuperSDK.super.login(act, mSdkLoginCallBack);
					// The return keeps the dialog from showing after the direct login.
					return;
				}
				AlertDialog.Builder builder = showTestDialog(act, "登录", "模拟登录");
				builder.setPositiveButton("登录(微信)成功", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String puid = MD5Util.getMd5toLowerCase(PhoneUtils.getIMEI(act) + DateUtil.getUnixTime());
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("puid", puid);
						SDKSharedPreferences.saveSharedPreferences(act,
								"splustest", map);
						sdkLoginApi.setPartner_uid(puid);
						SuperSDK.super.login(act, mSdkLoginCallBack);
					}


				}).setNegativeButton("登录失败", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Failure goes straight to the callback passed in, not through
						// mSdkLoginCallBack, and the base login is never called.
						sdkLoginCallBack.loginFaile(SDKCodeMessage.LOGIN_FAIL.getCode(), SDKCodeMessage.LOGIN_FAIL.getMsg());

					}
				});

				builder.show();


			}
		});
	}


	/**
	 * Returns the builder unshown so that callers can add their buttons before calling show.
	 */
	public AlertDialog.Builder showTestDialog(Activity act, String title,
											  String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(title);
		builder.setMessage(msg);
		return builder;
	}

	/**
	 * Unlike login, the dialog is built on the calling thread, so this must be called on the UI
	 * thread.
	 */
	public void recharge(final Activity act, final SDKRechargeInfo sdkRechargeInfo,
						 final SDKRechargeCallBack sdkRechargeCallBack) {
		AlertDialog.Builder builder = showTestDialog(act, "下单", "是否支付成功");
		builder.setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The inherited order callback is replaced with one that only logs, before the
				// base recharge runs.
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
				SuperSDK.super.recharge(act, sdkRechargeInfo, sdkRechargeCallBack);
			}
		}).setNegativeButton("支付失败", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The base recharge is skipped and PAY_FAIL goes straight to the game's callback.
				sdkRechargeCallBack.rechargeFaile(SDKCodeMessage.PAY_FAIL.getCode(),
						SDKCodeMessage.PAY_FAIL.getMsg());
			}
		});

		builder.show();


	}


	/**
	 * The listener is not stored, so nothing here ever calls it.
	 */
	@Override
	public void setLogoutCallBackListener(Activity activity, SDKLogoutCallBack sdkLogoutCallBack) {

	}

	public void exitSDK() {
		UtilsSdkLog.d("--> exitSDK <--");
		// The base exit runs before the confirmation appears, whichever button is then pressed.
		super.exitSDK();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = showTestDialog(activity, "退出", "是否退出游戏？");
				builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Ends the whole process with status 0.
						System.exit(0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			}
		});
	}

	/**
	 * Written by sendGameStatics and read later by its UI runnable; a type other than 1, 2 or 4
	 * keeps the previous text, and with no earlier report it stays empty.
	 */
	String msg = "";

	@Override
	public void sendGameStatics(final Activity activity, String type, String gameAccountId, String serverId, String serverName, String roleId, String roleName, String level, String rolePower, String vipLevel, String region, String extend1, String extend2) {

		// The base report runs first, then the tester sees which kind of report was sent.
		super.sendGameStatics(activity, type, gameAccountId, serverId, serverName, roleId, roleName, level, rolePower, vipLevel, region, extend1, extend2);

		//这里配置上报回传
		if ("1".equals(type)) {
			msg = "登录上报";
		} else if ("2".equals(type)) {
			msg = "创角上报";
		} else if ("4".equals(type)) {
			msg = "升级上报";
		}


		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = showTestDialog(activity, "数据上报", msg);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			}
		});


	}

	@Override
	public FuctionManager getFuctionManager() {
		// A new object on each call; the two flags it sets match the exitSDK and switchAccount
		// overrides in this class.
		FuctionManager fuctionManager = new FuctionManager();
		fuctionManager.setExitGame(true);
		fuctionManager.setSwitchAccount(true);
		return fuctionManager;
	}

	@Override
	public void onResume(Activity activity) {
		// This and each lifecycle hook below log their name and then delegate unchanged to the
		// base class.
		UtilsSdkLog.d("--> onResume <--");

		super.onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		UtilsSdkLog.d("--> onStart <--");

		super.onStart(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		UtilsSdkLog.d("--> onRestart <--");

		super.onRestart(activity);
	}

	@Override
	public void onPause(Activity activity) {
		UtilsSdkLog.d("--> onPause <--");

		super.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		UtilsSdkLog.d("--> onStop <--");

		super.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		UtilsSdkLog.d("--> onDestroy <--");

		super.onDestroy(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs and forwards the request code, result code and intent; no result is handled
		// here.
		UtilsSdkLog.d("--> onActivityResult <--");

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		UtilsSdkLog.d("--> onNewIntent <--");

		super.onNewIntent(intent);
	}
}
