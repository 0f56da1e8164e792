/*
 * Lists result codes with their messages for the SDK's init, login and payment outcomes. Each
 * constant pairs a numeric code with a text message, read through getCode and getMsg.
 */
package sdk.xlgame.com.apiinterface.utils;

/**
 *  定义返回主流程码
 */
public enum SDKCodeMessage {

    //基础sdk
    INIT_SUCCESS( 6001,"初始化成功"),
    INIT_FAIL( 6002,"初始化失败"),
    INIT_PARAMS_FAIL( 6004,"初始化参数错误"),
    INIT_EXCETPTION(6005,"初始化异常"),
    //渠道类
    INIT_CLASS_FAIL( 6006,"初始化找不到渠道类"),
    INIT_CONFIG_FAIL( 6007,"初始化没有配置config.xml文件参数"),

    LOGIN_SUCCESS(8001,"登录成功"),
    LOGIN_FAIL(8002,"登录失败"),
    LOGIN_CANLE(8003,"登录取消"),
    LOGIN_EXCETION(8004,"登录异常"),

    PAY_SUCCESS(1001,"支付成功"),
    PAY_FAIL(1002,"支付失败"),
    PAY_CANLE(1003,"支付取消"),
    PAY_PARAMS(1004,"支付缺少参数"),
    ;

    private int code;
    private String msg;
    private SDKCodeMessage(int code, String msg){
        this.code = code;
        this.msg = msg;
    }
    public int getCode() {
        return code;
    }
    /**
     * The setters change the shared enum constant for the whole process, so every later reader of
     * that constant sees the new code or message.
     */
    public void setCode(int code) {
        this.code = code;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

}
