/*
 * Decides whether start-up must wait for player consent and delivers the answer through the
 * callback, either at once or from whichever dialog button is pressed. Consent is persisted in the
 * OAID preferences store, so once it is accepted, later calls answer without showing the dialog.
 */
package sdk.xlgame.com.apiinterface.view.useragree;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import sdk.xlgame.com.apiinterface.InitConfigInfo;
import sdk.xlgame.com.apiinterface.listener.SDKPublicCallBack;
import sdk.xlgame.com.apiinterface.utils.ResourceUtil;
import sdk.xlgame.com.apiinterface.utils.SDKDialogUtils;
import sdk.xlgame.com.apiinterface.utils.SDKSPDataUtil;

/**
 * 初始化前的隐私协议：配置 agreement 为 1 且用户未同意过时弹出，同意回调 "1"，拒绝回调 "0"；
 * 否则直接回调 "1"。同意状态与欢迎界面共用 permissionUserKey。
 */
public class ChannelSDKUserAgree {
    private String permissionUserKey = "permissionUserKey";

    public void channelUserAgreeSet(final Activity activity, InitConfigInfo initConfigInfo, final SDKPublicCallBack sdkPublicCallBack) {
        final SDKSPDataUtil sdkspDataUtil = new SDKSPDataUtil();
        // Consent is not asked for when any piece is missing: no config, no properties, or no
        // agreement entry, which defaults to "0". A stored "1" means consent was already given.
        if (initConfigInfo == null || initConfigInfo.getProperties() == null
                || !"1".equals(initConfigInfo.getProperties().getProperty("agreement", "0"))
                || "1".equals(sdkspDataUtil.getSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME, permissionUserKey))) {
            sdkPublicCallBack.callback("1");
            return;
        }
        final SDKDialogUtils sdkDialogUtils = new SDKDialogUtils();
        // Inflating with a null parent drops the root's XML layout params, so the WRAP_CONTENT
        // params passed to dialogAddView decide the size.
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "jsdk_user_agreement2025_layout"), null);
        view.findViewById(ResourceUtil.getId(activity, "jsdk_layout_agreement_no")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog exists only once dialogAddView has run, which always happens before
                // any click; it is closed before the game hears the refusal.
                sdkDialogUtils.getDialog().cancel();
                sdkPublicCallBack.callback("0");
            }
        });
        view.findViewById(ResourceUtil.getId(activity, "jsdk_layout_agreement_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put(permissionUserKey, "1");
                // Consent is stored before the callback, so anything the game does next already
                // sees it as given.
                sdkspDataUtil.saveSPreferencesData(activity, SDKSPDataUtil.SP_DB_OAID_NAME, map);
                sdkDialogUtils.getDialog().cancel();
                sdkPublicCallBack.callback("1");
            }
        });
        sdkDialogUtils.dialogAddView(activity, view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT), false);
    }
}
