/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   the full-screen video callbacks, as utils/ad/MySjmFullScreenVideoAdListener implements them. */
package com.torrino.sjmsdk.ad;

public interface SjmFullScreenVideoAdListener {
    void onSjmAdError(SjmAdError error);

    void onSjmAdLoaded();

    void onSjmAdShow();

    void onSjmAdVideoComplete();

    void onSjmAdClosed();

    void onSjmAdClicked();

    void onSjmAdVideoCached();
}
