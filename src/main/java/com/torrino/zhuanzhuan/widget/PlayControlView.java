/*
 * Turns raw touches on a video surface into player gestures: a tap or double tap, a horizontal
 * drag that seeks, a vertical drag that sets window brightness on the left half or volume on the
 * right, and a hold that fast-forwards or rewinds. onTouchEvent records the down point and arms a
 * 500 ms hold timer. The first move past 10 px fixes the status field, and touchMove then sends
 * every later move to the matching handler. touchUp reads that status to commit or undo the
 * gesture and hides the overlays. Baselines for position, brightness, volume and speed are read on
 * first use, then cleared or kept at release.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.leibown.base.manager.ActivityStackManager;
import com.leibown.base.utils.DateUtil;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.play.PlayManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PlayControlView extends RelativeLayout {

    @BindView(R.id.tv_progress)
    TextView             tvProgress;
    @BindView(R.id.ll_progress)
    LinearLayoutCompat   llProgress;
    @BindView(R.id.iv_img)
    ImageView            ivImg;
    @BindView(R.id.pb_voice)
    ProgressBar          pbVoice;
    @BindView(R.id.ll_voice)
    LinearLayoutCompat   llVoice;
    @BindView(R.id.pb_light)
    ProgressBar          pbLight;
    @BindView(R.id.ll_light)
    LinearLayoutCompat   llLight;
    private       Disposable             longClickSubscribe;
    private       Disposable             clickSubscribe;
    /**
     * Values for status, which holds the one gesture in progress. It goes back to STATUS_EMPTY on
     * each down and at the end of each gesture, and STATUS_CLICK lasts until the single-click
     * timer fires.
     */
    private final int                    STATUS_EMPTY      = 0;
    private final int                    STATUS_SEEK_TO    = 1;
    private final int                    STATUS_LIGHT      = 2;
    private final int                    STATUS_VOICE      = 3;
    private final int                    STATUS_FORWARD    = 4;
    private final int                    STATUS_BACKWARD   = 5;
    private final int                    STATUS_CLICK      = 6;
    private final int                    STATUS_DOUBLE_CLICK = 7;
    /**
     * Touch-down point. Moves are measured as offsets from it, and downX also picks the screen
     * half for holds and vertical drags.
     */
    private       float                  downX;
    private       float                  downY;
    /**
     * Time of the last down, compared in touchUp to tell a tap (under 200 ms) from a press.
     */
    private       long                   currentTime;
    /**
     * Brightness baseline on the 0 to 255 scale. -1 means it has not been read yet, so the first
     * brightness drag reads the system setting.
     */
    private       int                    currentBrightness = -1;
    /**
     * Volume baseline. 0 makes setVoice read the current volume from the manager, and touchUp sets
     * it back to 0 after each volume drag.
     */
    private       int                    currentVoice      = 0;
    private       int                    status            = STATUS_EMPTY;
    /**
     * Playback position in ms at the start of a seek drag. 0 makes seekToPosition read it again.
     */
    private       long                   currentDuration   = 0;
    /**
     * Speed to restore after a fast-forward hold. -1 means not captured yet; it is captured at the
     * start of each hold and reset when the hold ends.
     */
    private       float                  currentPlaySpeed  = -1F;
    private       View.OnClickListener   onClickListener;
    private       View.OnClickListener   onDoubleClickListener;

    public PlayControlView(Context context) {
        this(context, null);
    }

    public PlayControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_play_control, this);
        ButterKnife.bind(this);
        // 255 matches the brightness range used by setLight and setWindowBrightness, so the bar
        // shows the value directly.
        pbLight.setMax(255);
        pbVoice.setMax(PlayManager.getInstance().getMaxVoice());
    }

    /**
     * Always returns true so the view keeps receiving the rest of each touch sequence, including
     * the moves and the up that follow a down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down, move, up and cancel are handled; a cancelled sequence ends as an up does.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every down starts with no gesture chosen. The hold timer armed below acts only
                // if status is still empty after 500 ms.
                status = STATUS_EMPTY;
                downX = event.getX();
                downY = event.getY();
                Log.e("leibown", status + "_ACTION_DOWN：" + downX + "," + downY);
                notifyLongClick(downX);
                currentTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                float transX = curX - downX;
                float transY = curY - downY;
                Log.e("leibown", status + "_trans：" + transX + "," + transY);
                if (status == STATUS_EMPTY) {
                    // Offsets under 10 px on both axes count as jitter, so a tap or hold is still
                    // possible and no gesture is chosen yet.
                    if (Math.abs(transX) < 10 && Math.abs(transY) < 10) {
                        break;
                    } else {
                        // Real movement cancels the pending hold, so a drag cannot also start
                        // fast-forward or rewind.
                        if (longClickSubscribe != null && !longClickSubscribe.isDisposed()) {
                            longClickSubscribe.dispose();
                        }
                    }
                    // The larger axis wins, and the choice sticks for the rest of the drag.
                    // Offsets of 30 and -12 start a seek, while 5 and -40 start a vertical drag; a
                    // tie goes to seek.
                    if (Math.abs(transX) >= Math.abs(transY)) {
                        Log.e("leibown", "横向移动：" + transX);
                        status = STATUS_SEEK_TO;
                    } else {
                        Log.e("leibown", "纵向移动：" + transY);
                        // The split uses the down point, not the current finger position. An x
                        // exactly at the middle counts as the left, brightness half.
                        if (downX <= (getWidth() / 2)) {
                            status = STATUS_LIGHT;
                            llLight.setVisibility(VISIBLE);
                        } else {
                            status = STATUS_VOICE;
                            llVoice.setVisibility(VISIBLE);
                        }
                    }
                }
                // Runs on every move once a status is set, with offsets still measured from the
                // down point, not from the previous move.
                touchMove(transX, transY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchUp();
                Log.e("leibown", "=================================");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 开始滑动
     *
     * @param transX X轴方向滑动距离
     * @param transY Y轴方向滑动距离
     */
    private void touchMove(float transX, float transY) {
        // Only the three drag statuses act here. Hold statuses and STATUS_EMPTY leave moves
        // unhandled.
        switch (status) {
            case STATUS_SEEK_TO:
                seekToPosition(transX);
                break;
            case STATUS_LIGHT:
                setLight(transY);
                break;
            case STATUS_VOICE:
                setVoice(transY);
                break;
        }
    }

    /**
     * 调节亮度
     *
     * @param transY y轴变化距离大小 ，向下为正数
     */
    private void setLight(float transY) {
        if (currentBrightness == -1) {
            currentBrightness = getScreenBrightness();
        }
        // The baseline stays fixed during the drag, as for the volume, so the result follows the
        // total offset: 120 and a 150 px upward offset give 121.5, truncated to 121. touchUp keeps
        // the result as the next baseline.
        int brightness = Math.min(Math.max((int) (currentBrightness + -transY / 100), 0), 255);
        Log.e("leibown", "亮度设置：" + brightness);
        setWindowBrightness(brightness);
        pbLight.setProgress(brightness);
    }

    /**
     * 调节音量
     *
     * @param transY y轴变化距离大小 ，向下为正数
     */
    private void setVoice(float transY) {
        int maxVoice = PlayManager.getInstance().getMaxVoice();
        if (currentVoice == 0) {
            currentVoice = PlayManager.getInstance().getCurrentVoice();
        }
        // 100 px of drag is one volume step, clamped to 0 and the manager's maximum. A baseline of
        // 7 and a 250 px upward drag give 9.5, truncated to 9.
        int voice = Math.min(Math.max((int) (currentVoice + -transY / 100), 0), maxVoice);
        Log.e("leibown", "音量设置：" + voice);
        PlayManager.getInstance().setVoice(voice);
        pbVoice.setProgress(voice);
    }

    /**
     * 触摸离开
     */
    private void touchUp() {
        // Every up ends the hold timer and its repeating ticks, so fast-forward or rewind stops
        // when the finger lifts.
        if (longClickSubscribe != null && !longClickSubscribe.isDisposed()) {
            longClickSubscribe.dispose();
        }
        // A tap is an up with no gesture chosen, under 200 ms after the down. A slower press that
        // never moved falls to the branch below, where no case matches and only the overlays are
        // hidden.
        if (status == STATUS_EMPTY && System.currentTimeMillis() - currentTime < 200) {
            //执行单击或双击事件
            status = STATUS_CLICK;
            // A live single-click subscription means a tap came less than 200 ms ago. This tap
            // turns the pair into a double click, and the pending single click never fires.
            if (clickSubscribe != null && !clickSubscribe.isDisposed()) {
                clickSubscribe.dispose();
                //取消之前的点击事件，执行双击
                status = STATUS_DOUBLE_CLICK;
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onClick(PlayControlView.this);
                }
                status = STATUS_EMPTY;
            } else {
                //执行200ms后执行单击事件
                clickSubscribe = Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.e("leibown", "响应click");
                        if (onClickListener != null) {
                            onClickListener.onClick(PlayControlView.this);
                        }
                        // A gesture begun since the tap keeps its status.
                        if (status == STATUS_CLICK) {
                            status = STATUS_EMPTY;
                        }
                    }
                });
            }
            // Returns before the cleanup below, so status keeps STATUS_CLICK until the timer
            // resets it.
            return;
        } else {
            switch (status) {
                case STATUS_VOICE:
                    // Clearing the volume baseline makes the next volume drag read the manager
                    // again. The brightness baseline is instead kept from the bar.
                    currentVoice = 0;
                    break;
                case STATUS_LIGHT:
                    currentBrightness = pbLight.getProgress();
                    break;
                case STATUS_SEEK_TO:
                    // The seek is committed only on release; the drag itself only previews the
                    // target. The tag is always set here, because every SEEK_TO move runs
                    // seekToPosition.
                    PlayManager.getInstance().seekTo((Long) tvProgress.getTag());
                    currentDuration = 0;
                    break;
                case STATUS_FORWARD:
                    // Puts back the speed captured when the hold began, undoing the 3x rate. A
                    // rewind needs no undo because it seeks instead.
                    PlayManager.getInstance().setPlaySpeed(currentPlaySpeed);
                    break;
            }
            currentPlaySpeed = -1F;
        }
        llLight.setVisibility(GONE);
        llVoice.setVisibility(GONE);
        llProgress.setVisibility(GONE);
        status = STATUS_EMPTY;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
    }

    public void setOnDoubleClickListener(OnClickListener l) {
        this.onDoubleClickListener = l;
    }

    /**
     * 滑动Seek
     */
    private void seekToPosition(float transX) {
        if (currentDuration == 0) {
            currentDuration = PlayManager.getInstance().getCurrentDuration();
        }
        // Each pixel of horizontal drag is 200 ms of playback. 50 px right from a 60000 ms
        // baseline gives 70000 ms; results below 0 are clamped to 0.
        transX = transX * 1000 / 5;
        ivImg.setImageResource(transX >= 0 ? R.drawable.icon_kuaijin : R.drawable.icon_kuaitui);
        float progress = currentDuration + transX;
        progress = progress >= 0 ? progress : 0;
        tvProgress.setText(DateUtil.getTimeForMill((long) progress));
        // The tag carries the target position in ms as a Long, for touchUp to read back.
        tvProgress.setTag((long) progress);
        llProgress.setVisibility(VISIBLE);
    }

    /**
     * 通知长按事件
     */
    private void notifyLongClick(final float downX) {
        // Only one hold timer lives at a time, so a new down replaces any earlier one.
        if (longClickSubscribe != null && !longClickSubscribe.isDisposed()) {
            longClickSubscribe.dispose();
        }
        // After 500 ms on the main thread, the map step picks forward or rewind and applies it
        // once. A 1000 ms interval then repeats it, so a held rewind steps back 6 s right away and
        // again each second.
        longClickSubscribe = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        Log.e("leibown", "notifyLongClick:" + status);
                        if (status == STATUS_EMPTY) {
                            // The right half, including the exact middle, holds for fast-forward;
                            // the left half rewinds.
                            if (downX >= (getWidth() / 2)) {
                                status = STATUS_FORWARD;
                            } else {
                                status = STATUS_BACKWARD;
                            }
                            // Captured before this hold's first speed change, so it holds the
                            // speed the user chose.
                            if (currentPlaySpeed == -1F) {
                                currentPlaySpeed = PlayManager.getInstance().getPlaySpeed();
                            }
                            notifyForwardOrBackward();
                        }
                        return aLong;
                    }
                }).observeOn(Schedulers.newThread()).flatMap(new Function<Long, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Long aLong) throws Exception {
                        return Observable.interval(1000, TimeUnit.MILLISECONDS);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        notifyForwardOrBackward();
                    }
                });
    }

    /**
     * Shows the hold overlay and applies one step. Forward sets speed 3 each time, which repeats
     * harmlessly. Any other status seeks back 3 * 2000 = 6000 ms from the current position on each
     * call.
     */
    private void notifyForwardOrBackward() {
        ivImg.setImageResource(status == STATUS_FORWARD ? R.drawable.icon_kuaijin : R.drawable.icon_kuaitui);
        tvProgress.setText(status == STATUS_FORWARD ? "快进x3" : "快退x3");
        llProgress.setVisibility(VISIBLE);
        if (status == STATUS_FORWARD) {
            Log.e("leibown", "快进中");
            PlayManager.getInstance().setPlaySpeed(3);
        } else {
            PlayManager.getInstance().seekTo(PlayManager.getInstance().getCurrentDuration() - 3 * 2000);
            Log.e("leibown", "快退中");
        }
    }

    /**
     * 获取系统当前亮度
     *
     * @return 系统当前亮度
     */
    private int getScreenBrightness() {
        // Reads the system brightness setting through the top activity, falling back to 125 when
        // the setting is absent.
        return Settings.System.getInt(ActivityStackManager.getInstance().getTopActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);
    }


    /**
     * 根据传进来的值改变窗口的亮度
     *
     * @param screenBrightness 下标，一般是0到255
     */
    private void setWindowBrightness(int screenBrightness) {
        Window window = ActivityStackManager.getInstance().getTopActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps 0..255 to the window's 0..1 fraction, so 128 becomes about 0.502. Only the top
        // activity's window changes, not the system setting.
        lp.screenBrightness = screenBrightness / 255F;
        window.setAttributes(lp);
    }
}
