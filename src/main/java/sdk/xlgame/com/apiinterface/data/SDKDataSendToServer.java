/*
 * Sends analytics JSON to the SDKDataApi endpoint through OkHttpUtils, without a progress
 * indicator. sendDataToServer posts a single report at once and only logs the outcome.
 * sendDataToServer1 instead keeps a queue of reports as a JSON array string in storage managed by
 * SDKSPDataUtil and appends the new report. It then schedules a flush that sends the whole stored
 * queue as the data parameter of a GET request, removing sent entries once the server answers
 * "ok". Both methods rely on the activity given to the constructor for storage and HTTP.
 */
package sdk.xlgame.com.apiinterface.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.xlgame.com.apiinterface.api.HttpMethod;
import sdk.xlgame.com.apiinterface.api.SDKDataApi;
import sdk.xlgame.com.apiinterface.bean.ResponBean;
import sdk.xlgame.com.apiinterface.http.JsonBeanHttpListener;
import sdk.xlgame.com.apiinterface.http.OkHttpUtils;
import sdk.xlgame.com.apiinterface.utils.SDKSPDataUtil;
import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

public class SDKDataSendToServer {

    /**
     * Passed to every listener, OkHttpUtils and SDKSPDataUtil call in this class.
     */
    Activity activity = null;

    public  SDKDataSendToServer(Activity activity){
        this.activity = activity;
    }


    /**
     * A null dataJson throws on toString, which is caught and logged, so nothing is sent. Success
     * and failure are only logged; the report is neither cached nor retried.
     */
    public  void sendDataToServer(JSONObject dataJson){
        try{

            JsonBeanHttpListener<ResponBean> httpListener = new JsonBeanHttpListener<ResponBean>(activity) {
                @Override
                public void onResponseSuccessContent(Object result) {
                    super.onResponseSuccessContent(result);
                    UtilsSdkLog.d("DATA onResponseSuccessContent发送状态 : " +result);
                }

                @Override
                public void onFail(String error) {
                    super.onFail(error);
                    UtilsSdkLog.d("DATA onFail发送状态 : " +error);
                }
            };
            httpListener.setShowProgress(false);
            httpListener.setContentData(true);
            SDKDataApi api = new SDKDataApi() ;
            api.setData(dataJson.toString());
            OkHttpUtils okHttpUtils = new OkHttpUtils(activity, httpListener);
            okHttpUtils.request(api);
        } catch (Exception e){
            e.printStackTrace();
            UtilsSdkLog.d("data:e = " + e.getMessage());
        }
    }

