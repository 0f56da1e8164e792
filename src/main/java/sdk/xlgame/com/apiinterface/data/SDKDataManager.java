/*
 * Builds and dispatches one analytics event. It starts from the base fields of SDKDataBaseInfo,
 * overlays account and role fields, tags the event kind from the numeric type code, then hands the
 * JSON to SDKDataSendToServer on the activity's UI thread. Role fields prefer the caller's
 * arguments and fall back to the SDKGameInfo cached in SDKPublicInfo. Sending is fire-and-forget,
 * and failures are only logged.
 */
package sdk.xlgame.com.apiinterface.data;

import android.app.Activity;

import org.json.JSONObject;

import sdk.xlgame.com.apiinterface.SDKGameInfo;
import sdk.xlgame.com.apiinterface.SDKPublicInfo;
import sdk.xlgame.com.apiinterface.bean.SDKLoginBean;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class SDKDataManager {

    /**
     * The report being built; the posted Runnable sends its own copy of the reference, so a
     * later call cannot replace it before it runs.
     */
    private JSONObject dataJson = null;

    /**
     * 数据上报
     *
     *处理角色的Type 0：激活 1：登录 2:角色创建 3:账号注册 4: 角色升级 8: 登出 9: ad_show 10: ad_play_end
     *
     * */
    public void sendGameDataToServer(final Activity activity, String type, String gameAccountId,
                                     String serverId, String serverName, String roleId,
                                     String roleName, String level, String rolePower,
                                     String vipLevel, String region, String extend1, String extend2) {

        try{
            // A null base means a device or config lookup failed, and nothing is reported for this
            // event.
            dataJson = new SDKDataBaseInfo().getDSDKBaseDataInfo(activity);
            if(dataJson == null) {
                UtilsSdkLog.d("DATA 获取基础数据失败");
                return;
            }

            SDKGameInfo sdkGameInfo = SDKPublicInfo.getInstance().getSdkGameInfo();
            SDKLoginBean sdkLoginBean = SDKPublicInfo.getInstance().getSdkLoginBean() ;
            String accountID = sdkLoginBean == null?"":sdkLoginBean.getUid();
            // Both value arguments are the login uid, so accountId is always the stored uid, or
            // empty when no one is logged in.
            setDataJson(dataJson,"accountId", accountID, accountID);

            setDataJson(dataJson,"roleId", roleId, sdkGameInfo == null?"":sdkGameInfo.getRoleId());

            setDataJson(dataJson,"roleName", roleName, sdkGameInfo == null?"":sdkGameInfo.getRoleName());

            setDataJson(dataJson,"level", level, sdkGameInfo == null?"":sdkGameInfo.getLevel());

            setDataJson(dataJson,"vipLevel", vipLevel, sdkGameInfo == null?"":sdkGameInfo.getVipLevel());

            setDataJson(dataJson,"rolePower", rolePower, sdkGameInfo == null?"":sdkGameInfo.getRolePower());

            setDataJson(dataJson,"serverId", serverId, sdkGameInfo == null?"":sdkGameInfo.getServerId());

            setDataJson(dataJson,"serverName", serverName, sdkGameInfo == null?"":sdkGameInfo.getServerName());

            dataJson.put("region", region);
            // An unmatched type leaves logType unset and logTypeDes empty, yet the report is still
            // sent.
            String logTypeDes = "";
            if ("0".equals(type)) {
                logTypeDes = "激活";
                dataJson.put("logType","active");
            } else if ("1".equals(type)) {
                logTypeDes = "登录";
                dataJson.put("logType","login");
            } else if ("2".equals(type)) {
                logTypeDes = "创建角色";
                dataJson.put("logType","roleCreate");
            } else if ("3".equals(type)) {
                logTypeDes = "新增账号";
                dataJson.put("logType","accountCreate");
            } else if ("4".equals(type)) {
                logTypeDes = "角色升级";
                dataJson.put("logType","levelUp");
                // Only one level is known here, so a level-up is sent as going from and to that
                // same level.
                dataJson.put("levelType","0");
                dataJson.put("startLevel",level);
                dataJson.put("endLevel",level);
                dataJson.put("duration","0");
            } else if("8".equals(type)){
                // Type 8 fills the logout fields and then returns before sending, so logout
                // reports never leave the device.
                dataJson.put("logType","logout");
                dataJson.put("loginTime",extend1);
                dataJson.put("onlineTime",extend2);
                UtilsSdkLog.d("DATA 上报类型: " + "在线时长" + " 上报已废除");
                return ;
            } else if("9".equals(type)){
                logTypeDes = "ad_show";
                dataJson.put("logType", "ad_show");
            } else if("10".equals(type)){
                logTypeDes = "ad_play_end";
                dataJson.put("logType", "ad_play_end");
            }
            UtilsSdkLog.d("DATA 上报类型: " + logTypeDes + "   --  " +dataJson.toString() );
            dataJson.put("logTime","");
            // With a null activity nothing is posted and the report is dropped. runOnUiThread runs
            // the Runnable at once when already on the UI thread and otherwise queues it.
            if(activity != null){
                final JSONObject reportJson = dataJson;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new SDKDataSendToServer(activity).sendDataToServer(reportJson);
                    }
                });
            }
        } catch (Exception e){
            UtilsSdkLog.d("DATA 获取基础数据异常情况");
        }
    }

    /**
     * Writes valueSource unless it is the empty string, in which case valueCache is used; for
     * example, roleId "" with a cached "1001" stores "1001". A null valueSource passes the check,
     * and org.json's put with null removes the key instead of falling back. Exceptions are
     * ignored, leaving the key as it was.
     */
    private void setDataJson(JSONObject dataJson,String key,String valueSource,String valueCache){
        try{
            if(!"".equals(valueSource)){
                dataJson.put(key, valueSource);
            } else {
                dataJson.put(key, valueCache);
            }
        }catch (Exception e){
        }
    }

    /**
     * Lifecycle hooks with empty bodies; calling them changes no state.
     */
    public void onPause(Activity activity){

    }

    public void onResume(Activity activity){
    }

}
