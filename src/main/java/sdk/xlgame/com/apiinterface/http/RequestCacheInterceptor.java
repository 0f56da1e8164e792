/*
 * OkHttp interceptor that checks connectivity on every request and, when the device has no
 * connected active network, rewrites the request with CacheControl.FORCE_CACHE so OkHttp answers
 * from its cache only; with a connection the request passes unchanged.
 */
package sdk.xlgame.com.apiinterface.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 无网络时只从缓存读取
 */
public class RequestCacheInterceptor implements Interceptor {
    private Context context;

    public RequestCacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network; either case forces the
        // cache, and a request with nothing cached then gets OkHttp's 504 response instead of
        // reaching the network.
        if (networkInfo == null || !networkInfo.isConnected()) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
