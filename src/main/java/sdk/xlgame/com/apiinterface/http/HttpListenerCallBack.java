package sdk.xlgame.com.apiinterface.http;

/***
 * 请求之后的回调监听
 * */
public class HttpListenerCallBack {
    /***
     * 请求开始
     * */
    public void onStart(){

    }
    /***
     * 请求成功，返回json格式的字符串
     * @param content json
     * */
    public void onSuccess(String content){

    }
    /***
     * 请求失败，返回服务端响应内容
     * */
    public void onFail(String content){

    }
    /***
     * 请求结束
     * */
    public void onFinish(){

    }
}
