/*
 * A plain code and message pair; code starts at 0 and msg at null until set.
 */
package sdk.xlgame.com.apiinterface.bean;

/**
 * 请求失败信息：服务端的 code 与 msg
 */
public class ErrorBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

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
