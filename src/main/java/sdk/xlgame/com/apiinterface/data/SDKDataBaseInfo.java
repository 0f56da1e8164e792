/*
 * Collects the common fields of an analytics report: the game id, promotion id, channel and
 * referer from the SDKPublicInfo init config, the user id from the stored login bean, and device
 * details from PhoneUtils and OaidManager. The JSONObject form feeds SDKDataManager, which adds
 * role and event fields before sending. The second form copies a similar but smaller set into an
 * SDKDataBeanApi request object. Both read shared singleton state, so they reflect whatever init
 * and login have stored by the time they run.
 */
package sdk.xlgame.com.apiinterface.data;

import android.app.Activity;

import java.util.Map;

import org.json.JSONObject;

import sdk.xlgame.com.apiinterface.SDKApiManager;
import sdk.xlgame.com.apiinterface.SDKPublicInfo;
import sdk.xlgame.com.apiinterface.api.SDKDataBeanApi;
import sdk.xlgame.com.apiinterface.bean.SDKLoginBean;
import sdk.xlgame.com.apiinterface.oaid.OaidManager;
import sdk.xlgame.com.apiinterface.utils.PhoneUtils;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class SDKDataBaseInfo {

    /**
     * Returns a new JSONObject, or null if any step throws. One failing lookup, such as
     * getSdkInitBean() returning null at the ip field, therefore discards the whole report instead
     * of yielding a partial one. Fields are written in order, and later puts replace earlier ones
     * under the same key.
     */
    public JSONObject getDSDKBaseDataInfo(Activity mActivity){
        JSONObject dataJson = null;
            try{
                dataJson = new JSONObject();
                String referer = SDKPublicInfo.getInstance().getInitConfigInfo().getReferer();
                int partner = SDKPublicInfo.getInstance().getInitConfigInfo().getPartner();
                SDKLoginBean sdkLoginBean = SDKPublicInfo.getInstance().getSdkLoginBean();


                dataJson.put("appId", SDKPublicInfo.getInstance().getInitConfigInfo().getGameId()); //游戏唯一标识符 gameID->appId

                dataJson.put("said", SDKPublicInfo.getInstance().getInitConfigInfo().getSaid()); //推广ID From->said

                dataJson.put("deviceType","2"); //运行平台 Android -> 2   IOS -> 1

                dataJson.put("platform", PhoneUtils.getApkPackageNameAndVersion(mActivity,"1") ); //应用包名

                // channelAccid and accountId both take the login uid; with no login both are empty
                // strings.
                dataJson.put("channelAccid", sdkLoginBean == null?"":SDKPublicInfo.getInstance().getSdkLoginBean().getUid()); //渠道唯一id标识

                dataJson.put("accountId", sdkLoginBean == null ? "" : sdkLoginBean.getUid()); //账号ID

                dataJson.put("appVersion",PhoneUtils.getApkPackageNameAndVersion(mActivity,"2")); //游戏版本号

                dataJson.put("channel",partner); //渠道号 渠道唯一标识符

                dataJson.put("createtime",sdkLoginBean == null?'0':sdkLoginBean.getCreatetime()); //注册日期

                dataJson.put("referer",referer);  //渠道删选字段

                dataJson.put("mac", PhoneUtils.getMac(mActivity));

                dataJson.put("imei", PhoneUtils.getIMEI(mActivity));

                // imei and sex are first filled from PhoneUtils and OaidManager, using the
                // activity held by SDKApiManager rather than mActivity. If getImeiInfo returns a
                // map, both are replaced from it. A key the map lacks yields null, which
                // org.json's put treats as removing that field.
                String manufacturer = new OaidManager().getDeviceType(SDKApiManager.getInstance().getActivity());
                dataJson.put("sex", manufacturer); //设备厂商

                Map<String,String> deviceMap = PhoneUtils.getImeiInfo(SDKApiManager.getInstance().getActivity());
                if (deviceMap != null){
                    UtilsSdkLog.d("数据上报:获取到的设备信息重置:"+deviceMap.toString());
                    dataJson.put("imei", deviceMap.get(PhoneUtils.deviceId));
                    dataJson.put("sex", deviceMap.get(PhoneUtils.deviceType));
                }

                // The getHpixels value comes first, then the getWpixels value: 1920 and 1080 give
                // "1920*1080".
                dataJson.put("resolution", PhoneUtils.getHpixels(mActivity)+"*"+PhoneUtils.getWpixels(mActivity)); //设备屏幕分辨率

                dataJson.put("deviceName", PhoneUtils.MODE); //设备机型

                dataJson.put("systemName", PhoneUtils.OSVER); //手机操作系统版本

                dataJson.put("network", PhoneUtils.getNetworkType(mActivity)); //网络类型

                dataJson.put("ip",SDKPublicInfo.getInstance().getInitConfigInfo().getSdkInitBean().getIp()); //设备IP

                dataJson.put("sub_referer",SDKPublicInfo.getInstance().getInitConfigInfo().getSdkInitBean().getAid()); //sub_referer---->渠道子标识 aid

                dataJson.put("country","86"); //国区

                dataJson.put("operators","");


                dataJson.put("logTime",""); //日志生成时间

                UtilsSdkLog.d(" sub_referer:"+ dataJson.toString());
             } catch (Exception e){
                  dataJson = null;
            }
             return dataJson;
        }

    /**
     * Fills the given request object instead of building JSON. The channel is turned into a string
     * by concatenation, sex is fixed at "0", and createtime and sub_referer are not set. Any
     * exception is swallowed, so setters reached before the failure keep their values and the rest
     * stay as they were, with no signal to the caller.
     */
    public void getDSDKBaseDataInfo(Activity mActivity, SDKDataBeanApi api) {
        try {
                api.setAppId(SDKPublicInfo.getInstance().getInitConfigInfo().getGameId());
                api.setSaid(SDKPublicInfo.getInstance().getInitConfigInfo().getSaid());
                api.setDeviceType("2");
                api.setPlatform(PhoneUtils.getApkPackageNameAndVersion(mActivity,"1"));
                api.setChannelAccid(SDKPublicInfo.getInstance().getSdkLoginBean() == null?"":SDKPublicInfo.getInstance().getSdkLoginBean().getUid());
                api.setAccountId(SDKPublicInfo.getInstance().getSdkLoginBean() == null?"":SDKPublicInfo.getInstance().getSdkLoginBean().getUid());
                api.setAppVersion(PhoneUtils.getApkPackageNameAndVersion(mActivity,"2"));
                api.setChannel(""+SDKPublicInfo.getInstance().getInitConfigInfo().getPartner());
                api.setReferer(SDKPublicInfo.getInstance().getInitConfigInfo().getReferer());
                api.setMac(PhoneUtils.getMac(mActivity));
                api.setImei(PhoneUtils.getIMEI(mActivity));
                api.setResolution(PhoneUtils.getHpixels(mActivity)+"*"+PhoneUtils.getWpixels(mActivity));
                api.setDeviceName(PhoneUtils.MODE);
                api.setSystemName(PhoneUtils.OSVER);
                api.setNetwork(PhoneUtils.getNetworkType(mActivity));
                api.setIp(SDKPublicInfo.getInstance().getInitConfigInfo().getSdkInitBean().getIp());
                api.setCountry("86");
                api.setOperators("");
                api.setLogTime("");
                api.setSex("0") ;
        } catch (Exception e) {
        }
    }

  }
