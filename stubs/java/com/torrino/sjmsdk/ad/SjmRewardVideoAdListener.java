/* Stand-in for the maker's ad SDK (com.torrino.sjmsdk.ad), which is not rebuilt: written from this
   app's call sites only. Ads are a local service with no network and nothing drawn: 
   the reward-video callbacks, as utils/ad/MySjmRewardVideoAdListener implements them. */
package com.torrino.sjmsdk.ad;

public interface SjmRewardVideoAdListener {
    /** The reward was granted; the argument is the ad's trade id. */
    void onSjmAdReward(String tradeId);

    /** The ad was loaded; the argument is the ad's trade id. */
    void onSjmAdLoaded(String tradeId);

    void onSjmAdError(SjmAdError error);

    void onSjmAdShow();

    void onSjmAdShowError(SjmAdError error);

    void onSjmAdVideoCached();

    void onSjmAdVideoComplete();

    void onSjmAdExpose();

    void onSjmAdClick();

    void onSjmAdClose();

    void onSjmAdTradeId(String trade_id, String error_code, boolean isSuccess);
}
