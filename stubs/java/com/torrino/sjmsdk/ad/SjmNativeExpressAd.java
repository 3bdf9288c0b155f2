/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   a feed ad for a container; loadAd() reports onSjmAdLoaded and then onSjmAdShow (the container is left
   as it is, nothing is drawn into it). */
package com.torrino.sjmsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

public class SjmNativeExpressAd extends SjmAdBase {
    private final SjmNativeExpressAdListener listener;
    private final ViewGroup container;
    private SjmSize size;

    public SjmNativeExpressAd(Activity activity, String posId, SjmNativeExpressAdListener listener, ViewGroup container) {
        super(activity, posId);
        this.listener = listener;
        this.container = container;
    }

    public void setSize(SjmSize size) {
        this.size = size;
    }

    public void loadAd() {
        post(() -> {
            SjmAdError error = loadError();
            if (error == null && container == null) {
                error = new SjmAdError(SjmAdError.CODE_ACTIVITY_GONE, "no container");
            }
            if (error != null) {
                listener.onSjmAdError(error);
                return;
            }
            markLoaded();
            listener.onSjmAdLoaded();
            post(() -> {
                takeLoaded();
                listener.onSjmAdShow();
            });
        });
    }
}
