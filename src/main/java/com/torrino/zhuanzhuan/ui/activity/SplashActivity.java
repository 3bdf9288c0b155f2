/*
 * Runs the launch screen. loadData fetches the ad config and stores it through ADUtils on success,
 * then shows the splash ad on completion or on error, so a failed config request still reaches the
 * main screen. showSplashAd asks ADUtils for a splash ad and goes straight to MainActivity when
 * there is none. Otherwise it shows the ad in fl_splash, and the dismissed or error callback leads
 * to toMain.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;

import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSplashAd;
import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ADConfigEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.utils.ADUtils;

/**
 * 启动页: 获取广告配置, 展示开屏广告, 然后进入首页
 */
public class SplashActivity extends BaseActivity implements SjmSplashAdListener {

    @Override
    protected void initViews() {
        hideActionBar();
    }

    @Override
    protected void loadData() {
        RetrofitManager.getInstance().create(HttpService.class)
                .getAdConfig()
                .compose(new HttpTransformer<Root<ADConfigEntity>>(this))
                .subscribe(new HttpObserver<ADConfigEntity>() {
                    @Override
                    public void onSuccess(Root<ADConfigEntity> root) {
                        ADUtils.setADConfig(root.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // In RxJava an error ends the stream without onComplete, so this path must
                        // start the ad itself, or the app would stay on the splash screen.
                        showSplashAd();
                    }

                    @Override
                    public void onComplete() {
                        // Called after onSuccess, so the config stored there is in place when the
                        // ad is requested.
                        showSplashAd();
                    }
                });
    }

    private void showSplashAd() {
        SjmSplashAd splashAd = ADUtils.getSplashAd(this, this);
        if (splashAd == null) {
            toMain();
        } else {
            splashAd.fetchAndShowIn(findViewById(R.id.fl_splash));
        }
    }

    private void toMain() {
        // After finish() isFinishing is true, so a second route here (for example an error after a
        // dismissal) does not start MainActivity twice.
        if (!isFinishing()) {
            startNext(MainActivity.class);
            finish();
        }
    }

    /**
     * Loading, showing and clicks need no action; only dismissal or an error moves on.
     */
    @Override
    public void onSjmAdLoaded() {
    }

    @Override
    public void onSjmAdShow() {
    }

    @Override
    public void onSjmAdClicked() {
    }

    @Override
    public void onSjmAdDismissed() {
        toMain();
    }

    @Override
    public void onSjmAdError(SjmAdError error) {
        toMain();
    }

    @Override
    public int getResId() {
        return R.layout.activity_splash;
    }
}
