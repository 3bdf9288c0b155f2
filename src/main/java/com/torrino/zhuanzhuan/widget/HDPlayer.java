/*
 * A video player view built on RelativeLayout that inflates its layout, binds the child views and
 * connects them both ways to the shared PlayManager singleton. The surface callbacks pass the
 * rendering Surface to the manager, user drags on the seek bar become seeks, and taps become play,
 * pause or next commands or open overlay panels. A SimplePlayCallBack registered in bindPlayer
 * carries player events back into the title, time labels, progress, clarity, speed, barrage and
 * loading views. showOrHideControl drives the control bar with a 3-second RxJava timer held in
 * subscribe, and reads isHorizontal, which only setOrientation sets. The host must call destroy to
 * unregister the callback and stop the timer.
 */
package com.torrino.zhuanzhuan.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.player.IPlayer;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.BarrageColorEntity;
import com.torrino.zhuanzhuan.entity.BarrageEntity;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.MovieSourceEntity;
import com.torrino.zhuanzhuan.event.ShareEvent;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;
import com.torrino.zhuanzhuan.widget.barrage.BarrageView;
import com.torrino.zhuanzhuan.widget.dialog.SendBarrageDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放控件
 */
public class HDPlayer extends RelativeLayout {
    @BindView(R.id.surface)
    SurfaceView surface;
    @BindView(R.id.start)
    ImageView start;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ll_horizontal_1)
    LinearLayout llHorizontal1;
    @BindView(R.id.ll_horizontal_2)
    LinearLayoutCompat llHorizontal2;
    @BindView(R.id.current)
    TextView current;
    @BindView(R.id.progress)
    SeekBar seekBar;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.fullscreen)
    ImageView fullscreen;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.start_full)
    ImageView startFull;
    @BindView(R.id.tv_clarity)
    TextView tvClarity;
    @BindView(R.id.tv_barrage)
    TextView tvBarrage;
    @BindView(R.id.tv_multiple)
    TextView tvMultiple;
    @BindView(R.id.barrage_view)
    BarrageView barrageView;
    @BindView(R.id.bottom_progressbar)
    ProgressBar bottomProgressbar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.rl_controll)
    RelativeLayout rlControll;
    @BindView(R.id.plat_error)
    PlayErrorView platError;
    @BindView(R.id.plat_report)
    PlayReportView platReport;
    @BindView(R.id.plat_multiple)
    PlayMultipleView platMultiple;
    @BindView(R.id.plat_control_clarity)
    PlayControlClarityView platControlClarity;
    @BindView(R.id.plat_control_more)
    PlayControlMoreView platControlMore;
    @BindView(R.id.plat_control_episodes)
    PlayControlEpisodesView platControlEpisodes;
    @BindView(R.id.rl_control_container)
    RelativeLayout rlControlContainer;
    @BindView(R.id.play_control_view)
    PlayControlView playControlView;
    @BindView(R.id.plat_permission)
    PlayPermissionView platPermission;
    @BindView(R.id.plat_lock)
    PlayLockView platLock;
    @BindView(R.id.plat_barrage_setting)
    PlayBarrageSettingView platBarrageSetting;
    @BindView(R.id.iv_danmu)
    ImageView ivDanmu;
    @BindView(R.id.iv_tv)
    ImageView ivTv;
    @BindView(R.id.plat_tv)
    PlayTVView platTv;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_screen_shot)
    ImageView iv_screen_shot;
    @BindView(R.id.iv_danmu_setting)
    ImageView iv_danmu_setting;
    @BindView(R.id.tv_xuanji)
    TextView tv_xuanji;
    @BindView(R.id.plat_tv_place_holder)
    PlayTVPlaceHolderView platTvPlaceHolder;
    @BindView(R.id.plat_source)
    PlaySourceView platSource;
    @BindView(R.id.loading)
    ProgressBar loading;
    /**
     * The pending auto-hide timer. It is disposed before every show or hide, so at most one timer
     * is live at a time.
     */
    private Disposable subscribe;
    /**
     * Stays false until setOrientation is called, so the lock button is never shown by
     * showOrHideControl before then.
     */
    private boolean isHorizontal;
    /**
     * Kept in a field so destroy can pass the very same instance to removePlayCallBack.
     */
    private SimplePlayCallBack onPlayCallBack;
    /**
     * Null until setColors is called. It is read only when the send-barrage dialog is built.
     */
    private List<BarrageColorEntity> colors;
    private boolean isPlayLocal;

    public HDPlayer(Context context) {
        this(context, null);
    }

    public HDPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and binding run the same way whether the
     * view is created in code or from XML.
     */
    public HDPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The order matters. Inflating must come before ButterKnife.bind, because bind looks up the
     * ids inside the inflated children. bindPlayer must come after, because it uses the bound
     * surface and seekBar.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.layout_hd_player, this);
        ButterKnife.bind(this);
        bindPlayer();
        // Each barrage setting is forwarded straight to barrageView, and no copy of it is kept in
        // this class.
        platBarrageSetting.setOnBarrageSettingChanged(new PlayBarrageSettingView.OnBarrageSettingChanged() {
            @Override
            public void onAlphaChanged(float alpha) {
                barrageView.setBarrageAlpha(alpha);
            }

            @Override
            public void onDisplayChanged(int display) {
                barrageView.setDisplayPlace(display);
            }

            @Override
            public void onTextSizeChanged(int value) {
                barrageView.setTextSizeSp(value);
            }

            @Override
            public void onSpeedChanged(int value) {
                barrageView.setDuration(value);
            }
        });

        platControlMore.setOnShowSourceClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                platSource.setVisibility(VISIBLE);
            }
        });
        // A single tap on the gesture layer toggles the control bar, and a double tap toggles
        // playback through the manager.
        playControlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideControl(true);
            }
        });
        playControlView.setOnDoubleClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayManager.getInstance().toggle();
            }
        });
        // true hides the control bar with no auto-hide timer. false shows it again and starts the
        // 3 second timer through showOrHideControl.
        platLock.setOnLockCallBack(new CallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean isLocked) {
                if (isLocked) {
                    rlControll.setVisibility(GONE);
                } else {
                    showOrHideControl(false);
                }
            }
        });
        // The placeholder's buttons reuse the same actions as tv_xuanji, tv_clarity and iv_next.
        platTvPlaceHolder.setOnButtonClickListener(new PlayTVPlaceHolderView.OnButtonClickListener() {
            @Override
            public void onClickXuanji() {
                platControlEpisodes.setVisibility(VISIBLE);
            }

            @Override
            public void onClickClarity() {
                platControlClarity.setVisibility(VISIBLE);
            }

            @Override
            public void onClickNext() {
                playNext();
            }
        });
    }

    /**
     * The control bar is toggled for every event delivered here, before the superclass decides
     * whether the event is consumed. The superclass result is returned unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showOrHideControl(true);
        return super.onTouchEvent(event);
    }

    /**
     * Both the portrait and full-screen play buttons get the same flag, so they always look alike.
     * Going by onPlayStatusChanged, true means playback is not running.
     */
    public void setPlayStatus(boolean isPlay) {
        start.setSelected(isPlay);
        startFull.setSelected(isPlay);
    }

    /**
     * One handler serves every listed view. The switch picks the action by view id, and an id
     * without a case does nothing.
     */
    @OnClick({R.id.fullscreen, R.id.start_full, R.id.start, R.id.tv_barrage, R.id.tv_clarity, R.id.tv_multiple, R.id.back, R.id.iv_more,
            R.id.iv_danmu, R.id.iv_tv, R.id.iv_danmu_setting, R.id.iv_share, R.id.iv_next, R.id.iv_screen_shot, R.id.tv_xuanji,
            2131232201})
    public void onClick(View view) {
        switch (view.getId()) {
            // Casting the context to Activity requires this view to be inflated with an Activity
            // context; any other context throws ClassCastException here and in the back case.
            case R.id.fullscreen:
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.start_full:
            case R.id.start:
                // IPlayer.started is the only state in which a click pauses. Every other state
                // starts playback.
                if (PlayManager.getInstance().getCurrentState() == IPlayer.started) {
                    PlayManager.getInstance().pause();
                } else {
                    PlayManager.getInstance().start();
                }
                break;
            case R.id.back:
                ((Activity) getContext()).onBackPressed();
                break;
            case R.id.tv_barrage:
                // 发送弹幕
                if (UserManager.get().isLoginIfNotToLoginActivity()) {
                    // The dialog receives whatever colors holds at click time, so a later
                    // setColors affects only dialogs opened after it.
                    SendBarrageDialog sendBarrageDialog = new SendBarrageDialog(((Activity) getContext()), colors);
                    sendBarrageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // dialog消失后重新布局
                            requestLayout();
                        }
                    });
                    sendBarrageDialog.show();
                }
                break;
            case R.id.tv_clarity:
                // 设置清晰度
                platControlClarity.setVisibility(VISIBLE);
                break;
            case R.id.tv_multiple:
                // 设置倍数
                platMultiple.setVisibility(VISIBLE);
                break;
            case R.id.iv_more:
                platControlMore.setVisibility(VISIBLE);
                break;
            case R.id.iv_danmu:
                // The icon's selected state is used as the current value and the opposite is
                // requested. The icon itself is updated only in onBarrageEnableChanged.
                PlayManager.getInstance().setBarrageEnable(!ivDanmu.isSelected());
                break;
            case R.id.iv_share:
                if (UserManager.get().isLoginIfNotToLoginActivity()) {
                    // No sharing happens in this class. It only posts a ShareEvent on the default
                    // EventBus for a subscriber to handle.
                    EventBus.getDefault().post(new ShareEvent());
                }
                break;
            case R.id.iv_screen_shot:
                PlayManager.getInstance().snapshot();
                break;
            case R.id.iv_tv:
                platTv.setVisibility(VISIBLE);
                break;
            case R.id.iv_next:
                playNext();
                break;
            case R.id.iv_danmu_setting:
                // 弹幕设置
                platBarrageSetting.setVisibility(VISIBLE);
                break;
            case R.id.tv_xuanji:
                platControlEpisodes.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 播放下一集
     */
    private void playNext() {
        // Only equality with the list size is checked. For example, with 5 episodes and current
        // position 4, next is 5, so the toast shows and nothing is prepared. From position 2, next
        // is 3 and episode 3 is prepared.
        int next = PlayManager.getInstance().getCurrentPos() + 1;
        if (next == PlayManager.getInstance().getEpisodesList().size()) {
            ToastUtils.show("\u5f53\u524d\u4e3a\u6700\u540e\u4e00\u96c6");
            return;
        }
        PlayManager.getInstance().prepareEpisode(next);
    }

    private void bindPlayer() {
        // The Surface is handed to the manager when it is created and replaced by null when it is
        // destroyed, so the manager holds no surface after destruction.
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                PlayManager.getInstance().setSurface(surfaceHolder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                PlayManager.getInstance().surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                PlayManager.getInstance().setSurface(null);
            }
        });
        // 进度条绑定
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Calls to setProgress from the play callback arrive with fromUser false. Without
                // this check, every playback tick would seek the player back to its own position.
                if (fromUser) {
                    PlayManager.getInstance().seekToProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // 播放回调
        onPlayCallBack = new SimplePlayCallBack() {

            @Override
            public void onEpisodePrepared(EpisodesEntity episodesEntity) {
                if (episodesEntity != null) {
                    // The title is the movie name, two spaces, then the episode name.
                    title.setText(PlayManager.getInstance().getCurrentMovie().getMovies_name() + "  " + episodesEntity.getEpisodes_name());
                }
            }

            @Override
            public void onEpisodesListLoadComplete(List<EpisodesEntity> episodesList) {
                if (PlayManager.getInstance().getCurrentMovie() != null) {
                    title.setText(PlayManager.getInstance().getCurrentMovie().getMovies_name());
                }
            }

            @Override
            public void onPlayStatusChanged(int playState) {
                // Only IPlayer.started clears the play buttons' selected flag. The states idle to
                // prepared and paused to error set it, and any other value leaves it unchanged.
                switch (playState) {
                    case IPlayer.idle:
                    case IPlayer.initalized:
                    case IPlayer.prepared:
                        setPlayStatus(true);
                        break;
                    case IPlayer.started:
                        setPlayStatus(false);
                        break;
                    case IPlayer.paused:
                        setPlayStatus(true);
                        break;
                    case IPlayer.stopped:
                    case IPlayer.completion:
                    case IPlayer.error:
                        setPlayStatus(true);
                        break;
                }
            }

            // The String overload fills the total-time label. The long overload below only hides
            // the loading spinner.
            @Override
            public void onDurationChanged(String duration) {
                total.setText(duration);
            }

            @Override
            public void onCurrentDurationChanged(String currentDuration) {
                current.setText(currentDuration);
            }

            @Override
            public void onProgressChanged(int progress) {
                seekBar.setProgress(progress);
            }

            @Override
            public void onClarityList(List<MovieSourceEntity> sources, int currentSourcePosition) {
                // A null or empty list hides the clarity button. Otherwise the label shows the
                // source at currentSourcePosition, which must be a valid index into sources.
                if (sources == null || sources.isEmpty()) {
                    tvClarity.setVisibility(View.GONE);
                } else {
                    tvClarity.setVisibility(View.VISIBLE);
                    tvClarity.setText(sources.get(currentSourcePosition).getName());
                }
            }

            @Override
            public void onPlaySpeedChanged(float speed) {
                // A speed of exactly 1 shows a fixed label. Any other speed is shown by float
                // concatenation, so 1.5 reads "1.5X" and 2 reads "2.0X".
                if (speed == 1) {
                    tvMultiple.setText("\u500d\u6570");
                } else {
                    tvMultiple.setText(speed + "X");
                }
            }

            @Override
            public void onBarrageEnableChanged(boolean barrageEnable) {
                ivDanmu.setSelected(barrageEnable);
                // INVISIBLE rather than GONE keeps the send-barrage button's space in the layout
                // while barrage is off.
                tvBarrage.setVisibility(barrageEnable ? VISIBLE : INVISIBLE);
                barrageView.setBarrageEnable(barrageEnable);
            }

            @Override
            public void onDurationChanged(long duration) {
                loading.setVisibility(GONE);
            }

            @Override
            public void onLoadingBegin() {
                loading.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadingEnd() {
                loading.setVisibility(GONE);
            }
        };
        // This registers with the shared manager. destroy removes this same instance.
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
    }

    /**
     * The report panel is made visible first, then given the barrage to report.
     */
    public void reportBarrage(BarrageEntity barrageEntity) {
        platReport.setVisibility(VISIBLE);
        platReport.setReportBarrage(barrageEntity);
    }

    public void setOnBarragePopClickListener(BarrageView.OnBarragePopClickListener onBarragePopClickListener) {
        barrageView.setOnBarragePopClickListener(onBarragePopClickListener);
    }

    public void setIsZan(boolean isZan) {
        barrageView.setIsZan(isZan);
    }

    public void setColors(List<BarrageColorEntity> colors) {
        this.colors = colors;
    }

    public void send(BarrageEntity barrageEntity) {
        barrageView.send(barrageEntity);
    }

    /**
     * 显示或隐藏控制面板，显示后3秒自动隐藏
     */
    private void showOrHideControl(boolean toggle) {
        // The old timer is cancelled first, so a stale timer cannot hide a bar that was just shown
        // again.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        // With toggle true, a visible bar is hidden. A hidden bar, or any call with toggle false,
        // shows the bar and arms a new timer.
        if (rlControll.getVisibility() == VISIBLE && toggle) {
            rlControll.setVisibility(GONE);
            platLock.setVisibility(GONE);
        } else {
            // 横屏时显示锁屏按钮
            if (isHorizontal) {
                platLock.setVisibility(VISIBLE);
            }
            rlControll.setVisibility(VISIBLE);
            // The timer result is observed on the main thread because the callback changes view
            // visibility.
            subscribe = Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // If any overlay panel in rlControlContainer is still visible when the timer
                    // fires, the bar is re-shown and a new 3-second timer starts. For example,
                    // with a panel open at 3 s, the check runs again at 6 s, and the bar hides
                    // only at the first check that finds no panel open.
                    for (int i = 0; i < rlControlContainer.getChildCount(); i++) {
                        View childView = rlControlContainer.getChildAt(i);
                        if (childView.getVisibility() == VISIBLE) {
                            showOrHideControl(false);
                            return;
                        }
                    }
                    rlControll.setVisibility(GONE);
                    // The lock button is hidden here only in landscape. In portrait this method
                    // never shows it.
                    if (isHorizontal) {
                        platLock.setVisibility(GONE);
                    }
                }
            });
        }
    }

    /**
     * isHorizontal is also read later by showOrHideControl, so the lock button follows the
     * orientation set here.
     */
    public void setOrientation(boolean isHorizontal) {
        // Landscape shows the extra control rows, the title, the screenshot button and the lock
        // button. Portrait shows the inline start button and the fullscreen button instead.
        this.isHorizontal = isHorizontal;
        llHorizontal1.setVisibility(isHorizontal ? VISIBLE : GONE);
        llHorizontal2.setVisibility(isHorizontal ? VISIBLE : GONE);
        start.setVisibility(isHorizontal ? GONE : VISIBLE);
        platLock.setVisibility(isHorizontal ? VISIBLE : GONE);
        title.setVisibility(isHorizontal ? VISIBLE : GONE);
        fullscreen.setVisibility(isHorizontal ? GONE : VISIBLE);
        iv_screen_shot.setVisibility(isHorizontal ? VISIBLE : GONE);

        // The barrage view and the TV placeholder get the same orientation flag so their own
        // layouts follow.
        barrageView.setOrientation(isHorizontal);

        platTvPlaceHolder.setOrientation(isHorizontal);
    }

    public void destroy() {
        // Unregisters from the shared PlayManager instance so it stops calling back into this view
        // once it is destroyed. The auto-hide timer stops too, so it no longer re-arms.
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
        // The check is needed because subscribe stays null until the control bar has been shown
        // once.
        if (subscribe != null) {
            subscribe.dispose();
        }
        // Each overlay panel and the barrage view is destroyed in turn, which is how this view
        // passes its teardown down to its children.
        platControlEpisodes.destroy();
        platControlMore.destroy();
        platControlClarity.destroy();
        platMultiple.destroy();
        platPermission.destroy();
        platError.destroy();
        barrageView.destroy();
        platTv.destroy();
        platTvPlaceHolder.destroy();
        platSource.destroy();
    }

    public void setPlayLocal(boolean isPlayLocal) {
        this.isPlayLocal = isPlayLocal;
        // Only true changes visibility here. It hides the barrage, clarity, episode, TV and share
        // controls. Passing false restores none of them and only updates platControlMore.
        if (isPlayLocal) {
            ivDanmu.setVisibility(GONE);
            iv_danmu_setting.setVisibility(GONE);
            tvBarrage.setVisibility(GONE);
            tvClarity.setVisibility(GONE);
            tv_xuanji.setVisibility(GONE);

            ivTv.setVisibility(GONE);
            iv_share.setVisibility(GONE);

        }
        platControlMore.setPlayLocal(isPlayLocal);
    }

    /**
     * This text can be replaced later, when onEpisodePrepared or onEpisodesListLoadComplete writes
     * the movie name into the same view.
     */
    public void setTitle(String titleText) {
        title.setText(titleText);
    }
}
