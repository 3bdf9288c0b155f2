/*
 * Gives empty bodies to the full-screen video ad callbacks, so a subclass can override only the
 * events it handles; as shown, every event is ignored.
 */
package com.torrino.zhuanzhuan.utils.ad;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;

public class MySjmFullScreenVideoAdListener implements SjmFullScreenVideoAdListener {

    @Override
    public void onSjmAdError(SjmAdError sjmAdError) {

    }

    @Override
    public void onSjmAdLoaded() {

    }

    @Override
    public void onSjmAdShow() {

    }

    @Override
    public void onSjmAdVideoComplete() {

    }

    @Override
    public void onSjmAdClosed() {

    }

    @Override
    public void onSjmAdClicked() {

    }

    @Override
    public void onSjmAdVideoCached() {

    }
}
