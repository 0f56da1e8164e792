/*
 * Sends GET requests or POST form requests with OkHttp and drives a JsonBeanHttpListener through
 * them. Each request calls onStart, then onSuccess or onFail from OkHttp's asynchronous callback.
 * onFailure with code -3 is used when the URL is rejected or building the request throws. One
 * request overload reads the method, URL and parameters from an AbstractApi, and the other takes
 * them directly. With setCache(true), each client gets the process-wide disk Cache and the two
 * cache interceptors.
 */
package sdk.xlgame.com.apiinterface.http;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import sdk.xlgame.com.apiinterface.api.AbstractApi;
import sdk.xlgame.com.apiinterface.api.HttpMethod;
import sdk.xlgame.com.apiinterface.bean.ErrorBean;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class OkHttpUtils {

    /***
     * 请求TAG
     * */
    private String TAG = "TEST-HTTP-LOG";
    private Context context;
    /**
     * May be null; every call on it is guarded.
     */
    private JsonBeanHttpListener jsonBeanHttpListener = null;
    /*****是否开启Okhttp3 缓存****/
    private boolean isCache = false;
    /***
     * 缓存路径，在应用缓存目录下
     */
    private String cacheFilePath = "okhttp";
    /***
     * 所有请求共用一个缓存，同一目录只能有一个 Cache
     */
    private static Cache httpCache = null;
    /***
     * 缓存大小,默认400M
     */
    private long cacheSize = 400 * 1024 * 1024;//缓存文件最大限制大小400M


    /***
     * 初始化OkHttpUrils
     * */
    public OkHttpUtils(Context context, JsonBeanHttpListener jsonBeanHttpListener) {
        this.context = context;
        // The context is used only to find the cache directory and to build the request cache
        // interceptor.
        this.jsonBeanHttpListener = jsonBeanHttpListener;
    }

    /***
     * 根据请求路由URL 请求
     * @param api AbstractApi 请求参数实体
     * */
    public void request(final AbstractApi api) {
        try {
            if (jsonBeanHttpListener != null) {
                // onStart runs before validation, so the dialog also appears for rejected URLs;
                // the default onFailure dismisses it through onFinish.
                jsonBeanHttpListener.onStart();
            }
            if (!validateUrl(api.getUrl())) {
                ErrorBean errorBean = new ErrorBean();
                errorBean.setCode(-3);
                errorBean.setMsg("不合法请求:" + api.getUrl());
                if (jsonBeanHttpListener != null) {
                    jsonBeanHttpListener.onFailure(errorBean);
                }
            } else {
                OkHttpClient client = null;
                // A new client is built for each request; only the Cache object is shared between
                // them.
                if (isCache) {
                    client = new OkHttpClient.Builder()
                            .cache(getCache())
                            .addInterceptor(new RequestCacheInterceptor(context))
                            .addNetworkInterceptor(new ResponseCacheInterceptor())
                            .build();
                } else {
                    client = new OkHttpClient();
                }
                Request request = null;
                if (api.getHttpMethod() == HttpMethod.GET) {
                    String url = api.getUrl();
                    // getParams returns null for a null or empty map, so no "?" is added. For
                    // example, {a:"1 2"} gives url?a=1+2.
                    String params = getParams(api.getParams());
                    if (params != null) {
                        url = api.getUrl() + "?" + params;
                    }
                    UtilsSdkLog.d("GET URL :" + url);
                    request = new Request.Builder().get().url(url).build();
                } else {
                    // Parameters go in a form body; the log line below prints them in query-string
                    // form.
                    RequestBody requestBody = postParams(api.getParams());
                    UtilsSdkLog.d("POST URL :" + api.getUrl());
                    UtilsSdkLog.d("POST PARAMS :" + getParams(api.getParams()));
                    request = new Request.Builder().url(api.getUrl()).post(requestBody).build();
                }
                Callback callback = new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs on an OkHttp worker thread, so the listener callbacks run off the
                        // main thread. The body is read fully before success is checked.
                        String responseText = response.body().string();
                        UtilsSdkLog.d("onResponse = " + responseText);
                        if (response.isSuccessful()) {
                            if (jsonBeanHttpListener != null) {
                                jsonBeanHttpListener.onSuccess(responseText);
                            }
                        } else {
                            if (jsonBeanHttpListener != null) {
                                jsonBeanHttpListener.onFail(responseText);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (jsonBeanHttpListener != null) {
                            // Network errors pass empty content.
                            jsonBeanHttpListener.onFail("");
                        }
                    }
                };
                client.newCall(request).enqueue(callback);
            }
        } catch (Exception e) {
            // Covers any exception thrown while checking the URL or building the call, such as a
            // null URL failing in validateUrl.
            ErrorBean errorBean = new ErrorBean();
            errorBean.setCode(-3);
            errorBean.setMsg("异常请求:" + api.getUrl());
            if (jsonBeanHttpListener != null) {
                jsonBeanHttpListener.onFailure(errorBean);
            }
        }
    }


    /***
     * 根据请求路由URL 请求
     * @param url 请求地址
     * */
    public void request(HttpMethod httpMethod, final String url, Map<String, String> paramsMap) {
        // Behaves like request(AbstractApi) but takes its inputs directly. A GET appends "?" only
        // when the encoded parameters are non-empty.
        try {
            if (jsonBeanHttpListener != null) {
                jsonBeanHttpListener.onStart();
            }
            if (!validateUrl(url)) {
                ErrorBean errorBean = new ErrorBean();
                errorBean.setCode(-3);
                errorBean.setMsg("不合法请求:" + url);
                if (jsonBeanHttpListener != null) {
                    jsonBeanHttpListener.onFailure(errorBean);
                }
            } else {
                OkHttpClient client = null;
                if (isCache) {
                    client = new OkHttpClient.Builder()
                            .cache(getCache())
                            .addInterceptor(new RequestCacheInterceptor(context))
                            .addNetworkInterceptor(new ResponseCacheInterceptor())
                            .build();
                } else {
                    client = new OkHttpClient();
                }
                Request request = null;
                if (httpMethod == HttpMethod.GET) {
                    String params = null;
                    // Parameters are built only for a non-empty map, so href stays the bare URL
                    // otherwise.
                    if (paramsMap != null && paramsMap.size() > 0) {
                        params = getParams(paramsMap);
                    }
                    String href = url;
                    if (params != null && !"".equals(params)) {
                        href = url + "?" + params;
                    }
                    UtilsSdkLog.d("GET URL :" + href);
                    request = new Request.Builder().get().url(href).build();
                } else {
                    // A null map gives an empty form body.
                    RequestBody requestBody = postParams(paramsMap);
                    UtilsSdkLog.d("POST URL :" + url);
                    UtilsSdkLog.d("POST PARAMS :" + getParams(paramsMap));
                    request = new Request.Builder().url(url).post(requestBody).build();
                }
                Callback callback = new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseText = response.body().string();
                        UtilsSdkLog.d("onResponse = " + responseText);
                        if (response.isSuccessful()) {
                            if (jsonBeanHttpListener != null) {
                                jsonBeanHttpListener.onSuccess(responseText);
                            }
                        } else {
                            if (jsonBeanHttpListener != null) {
                                jsonBeanHttpListener.onFail(responseText);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (jsonBeanHttpListener != null) {
                            jsonBeanHttpListener.onFail("");
                        }
                    }
                };
                client.newCall(request).enqueue(callback);
            }
        } catch (Exception e) {
            ErrorBean errorBean = new ErrorBean();
            errorBean.setCode(-3);
            errorBean.setMsg("异常请求:" + url);
            if (jsonBeanHttpListener != null) {
                jsonBeanHttpListener.onFailure(errorBean);
            }
        }
    }

    /***
     * @param paramsMap 参数设置
     * */
    private RequestBody postParams(Map<String, String> paramsMap) {
        // Null values are sent as empty strings. If building throws, null is returned.
        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = null;
        try {
            if (paramsMap != null && paramsMap.size() > 0) {
                for (String str : paramsMap.keySet()) {
                    builder.add(str, paramsMap.get(str) != null ? paramsMap.get(str) : "");
                }
            }
            body = builder.build();
        } catch (Exception e) {
        }
        return body;
    }

    /**
     * Builds key=value pairs with UTF-8 URL-encoded values, in the map's iteration order. For
     * example, {a:"x", b:null} gives "a=x&b=" once the trailing "&" is cut. A null or empty map
     * returns null.
     */
    private String getParams(Map<String, String> paramsMap) {
        String postParams = null;
        try {
            StringBuilder params = new StringBuilder();
            if (paramsMap != null && paramsMap.size() > 0) {
                for (String str : paramsMap.keySet()) {
                    String value = paramsMap.get(str);
                    if (value != null && "" != value) {
                        value = URLEncoder.encode(value, "UTF-8");
                        params.append(str + "=" + value + "&");
                    } else {
                        params.append(str + "=" + "&");
                    }
                }
                postParams = params.toString();
            }
        } catch (Exception e) {
        }
        if (postParams != null) {
            // Cuts the trailing "&" added after the last pair.
            postParams = postParams.substring(0, postParams.length() - 1);
        }
        return postParams;
    }

    /***
     * 验证URL是否正确
     * @param url 请求地址
     */
    private boolean validateUrl(String url) {
        synchronized (url) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the static Cache lazily under the app cache directory, with a 400 MB limit. The
     * class lock means concurrent instances end up sharing a single Cache, and the first caller's
     * context picks the directory.
     */
    private Cache getCache() {
        synchronized (OkHttpUtils.class) {
            if (httpCache == null) {
                httpCache = new Cache(new File(context.getCacheDir(), cacheFilePath), cacheSize);
            }
            return httpCache;
        }
    }

    /**
     * Takes effect only for requests started after it is called.
     */
    public void setCache(boolean cache) {
        isCache = cache;
    }
}
