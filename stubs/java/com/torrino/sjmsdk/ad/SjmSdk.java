/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   SjmSdk.init(context, ADUtils.getAppId()) must be called once (from the Application) before ads load;
   without it every loadAd() reports onSjmAdError. */
package com.torrino.sjmsdk.ad;

import android.content.Context;
import android.text.TextUtils;

public final class SjmSdk {
    private static volatile String appId;
    private static volatile Context appContext;

    private SjmSdk() {
    }

    public static void init(Context context, String appId) {
        SjmSdk.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SjmSdk.appId = appId;
    }

    public static boolean isInitialized() {
        return appContext != null && !TextUtils.isEmpty(appId);
    }

    public static String getAppId() {
        return appId;
    }
}
