/*
 * A panel of playback extras: volume and brightness sliders, three picture-fit choices, and
 * entries for favourites, source, snapshot, caching and feedback. The constructor builds the views
 * with initViews and then registers with EventBus, which delivers favourite results on the main
 * thread; destroy undoes that registration and removes the play callback from PlayManager. Volume
 * goes through PlayManager in both directions, while brightness is read from the system setting
 * and written only to the top activity's window. Several entries post EventBus events instead of
 * acting themselves, and some are gated on login first.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.player.IPlayer;
import com.leibown.base.manager.ActivityStackManager;
import com.leibown.base.manager.UserManager;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.event.CollectedEvent;
import com.torrino.zhuanzhuan.event.DownloadEvent;
import com.torrino.zhuanzhuan.event.FeedBackEvent;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayControlMoreView extends BaseControlView {
    @BindView(R.id.item_collected)
    MineTabItemView itemCollected;
    @BindView(R.id.light_progress)
    SeekBar lightProgress;
    @BindView(R.id.voice_progress)
    SeekBar voiceProgress;
    @BindView(R.id.ll_container)
    LinearLayoutCompat llContainer;
    @BindView(R.id.item_source)
    MineTabItemView itemSource;
    @BindView(R.id.item_screen)
    MineTabItemView itemScreen;
    @BindView(R.id.item_cache)
    MineTabItemView itemCache;
    @BindView(R.id.item_feed_back)
    MineTabItemView itemFeedBack;
    private OnClickListener onShowSourceClickListener;
    /**
     * Moves the volume slider when PlayManager reports a new volume; this change doesn't come from
     * the user, so the slider listener does not send it back.
     */
    SimplePlayCallBack onPlayCallBack = new SimplePlayCallBack() {
        @Override
        public void onVoiceChanged(int voice) {
            voiceProgress.setProgress(voice);
        }
    };

    public PlayControlMoreView(Context context) {
        this(context, null);
    }

    public PlayControlMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControlMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs before the EventBus registration, so the favourite entry is bound before
        // a Success event can update it.
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        inflate(getContext(), R.layout.layout_play_control_more, this);
        ButterKnife.bind(this);

        // The slider range matches PlayManager's volume scale, so a progress value can be passed
        // to setVoice unchanged.
        voiceProgress.setMax(PlayManager.getInstance().getMaxVoice());
        voiceProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags set the volume; programmatic setProgress calls from
                // onVoiceChanged or setVisibility are ignored here.
                if (fromUser) {
                    PlayManager.getInstance().setVoice(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // 255 is the top of the system brightness setting; progress is set before the listener
        // below is attached, so this first value does not touch the window.
        lightProgress.setMax(255);
        lightProgress.setProgress(getScreenBrightness());
        lightProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the volume slider, this has no fromUser check, so setProgress in
                // setVisibility also applies the brightness to the window.
                setWindowBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Every child of llContainer gets the same listener, which picks a scale mode from the
        // clicked child's id and then refreshes the selection; any other id changes nothing but
        // still refreshes.
        for (int i = 0; i < llContainer.getChildCount(); i++) {
            notifyScaleChanged();
            llContainer.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_scale_1:
                            PlayManager.getInstance().setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                            break;
                        case R.id.tv_scale_2:
                            PlayManager.getInstance().setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                            break;
                        case R.id.tv_scale_3:
                            PlayManager.getInstance().setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
                            break;
                        default:
                            break;
                    }
                    notifyScaleChanged();
                }
            });
        }
    }

    /**
     * Marks the child whose index matches PlayManager's scale mode: 0 for aspect fit, 1 for aspect
     * fill, 2 for stretch to fill. Each child is cleared first, so any other mode leaves none
     * selected. This ties the modes to child order, so reordering the layout's children moves the
     * highlight.
     */
    private void notifyScaleChanged() {
        for (int i = 0; i < llContainer.getChildCount(); i++) {
            llContainer.getChildAt(i).setSelected(false);
            switch (PlayManager.getInstance().getScaleMode()) {
                case SCALE_ASPECT_FIT:
                    if (i == 0) {
                        llContainer.getChildAt(i).setSelected(true);
                    }
                    break;
                case SCALE_ASPECT_FILL:
                    if (i == 1) {
                        llContainer.getChildAt(i).setSelected(true);
                    }
                    break;
                case SCALE_TO_FILL:

                    if (i == 2) {
                        llContainer.getChildAt(i).setSelected(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // A progress of 0 is treated as no value yet and refilled from the system setting, so
            // a slider the user left at 0 is also reset when the panel reopens.
            if (lightProgress.getProgress() == 0) {
                lightProgress.setProgress(getScreenBrightness());
            }
            // Volume is read again on every show, since it may have changed while the panel was
            // hidden.
            voiceProgress.setProgress(PlayManager.getInstance().getCurrentVoice());
        }
    }

    public void destroy() {
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.item_collected, R.id.iv_voice_less, R.id.iv_voice_add, R.id.item_source, R.id.item_screen, R.id.iv_light_less, R.id.iv_light_add, R.id.item_cache, R.id.item_feed_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_collected:
                // Favourite, cache and feedback act only when isLoginIfNotToLoginActivity returns
                // true; the favourite request is posted as an event, and its result comes back
                // through collected.
                if (UserManager.get().isLoginIfNotToLoginActivity()) {
                    EventBus.getDefault().post(new CollectedEvent.Start());
                }
                break;
            case R.id.item_source:
                if (onShowSourceClickListener != null) {
                    onShowSourceClickListener.onClick(view);
                }
                break;
            case R.id.item_screen:
                PlayManager.getInstance().snapshot();
                break;
            case R.id.item_cache:
                if (UserManager.get().isLoginIfNotToLoginActivity()) {
                    // Cache and feedback hide this panel before posting their events, while
                    // favourite leaves it open.
                    setVisibility(GONE);
                    EventBus.getDefault().post(new DownloadEvent());
                }
                break;
            case R.id.item_feed_back:
                if (UserManager.get().isLoginIfNotToLoginActivity()) {
                    setVisibility(GONE);
                    EventBus.getDefault().post(new FeedBackEvent());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collected(CollectedEvent.Success collectedQueryEntity) {
        // The event's isCollected flag sets both the selected state and the label, so the entry
        // reads as a remove action while the item is a favourite.
        itemCollected.setSelected(collectedQueryEntity.isCollected);
        itemCollected.setText(collectedQueryEntity.isCollected ? "取消收藏" : "收藏");
    }


    /**
     * Reads the system brightness through the top activity; 125 is returned both when the setting
     * is missing and when any exception occurs, such as there being no top activity.
     */
    private int getScreenBrightness() {
        try {
            return Settings.System.getInt(ActivityStackManager.getInstance().getTopActivity().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 125);
        } catch (Exception e) {
            e.printStackTrace();
            return 125;
        }
    }

    private void setWindowBrightness(int brightness) {
        try {
            Window window = ActivityStackManager.getInstance().getTopActivity().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Maps the 0 to 255 slider onto the window's 0 to 1 brightness; for example, 128 /
            // 255.0 gives about 0.50. This overrides brightness for that window only and leaves
            // the system setting unchanged. Any failure is printed and otherwise ignored.
            lp.screenBrightness = brightness / 255.0f;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnShowSourceClickListener(OnClickListener onShowSourceClickListener) {
        this.onShowSourceClickListener = onShowSourceClickListener;
    }

    public void setPlayLocal(boolean isPlayLocal) {
        // Local playback hides the cache, favourite, feedback and source entries with INVISIBLE
        // rather than GONE, so they keep their space in the layout.
        itemCache.setVisibility(isPlayLocal ? View.INVISIBLE : View.VISIBLE);
        itemCollected.setVisibility(isPlayLocal ? View.INVISIBLE : View.VISIBLE);
        itemFeedBack.setVisibility(isPlayLocal ? View.INVISIBLE : View.VISIBLE);
        itemSource.setVisibility(isPlayLocal ? View.INVISIBLE : View.VISIBLE);
    }
}
