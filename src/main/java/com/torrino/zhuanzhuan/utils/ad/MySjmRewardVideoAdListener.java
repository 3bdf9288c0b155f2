/*
 * Gives empty bodies to the reward video ad callbacks, so a subclass can override only the events
 * it needs; as shown, rewards, errors and cache or close events are all ignored.
 */
package com.torrino.zhuanzhuan.utils.ad;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;

public class MySjmRewardVideoAdListener implements SjmRewardVideoAdListener {

    @Override
    public void onSjmAdReward(String s) {

    }

    @Override
    public void onSjmAdLoaded(String s) {

    }

    @Override
    public void onSjmAdError(SjmAdError sjmAdError) {

    }

    @Override
    public void onSjmAdShow() {

    }

    @Override
    public void onSjmAdShowError(SjmAdError sjmAdError) {

    }

    @Override
    public void onSjmAdVideoCached() {

    }

    @Override
    public void onSjmAdVideoComplete() {

    }

    @Override
    public void onSjmAdExpose() {

    }

    @Override
    public void onSjmAdClick() {

    }

    @Override
    public void onSjmAdClose() {

    }

    /**
     * Receives a trade id, an error code and a success flag; nothing is recorded unless a subclass
     * overrides this.
     */
    @Override
    public void onSjmAdTradeId(String trade_id, String error_code, boolean isSuccess) {

    }
}
