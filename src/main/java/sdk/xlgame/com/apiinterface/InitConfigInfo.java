/*
 * Carries the settings the SDK starts with: host activity, loaded properties, game id and key,
 * orientation, partner number, channel parameters and referer. Some getters fill in defaults:
 * getSaid turns a missing said into "0" and stores it, and getReferer rebuilds a malformed referer
 * from gameId, said and partner. gameId and partner should therefore be set before getReferer is
 * first read. setSdkInitBean copies partner and referer from the bean, overwriting values set
 * earlier through setPartner or setReferer.
 */
package sdk.xlgame.com.apiinterface;

import android.app.Activity;

import java.util.Map;
import java.util.Properties;

import sdk.xlgame.com.apiinterface.bean.SDKInitBean;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class InitConfigInfo {
    private Activity activity;
    private Properties properties;
    private String said;
    /**
     * quantityType starts as "0" and isXunlu as "1"; unlike said, their getters return exactly
     * what was last set, null included.
     */
    private String quantityType="0";
    private String  isXunlu="1";
    private String referer;
    private Map<String,String> channelParamsMap=null;
    private SDKInitBean sdkInitBean;
    private String gameId;
    private String gameKey;
    private int orientation;
    private int partner;

    public String getSaid() {
        // The "0" is stored, not just returned, so later reads and getReferer see the same value.
        if (said == null) {
            said = "0";
        }
        return said;
    }

    public String getIsXunlu() {
        return isXunlu;
    }

    public void setIsXunlu(String isXunlu) {
        this.isXunlu = isXunlu;
    }

    public String getQuantityType() {
        return quantityType;
    }

    public void setQuantityType(String quantityType) {
        this.quantityType = quantityType;
    }

    public void setSaid(String said) {
        this.said = said;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public int getPartner() {
        return partner;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }

    /**
     * This getter rewrites the stored referer as well as returning it. When the value is null,
     * empty, "sy00000_0" or does not split into exactly five parts, it is rebuilt. For example,
     * gameId "1001", said "2" and partner 3 give "1001_2_3_0_00000". split drops trailing empty
     * parts, so "a_b_c_d_" counts as four parts. An unset said counts as "0", as getSaid() reads it.
     */
    public String getReferer() {
        if (referer == null || "".equals(referer)||"sy00000_0".equals(referer)) {
            referer = gameId + "_" + getSaid() + "_" + partner + "_" + "0" + "_00000";
        } else {
            String[] part = referer.split("_");
            if(part.length!=5){
                referer = gameId + "_" + getSaid() + "_" + partner + "_" + "0" + "_00000";
            }
        }
        // Logs the referer on every read, whether or not it was rebuilt.
        UtilsSdkLog.d("分包ID："+referer);
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public Map<String, String> getChannelParamsMap() {
        return channelParamsMap;
    }

    public void setChannelParamsMap(Map<String, String> channelParamsMap) {
        this.channelParamsMap = channelParamsMap;
    }

    public SDKInitBean getSdkInitBean() {
        return sdkInitBean;
    }

    public void setSdkInitBean(SDKInitBean sdkInitBean) {
        this.sdkInitBean=sdkInitBean;
        // The bean must not be null. An empty partner leaves the current number alone. Any other
        // text, null included, goes through Integer.parseInt, so it must be a decimal integer: "3"
        // sets partner to 3, while "x" throws NumberFormatException after the bean has already
        // been stored.
        if (!"".equals(sdkInitBean.getPartner())) {
            partner=Integer.parseInt(sdkInitBean.getPartner());
        }
        if (!"".equals(sdkInitBean.getReferer())) {
            // A non-empty referer from the bean replaces the stored one, but getReferer still
            // rebuilds it unless it splits into five parts.
            referer=sdkInitBean.getReferer();
        }
    }
}
