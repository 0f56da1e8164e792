/*
 * Process-wide holder for the init config, the login bean, the reported role info and the raw
 * login callback string, reached through a lazily created singleton. The fields are plain
 * references, so readers get whatever the last setter stored. The base channel API writes the
 * config in setInitConfigInfo and reads the login bean in its real-name checks.
 */
package sdk.xlgame.com.apiinterface;

import sdk.xlgame.com.apiinterface.bean.SDKLoginBean;

/**
 * JLSDK公共存储+数据工具类
 * 1,登录数据-》SDKLoginBean
 * 2，callback-》login-》extInfo
 */

public class SDKPublicInfo {
    private static SDKPublicInfo sdkPublicInfo;
    /**
     * 渠道提供给SDK的参数传回到游戏端
     */
    public InitConfigInfo initConfigInfo;

    /**
     * 登录成功收到的参数
     */
    public SDKLoginBean sdkLoginBean;
    /**
     * 角色上报信息
     */
    public  SDKGameInfo sdkGameInfo;


    private String _loginCbParam;


    public static SDKPublicInfo getInstance(){
        if(sdkPublicInfo==null){
            // The lock is taken only while the instance is still null; the second check inside
            // stops two threads from each creating one.
            synchronized (SDKPublicInfo.class){
                if(sdkPublicInfo==null){
                    sdkPublicInfo=new SDKPublicInfo();
                }
            }
        }
        return sdkPublicInfo;
    }

    public InitConfigInfo getInitConfigInfo() {
        return initConfigInfo;
    }

    public void setInitConfigInfo(InitConfigInfo initConfigInfo) {
        this.initConfigInfo = initConfigInfo;
    }

    public SDKLoginBean getSdkLoginBean() {
        return sdkLoginBean;
    }

    public void setSdkLoginBean(SDKLoginBean sdkLoginBean) {
        this.sdkLoginBean = sdkLoginBean;
    }

    public SDKGameInfo getSdkGameInfo() {
        return sdkGameInfo;
    }

    public void setSdkGameInfo(SDKGameInfo sdkGameInfo) {
        this.sdkGameInfo = sdkGameInfo;
    }

    //存储原始登录回调数据
    public void setOriginLoginCbParam(String originParam){
        this._loginCbParam=originParam;
    }
    //获取原始登录回调数据
    public String getOriginLoginCbParam(){
        return _loginCbParam;
    }
}
