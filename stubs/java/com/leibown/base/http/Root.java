/* Stand-in for com.leibown.base.http.Root (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.http;

/**
 * The server's reply envelope: {code, msg, data, url}. code 200 means success.
 */
public class Root<T> {
    private int code;
    private String msg;
    private T data;
    private String url;

    public Root() {
    }

    public Root(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
