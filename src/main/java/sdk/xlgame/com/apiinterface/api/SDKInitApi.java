/*
 * POSTs gameId and gameKey to /v1/init on the API host, each as "" when unset.
 */
package sdk.xlgame.com.apiinterface.api;

/**
 * 初始化接口
 */
public class SDKInitApi extends AbstractApi {
    private String gameId;
    private String gameKey;

    @Override
    protected String getPath() {
        return "/v1/init";
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }
}
