/*
 * Adapts an SDKLoginBean into the SDKUserInfo interface. setSDKUerInfo stores the previous user in
 * a field and returns an anonymous SDKUserInfo whose getters read the bean each time they are
 * called, so later changes to the bean show through. The user id prefers the juid from the bean's
 * JuserInfo over its uid. isSwitchAccount compares that id with the stored previous user.
 */
package sdk.xlgame.com.apiinterface.utils;

import org.json.JSONObject;

import sdk.xlgame.com.apiinterface.SDKUserInfo;
import sdk.xlgame.com.apiinterface.bean.SDKLoginBean;

public class SetUserInfo
{

    /**
     * Read at call time by isSwitchAccount, so each later call to setSDKUerInfo on the same
     * instance also changes the switch result of objects returned earlier.
     */
    private SDKUserInfo cOldSDKUserInfo = null;

    public SDKUserInfo setSDKUerInfo(final SDKLoginBean sdkLoginBean,SDKUserInfo oldSDKUserInfo)
    {

        cOldSDKUserInfo = oldSDKUserInfo;

        return new SDKUserInfo()
        {
            @Override
            public String getUserUid()
            {
                /**
                 * 优先使用 juid，否则使用 uid
                 */
                if(sdkLoginBean.getJuserInfo() != null){
                    // A null or empty juid falls through to the plain uid; e.g. juid "" with uid
                    // "42" returns "42".
                    String juid = sdkLoginBean.getJuserInfo().getJuid();
                    if(juid != null && !"".equals(juid))
                    return juid;
                }
                return sdkLoginBean.getUid();


            }

            @Override
            public String getUserName()
            {
                // Returns the partner user name, the same value that getPartnerUserName gives.
                return  sdkLoginBean.getPartnerUserName();
            }

            @Override
            public String getPartner_Uid(){
                return sdkLoginBean.getPartner_uid();
            }
            @Override
            public String getPartnerUserName()
            {

                return sdkLoginBean.getPartnerUserName();
            }

            @Override
            public String getTimestamp()
            {
                return sdkLoginBean.getTimestamp();
            }

            @Override
            public String getSign()
            {
                return sdkLoginBean.getSign();
            }

            @Override
            public boolean isSwitchAccount() {
                // Without a previous user this never counts as a switch. Both sides compare the id
                // that getUserUid returns, juid when there is one.
                if(cOldSDKUserInfo != null){
                  return !getUserUid().equals(cOldSDKUserInfo.getUserUid());
                }
                return false;
            }

            @Override
            public JSONObject getWeiXinUserInfo() {
                // This getter and the channel and guid getters below return null whatever the bean
                // holds.
                return null;
            }

            @Override
            public String getSession() {
                return sdkLoginBean.getSessionId();
            }

            @Override
            public String getChannelId() {
                return null;
            }

            @Override
            public String getChannelLable() {
                return null;
            }

            @Override
            public String getChannelName() {
                return null;
            }

            @Override
            public String getGuid() {
                return null;
            }
        };
    }
}
