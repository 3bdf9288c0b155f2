/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   the error passed to the listeners' onSjmAdError. */
package com.torrino.sjmsdk.ad;

public class SjmAdError {
    public static final int CODE_NOT_INITIALIZED = 1001;
    public static final int CODE_NO_POS_ID = 1002;
    public static final int CODE_NOT_LOADED = 1003;
    public static final int CODE_ACTIVITY_GONE = 1004;

    private final int errorCode;
    private final String errorMsg;

    public SjmAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "SjmAdError{" + errorCode + ", " + errorMsg + "}";
    }
}
