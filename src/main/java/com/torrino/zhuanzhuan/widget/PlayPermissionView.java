/*
 * Gates playback of each episode that PlayManager reports as prepared. The registered callback
 * plays at once for users who have no ads, or who have a remaining no-ad count, which it then
 * spends on the server. Otherwise the panel shows a purchase prompt for priced episodes or an ad
 * prompt on first play, and later episodes load an ad directly. Loading an ad races a 3-second
 * timer. An ad callback that wins disposes the timer, while a timer that wins sets isTimeOut so
 * later ad callbacks are ignored, and then falls back to play(). The host Context must be an
 * Activity, and a BaseActivity once the timer runs.
 */
package com.torrino.zhuanzhuan.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DialogUtils;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAd;
import com.torrino.sjmsdk.ad.SjmRewardVideoAd;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;
import com.torrino.zhuanzhuan.utils.ADUtils;
import com.torrino.zhuanzhuan.utils.SettingConfigsUtils;
import com.torrino.zhuanzhuan.utils.ad.MySjmFullScreenVideoAdListener;
import com.torrino.zhuanzhuan.utils.ad.MySjmRewardVideoAdListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 控制面板显示
 */
public class PlayPermissionView extends LinearLayoutCompat {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_1)
    TextView btn1;
    @BindView(R.id.btn_2)
    TextView btn2;
    @BindView(R.id.ll_container)
    LinearLayoutCompat llContainer;
    @BindView(R.id.ll_control)
    LinearLayoutCompat llControl;
    /**
     * Kept so that destroy() can unregister exactly this callback from the shared PlayManager.
     */
    private SimplePlayCallBack onPlayCallBack;
    /**
     * One progress dialog shared by the ad load and the play paths. showAD opens it, and playNow
     * or the timer closes it.
     */
    private DialogUtils dialogUtils;

    private SjmRewardVideoAd mSjmAdRewardVideo;
    private SjmFullScreenVideoAd fullScreenVideoAd;
    /**
     * Cleared only when an ad is cached and shown. If every ad load fails or times out, the next
     * episode shows the prompt again instead of loading an ad directly.
     */
    private boolean isFirst = true;//当前是否是第一次播放
    /**
     * Reset for each gated episode and set only by the timer. Once it is true, every ad listener
     * callback below does nothing, so a late ad cannot start over a video that is already playing.
     */
    private boolean isTimeOut = false;//是否超时
    /**
     * The pending timeout timer. Each path that wins the race disposes it, so the timer's fallback
     * never runs after playback has already started.
     */
    private Disposable disposable;

    public PlayPermissionView(Context context) {
        this(context, null);
    }

    public PlayPermissionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so every construction path inflates, binds, registers
     * the callback and creates the ads.
     */
    public PlayPermissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        inflate(getContext(), R.layout.layout_play_permission, this);
        ButterKnife.bind(this);
        // A clickable view consumes touches, so while the panel is visible, taps do not reach the
        // player beneath it.
        setClickable(true);
        dialogUtils = new DialogUtils();
        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onEpisodePrepared(EpisodesEntity value) {
                // A null episode is ignored, and the panel keeps whatever state it already had.
                if (value == null) return;
                if (UserManager.get().isLogin()) {
                    UserInfo userInfo = (UserInfo) UserManager.get().getUserInfo();
                    if (userInfo.getUser().getIs_no_ad() == 1) {
                        //免广
                        play();
                        return;
                    } else {
                        // For example, with a count of 2 the episode plays and useNoAdNum asks the
                        // server to spend one. The refreshed user info then supplies the new count
                        // for the next episode.
                        if (userInfo.getUser().getNo_ad_num() != 0) {//广告次数！=0
                            play();
                            useNoAdNum();
                            return;
                        }
                    }
                }

                // Only gated episodes reach this point. It switches the panel back to the prompt
                // layout after play() may have shown the control layout.
                llContainer.setVisibility(View.VISIBLE);
                llControl.setVisibility(View.GONE);
                isTimeOut = false;

                int watchPrice = value.getWatch_price();
                if (watchPrice != 0) {//当前设置为收费视频
                    setVisibility(VISIBLE);
                    tvTitle.setText(watchPrice + "积分");
                    tvDesc.setText("当前影片需要购买，是否立即购买？");
                    btn1.setText("购买");
                    btn2.setText("退出");
                } else if (mSjmAdRewardVideo == null && fullScreenVideoAd == null) {
                    playNow();
                } else {
                    // After the first ad has been shown, later episodes skip the prompt and go
                    // straight to loading an ad.
                    if (isFirst) {//第一次播放
                        setVisibility(VISIBLE);
                        tvTitle.setText("您需要观看一条广告后才能观影");
                        tvDesc.setText("广告是为了永久免费");
                        btn1.setText("观看广告");
                        btn2.setText("推广免广告");
                    } else {
                        //直接播放广告
                        showAD();
                    }
                }
            }

            @Override
            public void onStartPlay() {
                // Hides the panel whenever real playback begins, whichever path started it.
                setVisibility(GONE);
            }
        };
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
        setUpAd();
    }

    private void setUpAd() {
        // The reward ad is created before the full-screen ad and showAD tries it first. The cast
        // fails unless the view lives in an Activity.
        mSjmAdRewardVideo = ADUtils.getJiLiAd((Activity) getContext(), new MySjmRewardVideoAdListener() {
            @Override
            public void onSjmAdVideoCached() {
                // 广告物料加载完成的回调
                if (mSjmAdRewardVideo != null && !isTimeOut) {
                    mSjmAdRewardVideo.showAD();
                    isFirst = false;
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            }

            @Override
            public void onSjmAdReward(String s) {//userId校验成功的回调
                // The server grants an extra no-ad play only to a logged-in user.
                if (UserManager.get().isLogin()) {
                    addNoAdNum();
                }
            }

            @Override
            public void onSjmAdClose() {
                if (!isTimeOut) {
                    // 播放结束
                    playNow();
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            }

            @Override
            public void onSjmAdError(SjmAdError sjmAdError) {
                if (!isTimeOut) {
                    playNow();
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            }
        });
        fullScreenVideoAd = ADUtils.getFullScreenAd((Activity) getContext(),
                new MySjmFullScreenVideoAdListener() {
                    @Override
                    public void onSjmAdVideoCached() {
                        // 广告物料加载完成的回调
                        Log.e("appdev", "onSjmAdVideoCached:" + isTimeOut);
                        // Same race rule as for the reward ad: the ad is shown only if the timer
                        // has not fired yet.
                        if (fullScreenVideoAd != null && !isTimeOut) {
                            isFirst = false;
                            fullScreenVideoAd.showAd();
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        }
                    }

                    @Override
                    public void onSjmAdClosed() {
                        if (!isTimeOut) {
                            // 播放结束
                            playNow();
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        }
                    }

                    @Override
                    public void onSjmAdError(SjmAdError sjmAdError) {
                        if (!isTimeOut) {
                            playNow();
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        }
                    }

                });
    }

    private void play() {
        // With the auto-play setting on, the video starts and the panel hides. Otherwise the panel
        // stays up with llControl showing, and playback waits for a click such as iv_play.
        if (SettingConfigsUtils.isNoWifiAutoPlay()) {
            playNow();
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            llContainer.setVisibility(View.GONE);
            llControl.setVisibility(View.VISIBLE);
        }
    }

    private void playNow() {
        // Replays the position PlayManager already holds, so this view never chooses the episode
        // itself.
        PlayManager.getInstance().play(PlayManager.getInstance().getCurrentPos());
        dialogUtils.dismissProgress();
    }

    private void showAD() {
        // The timer starts before the ad load, so a load that never calls back is still cut off
        // after 3 seconds.
        dialogUtils.showProgress(getContext());
        dealTimeOut();
        if (mSjmAdRewardVideo != null) {//展示激励广告
            mSjmAdRewardVideo.setUserId(String.valueOf(UserManager.get().getUserId()));
            mSjmAdRewardVideo.setRewardName("积分奖励");
            mSjmAdRewardVideo.setRewardAmount(1);
            mSjmAdRewardVideo.setExtra("extStr");
            // Only a reward ad gets the user id and reward fields. The onSjmAdReward callback
            // later credits the no-ad count on that basis.
            mSjmAdRewardVideo.loadAd();
        } else if (fullScreenVideoAd != null) {//展示全屏视频广告
            fullScreenVideoAd.loadAd();
        } else {
            playNow();//直接播放
        }
    }

    private void dealTimeOut() {
        // Disposing first keeps at most one timer alive when showAD runs again for a new episode.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Fires once after 3000 ms and is observed on the main thread, because its handler touches
        // views and the dialog.
        disposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new HttpTransformer<>((BaseActivity) getContext()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.e("appdev", "dealTimeOut:");
                        isTimeOut = true;
                        // The ad's progress dialog closes here too, as play() may not play at once.
                        dialogUtils.dismissProgress();
                        play();
                    }
                });
    }

    /**
     * 免广告次数+1
     */
    private void addNoAdNum() {
        RetrofitManager.getInstance().create(HttpService.class)
                .addNoAdNum()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<Integer>() {
                    @Override
                    public void onSuccess(Root<Integer> root) {
                        // Refreshes the cached user so the next onEpisodePrepared sees the new
                        // no-ad count.
                        UserManager.get().refreshUserInfo();
                    }
                });
    }

    /**
     * 使用免广告次数
     */
    private void useNoAdNum() {
        RetrofitManager.getInstance().create(HttpService.class)
                .useNoAdNum()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<Integer>() {
                    @Override
                    public void onSuccess(Root<Integer> root) {
                        UserManager.get().refreshUserInfo();
                    }
                });
    }

    public void destroy() {

        // Must be called when the view goes away, or PlayManager keeps calling into this detached
        // view.
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }

    @OnClick({R.id.btn_1, R.id.btn_2, R.id.iv_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_1:
                // btn1 and btn2 serve both prompts, so the label that onEpisodePrepared last set
                // decides the action: the ad prompt's label loads an ad, and any other label (the
                // purchase prompt) needs a login before playing.
                if (TextUtils.equals(((TextView) view).getText(), "观看广告")) {
                    showAD();
                } else {
                    if (UserManager.get().isLoginIfNotToLoginActivity()) {
                        playNow();
                    }
                }
                break;
            case R.id.btn_2:
                // On the purchase prompt, this button instead closes the hosting Activity.
                if (TextUtils.equals(((TextView) view).getText(), "推广免广告")) {
                    ActivityJumpManager.startInviteTaskActivity(getContext());
                } else {
                    ((Activity) getContext()).finish();
                }
                break;
            case R.id.iv_play:
                playNow();
                setVisibility(GONE);
                break;
        }
    }
}
