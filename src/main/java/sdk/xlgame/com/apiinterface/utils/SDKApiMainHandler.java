/*
 * Runs SDKHandlerNotify callbacks on the thread whose Looper the Handler is bound to, through a
 * lazily created singleton. postMainRunable wraps each notify as the obj of a message with what 1,
 * and dispatchMessage calls notiyApi on it.
 */
package sdk.xlgame.com.apiinterface.utils;

import android.os.Handler;
import android.os.Message;

import sdk.xlgame.com.apiinterface.listener.SDKHandlerNotify;

/**
 * 自己做的一个主Handler，依赖api进行调用。
 * */
public class SDKApiMainHandler {
    private static SDKApiMainHandler sdkApiMainHandler;
    /**
     * The instance is created without synchronization. Handler() with no arguments binds to the
     * Looper of the thread that creates the singleton, so the first getInstance call must happen
     * on the main thread for callbacks to run there.
     */
    public static SDKApiMainHandler getInstance() {
        if(sdkApiMainHandler==null)
        {
            sdkApiMainHandler=new SDKApiMainHandler();
        }
        return sdkApiMainHandler;
    }

    /**
     * Each notify travels in its own message, so several posts run in the order they were made.
     */
    public void postMainRunable(SDKHandlerNotify sdkHandlerNotify)
    {
        mainHandler.sendMessage(mainHandler.obtainMessage(1, sdkHandlerNotify));
    }
    /**
     * 在主ui线程执行
     */
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The super call runs first, and the Handler overrides neither handleMessage nor sets
            // a callback. After it, notiyApi runs; a message whose obj is null is skipped.
            super.dispatchMessage(msg);
            SDKHandlerNotify sdkHandlerNotify=(SDKHandlerNotify) msg.obj;
            if(sdkHandlerNotify!=null)
            {
                sdkHandlerNotify.notiyApi();
            }
        }
    };
}
