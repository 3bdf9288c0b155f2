package com.torrino.zhuanzhuan.entity;

/**
 * Plain response wrapper (code, msg, data), used only by HttpService.getUrl.
 */
public class MyRoot<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

}
