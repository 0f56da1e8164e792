/*
 * Base listener that turns a JSON response into beans of the subclass's type argument T. onSuccess
 * checks that the "code" field equals 1, then uses Gson to parse the "data" node into one T or a
 * List<T> and passes it to the onResponseSuccess overloads. Any other code, a parse error or a
 * transport failure goes to onFailure with the shared errorBean. onStart and onFinish show and
 * dismiss a spinner ProgressDialog unless progress is turned off or the game id equals a fixed
 * value. T is read from the generic superclass, so the listener must be a subclass that fixes T,
 * e.g. new JsonBeanHttpListener<UserBean>(ctx){...}; the setters take effect only if called before
 * the response arrives.
 */
package sdk.xlgame.com.apiinterface.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.xlgame.com.apiinterface.SDKPublicInfo;
import sdk.xlgame.com.apiinterface.bean.ErrorBean;
import sdk.xlgame.com.apiinterface.utils.ResourceUtil;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

/***
 * Json Bean
 * */
public class JsonBeanHttpListener<T> extends HttpListenerCallBack {

    /***
     * 直接返回原始内容
     * */
    public void onResponseSuccessContent(Object object) {

    }

    /***
     * 请求失败返回
     * Request error
     * */
    public void onFailure(ErrorBean errorBean) {
        // The default failure handling only closes the progress dialog through onFinish.
        onFinish();
    }

    /***
     * 服务端code key
     * */
    private String code = "code";
    /***
     * 服务端msg key
     * */
    private String msg = "msg";
    /***
     * data 数据的节点
     * */
    private String dataKey = "data";
    /**
     * Filled by getType on each toJsonBean call with the concrete T.
     */
    private Type clazz;
    private Context mContext;
    /**
     * When true, "data" is parsed as a single object; when false, as an array.
     */
    private boolean isJsonToBean = true;
    /**
     * When true, the raw response goes to onResponseSuccessContent without the code check or
     * parsing.
     */
    private boolean isContentData = false;
    String TAG = "JsonBeanHttpListener";
    /**
     * Shared by every failure path. It starts as -1, but dispatchJson overwrites it with the
     * server's code and msg, so later failures on the same listener carry those values.
     */
    ErrorBean errorBean = null;
    private boolean isShowProgress = true;
    private String progressMsg = "加载中...";
    private ProgressDialog requestShowLoadingDialog = null;
    private String originContent;

    public JsonBeanHttpListener(Context mContext) {
        this.mContext = mContext;
        errorBean = new ErrorBean();
        errorBean.setCode(-1);
        errorBean.setMsg("失败");
    }

