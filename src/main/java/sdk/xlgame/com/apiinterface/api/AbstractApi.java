/*
 * Base for request descriptors: a subclass names its path and may override host and HTTP method,
 * and the base builds the URL and turns the subclass's String fields into parameters by
 * reflection. Callers read getUrl, getHttpMethod and getParams, and renaming a String field
 * renames the parameter sent.
 */
package sdk.xlgame.com.apiinterface.api;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数实体的基类：子类的字符串字段即请求参数。
 * 系统属性 jsdk.host（如 http://127.0.0.1:8080）在生成URL时读取，设置后所有接口都请求该地址。
 */
public abstract class AbstractApi {
    //平台接口生产地址
    public static final String API_HOST = "https://api.gameplatform.example";
    //数据上报生产地址
    public static final String DATA_HOST = "https://data-sdk.example";

    /**
     * @return 接口路径，如 /v1/init
     */
    protected abstract String getPath();

    protected String getHost() {
        return API_HOST;
    }

    public String getUrl() {
        return System.getProperty("jsdk.host", getHost()) + getPath();
    }

    public HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    /**
     * 子类的每个非静态字符串字段按字段名作为参数，null 作为 ""。
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // getDeclaredFields covers only the runtime class, not its superclasses, so for
        // SDKDataBeanApi the data field declared in SDKDataApi is not collected; non-String fields
        // such as a Map or boolean are skipped too.
        for (Field field : getClass().getDeclaredFields()) {
            if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // setAccessible lets the private subclass fields be read; the HashMap gives no
                // fixed parameter order.
                field.setAccessible(true);
                Object value = field.get(this);
                params.put(field.getName(), value == null ? "" : (String) value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }
}
