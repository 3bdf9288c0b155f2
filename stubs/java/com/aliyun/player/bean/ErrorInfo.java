/* Stand-in for com.aliyun.player.bean.ErrorInfo (Aliyun player SDK), which is not rebuilt: what
   OnErrorListener receives from the stand-in player (code: one of the ERROR_ constants). */
package com.aliyun.player.bean;

public class ErrorInfo {
    public static final int ERROR_DATASOURCE_EMPTY = 1;
    public static final int ERROR_FILE_NOT_FOUND = 2;
    public static final int ERROR_UNKNOWN = 99;

    private int code;
    private String msg;
    private String extra;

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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
