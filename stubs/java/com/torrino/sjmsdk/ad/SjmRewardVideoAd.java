/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   loadAd() reports onSjmAdLoaded(tradeId) and onSjmAdVideoCached; showAD() reports onSjmAdShow,
   onSjmAdExpose, onSjmAdVideoComplete, onSjmAdReward(tradeId), onSjmAdTradeId(tradeId, "0", true) and
   onSjmAdClose, in that order (showing before a load reports onSjmAdShowError). */
package com.torrino.sjmsdk.ad;

import android.app.Activity;

public class SjmRewardVideoAd extends SjmAdBase {
    private final SjmRewardVideoAdListener listener;
    private String userId;
    private String rewardName;
    private int rewardAmount;
    private String extra;

    public SjmRewardVideoAd(Activity activity, String posId, SjmRewardVideoAdListener listener) {
        super(activity, posId);
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void loadAd() {
        post(() -> {
            SjmAdError error = loadError();
            if (error != null) {
                listener.onSjmAdError(error);
                return;
            }
            String tradeId = markLoaded();
            listener.onSjmAdLoaded(tradeId);
            post(listener::onSjmAdVideoCached);
        });
    }

    public void showAD() {
        post(() -> {
            final String tradeId = requestId;
            if (!takeLoaded()) {
                listener.onSjmAdShowError(notLoaded());
                return;
            }
            listener.onSjmAdShow();
            listener.onSjmAdExpose();
            post(() -> {
                listener.onSjmAdVideoComplete();
                listener.onSjmAdReward(tradeId);
                listener.onSjmAdTradeId(tradeId, "0", true);
                post(listener::onSjmAdClose);
            });
        });
    }
}
