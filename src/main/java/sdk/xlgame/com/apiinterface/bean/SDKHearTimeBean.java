/*
 * Holds two string values, islogion and tis, each with a plain getter and setter and each null
 * until set.
 */
package sdk.xlgame.com.apiinterface.bean;

public class SDKHearTimeBean {

    /**
     * islogion
     */
    private String islogion;
    /**
     * tis
     */
    private String tis;

    public String getIslogion() {
        return islogion;
    }

    public void setIslogion(String islogion) {
        this.islogion = islogion;
    }

    public String getTis() {
        return tis;
    }

    public void setTis(String tis) {
        this.tis = tis;
    }
}
