/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   loadAd() reports onSjmAdLoaded; showAd() reports onSjmAdShow then onSjmAdClosed (showing before a
   load reports onSjmAdError). */
package com.torrino.sjmsdk.ad;

import android.app.Activity;

public class SjmInterstitialAd extends SjmAdBase {
    private final SjmInterstitialAdListener listener;

    public SjmInterstitialAd(Activity activity, String posId, SjmInterstitialAdListener listener) {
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
        });
    }

    public void showAd() {
        post(() -> {
            if (!takeLoaded()) {
                listener.onSjmAdError(notLoaded());
                return;
            }
            listener.onSjmAdShow();
            post(listener::onSjmAdClosed);
        });
    }
}
