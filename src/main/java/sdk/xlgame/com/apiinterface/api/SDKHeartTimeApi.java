/*
 * POSTs five String fields to /v1/heartbeat on the API host, each as "" when unset.
 */
package sdk.xlgame.com.apiinterface.api;

/**
 * 实名心跳接口
 */
public class SDKHeartTimeApi extends AbstractApi {
    /**
     * Names such as app_id and parnter_id are sent exactly as spelled here; renaming a field
     * renames its parameter.
     */
    private String app_id;
    private String said;
    private String parnter_id;
    private String heart_time;
    private String uid;

    @Override
    protected String getPath() {
        return "/v1/heartbeat";
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setSaid(String said) {
        this.said = said;
    }

    public void setParnter_id(String parnter_id) {
        this.parnter_id = parnter_id;
    }

    public void setHeart_time(String heart_time) {
        this.heart_time = heart_time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
