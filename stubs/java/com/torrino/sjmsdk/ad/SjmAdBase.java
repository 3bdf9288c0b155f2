/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   the shared part of the ad classes (not an SDK class). Every callback is posted to the main thread,
   never run from a constructor or synchronously from the call. */
package com.torrino.sjmsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

abstract class SjmAdBase {
    final Activity activity;
    final String posId;
    final Handler main = new Handler(Looper.getMainLooper());
    boolean loaded;
    String requestId;

    SjmAdBase(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    void post(Runnable r) {
        main.post(r);
    }

    /** null if the ad can be loaded, else the reason it cannot. */
    SjmAdError loadError() {
        if (!SjmSdk.isInitialized()) {
            return new SjmAdError(SjmAdError.CODE_NOT_INITIALIZED, "SjmSdk.init(context, appId) was not called");
        }
        if (TextUtils.isEmpty(posId)) {
            return new SjmAdError(SjmAdError.CODE_NO_POS_ID, "no ad position id");
        }
        if (activity == null || activity.isFinishing()) {
            return new SjmAdError(SjmAdError.CODE_ACTIVITY_GONE, "activity is gone");
        }
        return null;
    }

    /** Marks the ad loaded and returns its request id (a new one per load). */
    String markLoaded() {
        loaded = true;
        requestId = UUID.randomUUID().toString();
        return requestId;
    }

    /** Consumes the loaded ad for a show; false if none is loaded. */
    boolean takeLoaded() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        return true;
    }

    static SjmAdError notLoaded() {
        return new SjmAdError(SjmAdError.CODE_NOT_LOADED, "ad not loaded");
    }
}