    Handler progressHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        originContent = content;
        // The dialog is dismissed before parsing, so it is gone before any result callback runs.
        onFinish();
        Log.d(TAG, "JsonBeanHttpListener : " + content);
        if (isContentData) {
            onResponseSuccessContent(content);
        } else {
            if (dispatchJson(content)) {
                toJsonBean(content, isJsonToBean);
            }
        }

    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The game id is looked up only when progress is on; otherwise appId is "" and the check
        // below is decided by isShowProgress alone.
        String appId = isShowProgress ? SDKPublicInfo.getInstance().getInitConfigInfo().getGameId() : "";
        UtilsSdkLog.d("isShowProgress appId:" + appId);
        if (isShowProgress && !appId.equals("2000041")) {
            if (requestShowLoadingDialog != null && requestShowLoadingDialog.isShowing()) {
                requestShowLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String appId = isShowProgress ? SDKPublicInfo.getInstance().getInitConfigInfo().getGameId() : "";
        UtilsSdkLog.d("isShowProgress appId:" + appId);
        if (isShowProgress && !appId.equals("2000041")) {
            // The dialog is created on the first start and reused on later ones; it cannot be
            // cancelled by the user.
            if (requestShowLoadingDialog == null) {
                requestShowLoadingDialog = new ProgressDialog(mContext, ResourceUtil.getStyleId(mContext, "sdk_dialog"));
                requestShowLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                requestShowLoadingDialog.setMessage(progressMsg);
                requestShowLoadingDialog.setCancelable(false);
            }
            if (requestShowLoadingDialog != null && !requestShowLoadingDialog.isShowing()) {
                requestShowLoadingDialog.show();
            }
        }
    }

    @Override
    public void onFail(String content) {
        super.onFail(content);
        // The response content is not used; the listener gets errorBean with its current values.
        onFailure(errorBean);
    }

    /***
     * 验证返回的code状态码,是否调用json->bean
     * */
    private boolean dispatchJson(String jsonData) {
        try {
            JSONObject object = new JSONObject(jsonData);
            // optInt accepts either 1 or "1", and a missing key gives 0. For example, {"code":1}
            // passes, while {"code":0,"msg":"x"} sets errorBean to (0, "x") and fails.
            if ("1".equals(String.valueOf(object.optInt(code)))) {
                //请求成功
                return true;
            } else {
                errorBean.setCode(object.optInt(code));
                errorBean.setMsg((String) object.opt(msg));
                onFailure(errorBean);
            }
        } catch (Exception e) {
            onFailure(errorBean);
        }
        return false;
    }

    /***
     * 获取反射的类的类型
     * */
    private void getType() {
        // Works only when the direct superclass is parameterized with a concrete type. Otherwise
        // the cast throws and toJsonBean reports a failure.
        Type superclass = getClass().getGenericSuperclass();
        ParameterizedType type = (ParameterizedType) superclass;
        clazz = type.getActualTypeArguments()[0];
        Log.d(TAG, "clazz=" + clazz.getClass().getSimpleName());
    }

    /***
     * 单个对象类型的,Json 转换操作
     */
    public void onResponseSuccess(T bean) {

    }

    /***
     * 单个对象类型的,Json 转换操作
     */
    public void onResponseSuccess(T bean, String originContent) {
        onResponseSuccess(bean);
    }

    /***
     * 数组类型的, Json 转换为 List
     */
    public void onResponseSuccess(List<T> listBean) {

    }

    /***
     * Json 转换操作
     */
    private void toJsonBean(String response, boolean isJsonToBean) {
        Object object = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            getType();
            // An empty or null data key parses the whole response as T.
            if (dataKey == null || "".equals(dataKey)) {
                object = new Gson().fromJson(jsonObject.toString(), clazz);
            } else {
                if (!isJsonToBean) {
                    //处理json数组转换为List<Object>
                    JSONArray jsonArray = jsonObject.optJSONArray(dataKey);
                    List<T> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        object = new Gson().fromJson(obj.toString(), clazz);
                        list.add((T) object);
                    }
                    onResponseSuccess(list);
                } else {
                    JSONObject jsonData = jsonObject.optJSONObject(dataKey);
                    if (jsonData != null) {
                        // These two fields arrive as JSON null and are replaced with empty objects
                        // before Gson parses the data.
                        if (jsonData.has("juserInfo") && jsonData.isNull("juserInfo")) {
                            jsonData.put("juserInfo", new JSONObject());
                        }
                        if (jsonData.has("indulge") && jsonData.isNull("indulge")) {
                            jsonData.put("indulge", new JSONObject());
                        }
                    }
                    if (jsonData != null) {
                        object = new Gson().fromJson(jsonData.toString(), clazz);
                    }
                }
            }
            // object is null when "data" is missing or not an object, e.g. {"code":1}; that is
            // reported as a failure.
            if (object != null) {
                onResponseSuccess((T) object, response);
            } else {
                onFailure(errorBean);
            }
        } catch (Exception e) {
            UtilsSdkLog.d("response:json-》" + e.getMessage());
            onFailure(errorBean);
        }
    }

    /**
     * Changes which response key is read as the status code; dispatchJson uses it.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Setting this to "" makes toJsonBean parse the whole response instead of a child node.
     */
    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setShowProgress(boolean showProgress) {
        isShowProgress = showProgress;
    }

    public void setProgressMsg(String progressMsg) {
        this.progressMsg = progressMsg;
    }

    public void setContentData(boolean contentData) {
        isContentData = contentData;
    }
}
