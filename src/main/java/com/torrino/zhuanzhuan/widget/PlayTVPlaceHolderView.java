/*
 * Panel shown over the player while video is cast to a TV through DLNA. On construction it
 * inflates its layout, binds views and registers a SimplePlayCallBack with the PlayManager
 * singleton. Those callbacks show or hide the panel, keep the DLNAPlayer handed over at cast
 * start, and update the device name, title, clarity label and progress bar. User actions flow the
 * other way: seek-bar drags and play/pause go to the DLNAPlayer, cancel goes to PlayManager, and
 * clarity, next and episode clicks go to an OnButtonClickListener. destroy must be called to
 * unregister the callback.
 */
package com.torrino.zhuanzhuan.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leibown.base.utils.DateUtil;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.MovieSourceEntity;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;
import com.ykbjson.lib.screening.DLNAPlayer;
import com.ykbjson.lib.screening.listener.DLNAControlCallback;

import java.util.List;

import org.fourthline.cling.model.action.ActionInvocation;

public class PlayTVPlaceHolderView extends LinearLayoutCompat {
    private static final String TAG = "PlayTVPlaceHolderView";

    @BindView(R.id.tv_tv_name)
    TextView tvTvName;
    @BindView(R.id.progress)
    SeekBar seekBar;
    @BindView(R.id.tv_clarity)
    TextView tvClarity;
    @BindView(R.id.start_full)
    ImageView startFull;
    @BindView(R.id.tv_xuanji)
    TextView tvXuanji;
    @BindView(R.id.fullscreen)
    ImageView fullscreen;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.iv_next)
    ImageView ivNext;

    /**
     * Set only between cast begin and cancel; play, pause and seekTo silently do nothing while it
     * is null.
     */
    private DLNAPlayer mDLNAPlayer;
    /**
     * Last orientation given to setOrientation; false until then, which keeps the clarity label
     * hidden.
     */
    private boolean isHorizontal;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Kept so destroy can unregister the same instance from PlayManager.
     */
    private SimplePlayCallBack onPlayCallBack;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public PlayTVPlaceHolderView(Context context) {
        this(context, null);
    }

    public PlayTVPlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Ends in initViews, so views are bound and the callback is registered before any caller can
     * use the panel.
     */
    public PlayTVPlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        // Inflating must come first, because ButterKnife.bind looks up the ids among the inflated
        // children.
        inflate(getContext(), R.layout.layout_play_tv_place_holder, this);
        ButterKnife.bind(this);
        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onScreencastBegin(String tvName, DLNAPlayer dlnaPlayer) {
                setVisibility(VISIBLE);
                tvTvName.setText(tvName);
                // Keeping the player here is what enables play, pause and seek from this panel.
                PlayTVPlaceHolderView.this.mDLNAPlayer = dlnaPlayer;
            }

            @Override
            public void onScreencastCancel() {
                setVisibility(GONE);
                PlayTVPlaceHolderView.this.mDLNAPlayer = null;
            }

            @Override
            public void onClarityList(List<MovieSourceEntity> list, int defaultPos) {
                // The list is stored in the label's tag so setClarityVisibility can decide later,
                // including after an orientation change; a null list is stored too and hides the
                // label.
                tvClarity.setTag(list);

                if (list != null && !list.isEmpty()) {
                    // defaultPos must be a valid index into the non-empty list, or get throws.
                    tvClarity.setText(list.get(defaultPos).getName());
                }
                setClarityVisibility();
            }

            @Override
            public void onProgressChanged(int progress) {
                seekBar.setProgress(progress);
            }

            @Override
            public void onEpisodePrepared(EpisodesEntity episodesEntity) {
                if (episodesEntity != null) {
                    // Title is the current movie name, two spaces, then the episode name; a null
                    // episode leaves the old title in place.
                    title.setText(PlayManager.getInstance().getCurrentMovie().getMovies_name() + "  " + episodesEntity.getEpisodes_name());
                }
            }
        };
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress call in the play callback also fires this
                // listener and would otherwise send a seek back to the TV.
                if (!fromUser) {
                    return;
                }
                // Progress is treated as a percentage of the total duration: for example 25 with a
                // total of 3600000 gives 900000, which seekTo converts with DateUtil before
                // sending.
                long seekPos = (long) (progress / 100d * PlayManager.getInstance().getTotalDuration());
                PlayTVPlaceHolderView.this.seekTo(seekPos);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Single handler for every bound click; each case forwards, toggles or changes orientation.
     */
    @OnClick({R.id.back, R.id.start_full, R.id.tv_clarity, R.id.tv_xuanji, R.id.iv_next, R.id.fullscreen, R.id.tv_cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                ((Activity) getContext()).onBackPressed();
                break;
            case R.id.tv_clarity:
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClickClarity();
                }
                break;
            case R.id.start_full:
                // A selected button means playback is paused, so clicking while unselected pauses
                // and clicking while selected resumes.
                if (!startFull.isSelected()) {
                    pause();
                } else {
                    play();
                }
                break;
            case R.id.iv_next:
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClickNext();
                }
                break;
            case R.id.tv_xuanji:
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClickXuanji();
                }
                break;
            case R.id.fullscreen:
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.tv_cancel_tv:
                // The panel itself is hidden only when the onScreencastCancel callback arrives.
                PlayManager.getInstance().screencastCancel();
                break;
            default:
                break;
        }
    }

    private void play() {
        if (mDLNAPlayer == null) {
            return;
        }
        mDLNAPlayer.play(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                // The icon flips only after the TV confirms; a failure leaves it unchanged so it
                // keeps matching the device.
                startFull.setSelected(false);
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String defaultMsg) {

            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... rawData) {

            }
        });
    }

    private void pause() {
        if (mDLNAPlayer == null) {
            return;
        }
        mDLNAPlayer.pause(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                // Marks the paused state only once the pause succeeded.
                startFull.setSelected(true);
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String defaultMsg) {

            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... rawData) {

            }
        });

    }

    private void seekTo(long pos) {
        if (mDLNAPlayer == null) {
            return;
        }
        // Position is converted by DateUtil.getTimeForMill before the DLNA seek; the outcome is
        // only logged.
        mDLNAPlayer.seekTo(DateUtil.getTimeForMill(pos), new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                Log.e(TAG, "seekTo.onSuccess:");
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String defaultMsg) {
                Log.e(TAG, "seekTo.onReceived:");
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... rawData) {
                Log.e(TAG, "seekTo.onReceived:");
            }
        });
    }

    /**
     * Horizontal shows next, episode list and top bar and hides the fullscreen button; vertical
     * does the reverse. Clarity is recomputed last because it reads the new flag.
     */
    public void setOrientation(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        ivNext.setVisibility(isHorizontal ? VISIBLE : GONE);
        tvXuanji.setVisibility(isHorizontal ? VISIBLE : GONE);

        fullscreen.setVisibility(isHorizontal ? GONE : VISIBLE);
        layoutTop.setVisibility(isHorizontal ? VISIBLE : GONE);
        setClarityVisibility();
    }

    /**
     * Clarity label is visible only when horizontal and the stored list is non-empty.
     */
    public void setClarityVisibility() {
        if (isHorizontal) {
            // Unchecked cast of whatever onClarityList stored; the tag is null until that callback
            // has run.
            List<MovieSourceEntity> list = (List<MovieSourceEntity>) tvClarity.getTag();
            if (list == null || list.isEmpty()) {
                tvClarity.setVisibility(GONE);
            } else {
                tvClarity.setVisibility(VISIBLE);
            }
        } else {
            tvClarity.setVisibility(GONE);
        }
    }

    public void destroy() {
        // Must be called when the view goes away so PlayManager stops calling into these views.
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }

    /**
     * Receives the clicks this view does not handle itself; each call is skipped while no listener
     * is set.
     */
    public interface OnButtonClickListener {
        void onClickClarity();

        void onClickNext();

        void onClickXuanji();
    }
}
