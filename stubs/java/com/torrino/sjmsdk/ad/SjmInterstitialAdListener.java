/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   the interstitial callbacks, as MainActivity implements them. */
package com.torrino.sjmsdk.ad;

public interface SjmInterstitialAdListener {
    void onSjmAdLoaded();

    void onSjmAdShow();

    void onSjmAdClicked();

    void onSjmAdClosed();

    void onSjmAdError(SjmAdError error);
}
