/*
 * Rewrites each response's headers so OkHttp's cache may keep it for MAX_AGE seconds.
 */
package sdk.xlgame.com.apiinterface.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络返回的内容标记为可缓存
 */
public class ResponseCacheInterceptor implements Interceptor {
    //缓存有效时间，单位秒
    private static final int MAX_AGE = 60;

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request()).newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + MAX_AGE)
                .build();
    }
}
