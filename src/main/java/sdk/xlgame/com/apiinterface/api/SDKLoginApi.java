/*
 * POSTs the three partner fields to /v1/login and merges any extra parameters into the same map.
 */
package sdk.xlgame.com.apiinterface.api;

import java.util.Map;

/**
 * 登录接口：渠道账号信息，扩展参数也一并作为请求参数
 */
public class SDKLoginApi extends AbstractApi {
    private String partner_uid;
    private String partner_username;
    private String partner_token;
    private Map<String, String> extParamsMap = null;

    @Override
    protected String getPath() {
        return "/v1/login";
    }

    @Override
    public Map<String, String> getParams() {
        // Extra entries are added after the reflected fields, so a key such as partner_uid in
        // extParamsMap replaces the field's value; a null map adds nothing, and the map field
        // itself is never a parameter because it is not a String.
        Map<String, String> params = super.getParams();
        if (extParamsMap != null) {
            params.putAll(extParamsMap);
        }
        return params;
    }

    public void setPartner_uid(String partner_uid) {
        this.partner_uid = partner_uid;
    }

    public void setPartner_username(String partner_username) {
        this.partner_username = partner_username;
    }

    public void setPartner_token(String partner_token) {
        this.partner_token = partner_token;
    }

    /**
     * The map reference is kept, so changes the caller makes before getParams runs are sent.
     */
    public void setExtParamsMap(Map<String, String> extParamsMap) {
        this.extParamsMap = extParamsMap;
    }
}
