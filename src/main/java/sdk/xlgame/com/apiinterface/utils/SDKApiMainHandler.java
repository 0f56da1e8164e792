package sdk.xlgame.com.apiinterface.utils;

import android.os.Handler;
import android.os.Message;

import sdk.xlgame.com.apiinterface.listener.SDKHandlerNotify;

/**
 * 自己做的一个主Handler，依赖api进行调用。
 * */
public class SDKApiMainHandler {
    private static SDKApiMainHandler sdkApiMainHandler;
    //回调处理函数
    private SDKHandlerNotify sdkHandlerNotify=null;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * that call must run on the main thread.
     */
    public static SDKApiMainHandler getInstance() {
        if(sdkApiMainHandler==null)
        {
            sdkApiMainHandler=new SDKApiMainHandler();
        }
        return sdkApiMainHandler;
    }

    /**
     * Only the latest notify is kept, so several posts before handling all run the latest one.
     */
    public void postMainRunable(SDKHandlerNotify sdkHandlerNotify)
    {
        this.sdkHandlerNotify=sdkHandlerNotify;
        mainHandler.sendEmptyMessage(1);
    }
    /**
     * 在主ui线程执行
     */
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(sdkHandlerNotify!=null)
            {
                sdkHandlerNotify.notiyApi();
            }
        }
    };
}
