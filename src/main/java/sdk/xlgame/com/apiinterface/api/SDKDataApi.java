/*
 * Sends the single data field by GET to DATA_HOST plus /v1/sub, or to jsdk.host when that property
 * is set; subclasses inherit host, path and method.
 */
package sdk.xlgame.com.apiinterface.api;

/**
 * 数据上报接口：上报内容以 data 参数发送到数据服务器
 */
public class SDKDataApi extends AbstractApi {
    private String data;

    @Override
    protected String getHost() {
        return DATA_HOST;
    }

    @Override
    protected String getPath() {
        return "/v1/sub";
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    public void setData(String data) {
        this.data = data;
    }
}