    /**
     * 发送数据
     * */
    public void sendDataToServer1(final JSONObject dataJson){

        try{
            SDKSPDataUtil sdkspDataUtil = new SDKSPDataUtil();
            String strCache = sdkspDataUtil.getSPreferencesData(activity,SDKSPDataUtil.SP_DB_DATA_LOG_CACHE_NAME,SDKSPDataUtil.SP_KEY_DATA_LOG_CACHE_NAME);
            JSONArray dataJsons = new JSONArray();
            // An empty string means nothing is cached. A malformed string cannot be read, so it is
            // dropped and the queue starts again with this report.
            if(!"".equals(strCache)){
                try {
                    dataJsons = new JSONArray(strCache);
                } catch (JSONException e) {
                    UtilsSdkLog.d("DATA 缓存数据无法读取，已丢弃: " + strCache);
                }
            }

            // A null report adds nothing, so calling with null just flushes what is already
            // cached.
            if(dataJson != null){
                dataJsons.put(dataJson);
            }
            if(dataJsons.length() == 0 ){
                UtilsSdkLog.d( "DATA 无数据可发送");
                return  ;
            }
            // With more than two queued reports the stored cache is cleared first, and the full
            // array, new report included, is then written back; three queued reports stay three.
            if(dataJsons.length() > 2){
                SDKSPDataUtil sdkspData = new SDKSPDataUtil();
                sdkspData.deleteSPreferencesData(activity,SDKSPDataUtil.SP_DB_DATA_LOG_CACHE_NAME);
            }
            Map<String,String> map = new HashMap<>();
            map.put(SDKSPDataUtil.SP_KEY_DATA_LOG_CACHE_NAME, dataJsons.toString());
            sdkspDataUtil.saveSPreferencesData(activity,SDKSPDataUtil.SP_DB_DATA_LOG_CACHE_NAME,map);
            // The no-argument Handler binds to the calling thread's Looper. On a thread without
            // one, its constructor throws and the outer catch logs it, leaving the report already
            // cached but with no flush scheduled.
            Handler sendDataHandler = new Handler(){
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    // The cache is read again at dispatch time, so reports saved during the delay
                    // go out in the same request.
                    String strjson = new SDKSPDataUtil().getSPreferencesData(activity,SDKSPDataUtil.SP_DB_DATA_LOG_CACHE_NAME,SDKSPDataUtil.SP_KEY_DATA_LOG_CACHE_NAME);
                    if(!"".equals(strjson)){
                        Map<String,String> senddatas = new HashMap<>() ;
                        senddatas.put("data",strjson);
                        UtilsSdkLog.d("DATA 发送的数据: " + strjson);
                        JsonBeanHttpListener<ResponBean> httpListener = new JsonBeanHttpListener<ResponBean>(activity) {
                            @Override
                            public void onResponseSuccessContent(Object result) {
                                super.onResponseSuccessContent(result);
                                UtilsSdkLog.d("DATA 发送状态 : " +result);
                                // The sent reports leave the cache only on the exact result "ok".
                                // Otherwise they stay and are sent again on the next flush. Reports
                                // cached while this request was under way stay for the next one.
                                if("ok".equals(result)){
                                    SDKSPDataUtil sdkspData = new SDKSPDataUtil();
                                    String strNow = sdkspData.getSPreferencesData(activity,SDKSPDataUtil.SP_DB_DATA_LOG_CACHE_NAME,SDKSPDataUtil.SP_KEY_DATA_LOG_CACHE_NAME);
                                    sdkspData.deleteSPreferencesData(activity,SDKSPDataUtil.SP_DB_DATA_LOG_CACHE_NAME);
                                    try {
                                        JSONArray rest = new JSONArray(strNow);
                                        // Removes from the front as many entries as were sent,
                                        // stopping early if the current cache is shorter. Sending
                                        // 3 while 5 are stored leaves the last 2 to be saved back.
                                        for (int i = new JSONArray(strjson).length(); i > 0 && rest.length() > 0; i--) {
                                            rest.remove(0);
                                        }
                                        if (rest.length() > 0) {
                                            Map<String,String> map = new HashMap<>();
                                            map.put(SDKSPDataUtil.SP_KEY_DATA_LOG_CACHE_NAME, rest.toString());
                                            sdkspData.saveSPreferencesData(activity,SDKSPDataUtil.SP_DB_DATA_LOG_CACHE_NAME,map);
                                        }
                                    } catch (JSONException e) {
                                        // 缓存已空，没有要留下的数据
                                    }
                                }

                            }

                            @Override
                            public void onFail(String error) {
                                super.onFail(error);

                            }
                        };
                        httpListener.setShowProgress(false);
                        httpListener.setContentData(true);
                        OkHttpUtils okHttpUtils = new OkHttpUtils(activity, httpListener);
                        // Unlike sendDataToServer, the queue goes out as the parameter named data
                        // on a GET to the SDKDataApi URL, so its length grows with the number of
                        // cached reports.
                        okHttpUtils.request( HttpMethod.GET,new SDKDataApi().getUrl() ,senddatas);
                    }
                }
            };
            boolean isMainThread = Looper.myLooper() == Looper.getMainLooper() ;
            UtilsSdkLog.d("isMainThread isMainThread "+ isMainThread);
            // A null report flushes right away. A new report waits 10*1000 ms, ten seconds, so
            // reports arriving in that window are batched. Each non-null call schedules its own
            // flush.
            if(dataJson == null){
                sendDataHandler.sendEmptyMessage(1);
            } else {
                sendDataHandler.sendEmptyMessageDelayed(1,10*1000);
            }

        } catch (Exception e){
            UtilsSdkLog.d("DATA 缓存发送异常: " + e.getMessage());
        }

    }

}
