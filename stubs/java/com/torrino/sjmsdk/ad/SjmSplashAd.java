/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   a splash ad. The constructor (as ADUtils calls it; the last argument is the fetch timeout in seconds)
   does nothing by itself; fetchAndShowIn(container) reports onSjmAdLoaded, onSjmAdShow and then
   onSjmAdDismissed (or onSjmAdError). */
package com.torrino.sjmsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

public class SjmSplashAd extends SjmAdBase {
    private final SjmSplashAdListener listener;
    private final int fetchTimeoutSeconds;

    public SjmSplashAd(Activity activity, SjmSplashAdListener listener, String posId, int fetchTimeoutSeconds) {
        super(activity, posId);
        this.listener = listener;
        this.fetchTimeoutSeconds = fetchTimeoutSeconds;
    }

    public void fetchAndShowIn(ViewGroup container) {
        post(() -> {
            SjmAdError error = loadError();
            if (error != null) {
                listener.onSjmAdError(error);
                return;
            }
            markLoaded();
            listener.onSjmAdLoaded();
            post(() -> {
                takeLoaded();
                listener.onSjmAdShow();
                post(listener::onSjmAdDismissed);
            });
        });
    }
}
