/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   the splash callbacks. The app implements none (its splash screen is absent); a splash screen should
   go on to the next screen in onSjmAdDismissed and in onSjmAdError. */
package com.torrino.sjmsdk.ad;

public interface SjmSplashAdListener {
    void onSjmAdLoaded();

    void onSjmAdShow();

    void onSjmAdClicked();

    void onSjmAdDismissed();

    void onSjmAdError(SjmAdError error);
}
