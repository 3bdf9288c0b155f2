/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   loadAd() reports onSjmAdLoaded and onSjmAdVideoCached; showAd() reports onSjmAdShow,
   onSjmAdVideoComplete and onSjmAdClosed (showing before a load reports onSjmAdError). */
package com.torrino.sjmsdk.ad;

import android.app.Activity;

public class SjmFullScreenVideoAd extends SjmAdBase {
    private final SjmFullScreenVideoAdListener listener;

    public SjmFullScreenVideoAd(Activity activity, String posId, SjmFullScreenVideoAdListener listener) {
        super(activity, posId);
        this.listener = listener;
    }

    public void loadAd() {
        post(() -> {
            SjmAdError error = loadError();
            if (error != null) {
                listener.onSjmAdError(error);
                return;
            }
            markLoaded();
            listener.onSjmAdLoaded();
            post(listener::onSjmAdVideoCached);
        });
    }

    public void showAd() {
        post(() -> {
            if (!takeLoaded()) {
                listener.onSjmAdError(notLoaded());
                return;
            }
            listener.onSjmAdShow();
            post(() -> {
                listener.onSjmAdVideoComplete();
                post(listener::onSjmAdClosed);
            });
        });
    }
}
