/*
 * Shows scrolling danmaku-style text over a video player, as a FrameLayout of pooled TextViews. A
 * BarrageDelegate hands in the episode's barrage list, and PlayManager callbacks drive the rest.
 * Each position update sends stored barrages timed within two seconds of the playhead, seeks and
 * source changes clear the screen, and status changes pause or resume every scroll. Each barrage
 * is placed on the main thread, scrolled right to left by a ValueAnimator kept in its tag, and
 * returned to the pool at the end. Tapping one pauses it and shows a pop whose buttons report to
 * an OnBarragePopClickListener; destroy() unregisters the callbacks.
 */
package com.torrino.zhuanzhuan.widget.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.aliyun.player.IPlayer;
import com.google.gson.Gson;
import com.leibown.base.BaseActivity;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.SPUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.BarrageEntity;
import com.torrino.zhuanzhuan.entity.PlayersDTO;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Settings read in the constructor or changed by the setters apply only to barrages built
 * afterwards; views already scrolling keep their size, alpha, speed and row.
 */
public class BarrageView extends FrameLayout {
    private static final String TAG = BarrageView.class.getSimpleName();
    private BarrageDelegate barrageDelegate;

    /**
     * Barrages of the current episode not yet shown; each is removed when sent, so it appears once
     * per list handed in by the delegate.
     */
    private List<BarrageEntity> barrages = new ArrayList<>();
    private final List<TextView> textViewCache = new ArrayList<>(); // 复用缓存的TextView
    /**
     * False by default, so barrages are built GONE until setBarrageEnable(true) is called.
     */
    private boolean isEnable;
    private int colorPos;
    /**
     * Entity behind each barrage view, read by the pop actions. It is keyed by the view, so
     * reusing a pooled view replaces its entry.
     */
    private Map<TextView, BarrageEntity> map = new HashMap<>();

    private SimplePlayCallBack onPlayCallBack;

    private int textSizeSp = 14;
    private float alpha = 1;
    /**
     * Scroll time in ms; the constructor overwrites it from the stored speed setting.
     */
    private int duration = 10 * 1000;
    private int displayPlace = 0;
    /**
     * Playback position in whole seconds, set by notifyBarrage and reset to 0 by clearAllBarrage.
     */
    private long currentDuration;
    /**
     * True while the play status has paused every barrage; dismissing the pop then leaves its
     * barrage paused instead of resuming it.
     */
    private boolean isAllPause = false;

    private View popView;
    private LinearLayoutCompat llPopContent;
    private View mPopHeart;
    /**
     * Set by a tap and cleared when the pop is dismissed or the screen is cleared;
     * startOrPauseAllBarrage skips it when resuming.
     */
    private TextView currentPauseTextView;//当前暂停的textview
    private OnBarragePopClickListener onBarragePopClickListener;
    /**
     * Set by setOrientation; when false, isPointInView subtracts the bar height from the screen Y.
     */
    private boolean isHorizontal;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The context must be a BaseActivity, or this cast throws. Whenever the delegate's list
        // changes, it replaces the pending barrages.
        barrageDelegate = new BarrageDelegate((BaseActivity) context);
        barrageDelegate.setOnBarrageChangedListener(new BarrageDelegate.OnBarrageChangedListener() {
            @Override
            public void onBarrageChanged(List<BarrageEntity> barrages) {
                setEpisodeBarrages(barrages);
            }
        });


        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onCurrentDurationChanged(long duration) {
                notifyBarrage(duration);
            }

            @Override
            public void onMovieSourceChanged(List<PlayersDTO> infos, int pos) {
                clearAllBarrage();
            }

            @Override
            public void onPlayStatusChanged(int status) {
                // IPlayer.started resumes every barrage. Every other status listed pauses them all,
                // and any unlisted status leaves them as they are.
                switch (status) {
                    case IPlayer.idle:
                    case IPlayer.initalized:
                    case IPlayer.prepared:
                    case IPlayer.paused:
                    case IPlayer.stopped:
                    case IPlayer.completion:
                    case IPlayer.error:
                        startOrPauseAllBarrage(true);
                        break;
                    case IPlayer.started:
                        startOrPauseAllBarrage(false);
                        break;
                }
            }

            @Override
            public void onSeekToPos(long seekPos) {
                clearAllBarrage();
            }
        };
        // Registered here and removed only in destroy().
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);

        // The stored size is the setting's progress, shown and applied as progress + 9. The
        // default 2 gives 11 sp.
        textSizeSp = SPUtils.getInstance().getInt("KEY_BARRAGE_SIZE", 2) + 9;
        // Alpha defaults to 1, fully opaque.
        alpha = SPUtils.getInstance().getFloat("KEY_BARRAGE_ALPHA", 1);
        // Speed setting to scroll time in ms as (5 - speed) * 4000. The default 2 gives 12000 ms, 4
        // gives 4000 ms, and 5 gives 0 ms. A higher setting means a faster scroll.
        duration = (5 - SPUtils.getInstance().getInt("KEY_BARRAGE_SPEED", 2)) * 4 * 1000;
        // The default 2 puts rows in the top three quarters; see getTextY.
        displayPlace = SPUtils.getInstance().getInt("KEY_BARRAGE_DISPLAY", 2);

        // The pop is inflated once and added or removed as a child. Clicking its background
        // dismisses it and resumes the barrage it was shown for, unless playback has paused them
        // all.
        popView = View.inflate(getContext(), R.layout.layout_barrage_pop, null);
        llPopContent = popView.findViewById(R.id.ll_pop_content);
        popView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePop();
                if (currentPauseTextView != null) {
                    if (!isAllPause) {
                        ((ValueAnimator) currentPauseTextView.getTag()).resume();
                    }
                    currentPauseTextView = null;
                }
            }
        });
        mPopHeart = popView.findViewById(R.id.iv_heart);
        // Heart reports the paused barrage's entity and leaves the pop open; setIsZan sets the
        // heart's selected state.
        mPopHeart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onBarragePopClickListener && currentPauseTextView != null) {
                    onBarragePopClickListener.clickHeart(map.get(currentPauseTextView));
                }
            }
        });
        // Copy reports the entity, then closes the pop and resumes that barrage as a background
        // click does.
        popView.findViewById(R.id.iv_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onBarragePopClickListener && currentPauseTextView != null) {
                    onBarragePopClickListener.clickCopy(map.get(currentPauseTextView));
                    hidePop();
                    if (!isAllPause) {
                        ((ValueAnimator) currentPauseTextView.getTag()).resume();
                    }
                    currentPauseTextView = null;
                }
            }
        });
        // Report leaves the pop open and the barrage paused.
        popView.findViewById(R.id.iv_jubao).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onBarragePopClickListener && currentPauseTextView != null) {
                    onBarragePopClickListener.clickJubao(map.get(currentPauseTextView));
                }
            }
        });
    }

    /**
     * The flag is stored first, so taps and pop dismissals made later see it. Only children tagged
     * with a ValueAnimator are touched, which skips the pop and any barrage still waiting for its
     * animator.
     */
    private void startOrPauseAllBarrage(boolean isAllPause) {
        this.isAllPause = isAllPause;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            Object tag = childAt.getTag();
            if (tag instanceof ValueAnimator) {
                if (isAllPause) {
                    ((ValueAnimator) tag).pause();
                } else {//解除其他的暂停
                    // The tapped barrage stays paused while its pop is showing.
                    if (childAt != currentPauseTextView) {
                        ((ValueAnimator) tag).resume();
                    }
                }
            }
        }
    }

    /**
     * Walks backwards because removeView shifts later indexes. Only barrages, identified by the
     * animator tag, are removed, so the pop stays attached. Each animator is stopped without its
     * end listener, so the view goes back to the cache once, here.
     */
    private void clearAllBarrage() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            if (childAt.getTag() instanceof ValueAnimator) {
                ((ValueAnimator) childAt.getTag()).removeAllListeners();
                ((ValueAnimator) childAt.getTag()).cancel();
                removeView(childAt);
                childAt.setTag(null);
                put((TextView) childAt);
            }
        }
        currentPauseTextView = null;
        currentDuration = 0;
    }


    /**
     * Only detaches the pop; callers resume the paused barrage themselves.
     */
    public void hidePop() {
        removeView(popView);
    }

    public interface OnBarragePopClickListener {
        public void clickHeart(BarrageEntity barrageEntity);

        public void clickCopy(BarrageEntity barrageEntity);

        public void clickJubao(BarrageEntity barrageEntity);
    }

    public void setOnBarragePopClickListener(OnBarragePopClickListener onBarragePopClickListener) {
        this.onBarragePopClickListener = onBarragePopClickListener;
    }

    /**
     * The pop also sets this state from the entity's is_zan each time it is shown.
     */
    public void setIsZan(boolean isZan) {
        if (null != mPopHeart) {
            mPopHeart.setSelected(isZan);
        }
    }

    /**
     * Read by buildTextView and by text measuring, so only later barrages change size.
     */
    public void setTextSizeSp(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        Log.i(TAG, "setTextSizeSp:" + this.textSizeSp);
    }


    public void setBarrageAlpha(float alpha) {
        this.alpha = alpha;
        Log.i(TAG, "setBarrageAlpha:" + this.alpha);
    }


    /**
     * Takes the speed setting, not milliseconds, and maps it as the constructor does: 3 gives (5 -
     * 3) * 4000 = 8000 ms.
     */
    public void setDuration(int duration) {
        this.duration = (5 - duration) * 4 * 1000;
        Log.i(TAG, "setDuration:" + this.duration);
    }


    /**
     * Selects the getTextY mode: 0, 1 and 2 for the top quarter, half and three quarters, 3 for
     * collision avoidance, 4 for the full height.
     */
    public void setDisplayPlace(int displayPlace) {
        this.displayPlace = displayPlace;
        Log.i(TAG, "setDisplayPlace:" + this.displayPlace);
    }


    /**
     * Copies the elements, so later changes to the caller's list don't touch the pending barrages.
     */
    private void setEpisodeBarrages(List<BarrageEntity> barrages) {
        this.barrages.clear();
        this.barrages.addAll(barrages);
    }


    /**
     * Sends every pending barrage whose episode time is within 2 s of the playhead. The position
     * is cut to whole seconds: 65400 ms gives 65, so barrages at 63 through 67 go out.
     */
    private void notifyBarrage(long currentDuration) {
        this.currentDuration = currentDuration / 1000;
        List<BarrageEntity> barrageEntities = new ArrayList<>();
        // Iterates a copy because matches are removed from the pending list inside the loop.
        barrageEntities.addAll(this.barrages);
        for (BarrageEntity barrageEntity : barrageEntities) {
            if (Math.abs(barrageEntity.getEpisodes_time() - this.currentDuration) <= 2) {
                // Removed before sending, so the next update in the same window does not send it
                // again.
                barrages.remove(barrageEntity);
                setUpBarrageText(buildTextView(barrageEntity));
            }
        }
    }

    /**
     * Sends a barrage at once, with no time check and no entry in the pending list.
     */
    public void send(BarrageEntity barrageEntity) {
        setUpBarrageText(buildTextView(barrageEntity));
    }

    private void setUpBarrageText(TextView textView) {
        if (textView == null) return;
        // Visibility follows the enable flag at build time; setBarrageEnable later updates it for
        // views that are attached then.
        textView.setVisibility(isEnable ? VISIBLE : GONE);

        // Text measuring and placement are posted to the main thread, where the children they
        // test are added and removed; the animator and addView follow there.
        Observable.just(textView).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<TextView, TextView>() {
                    @Override
                    public TextView apply(TextView textView) throws Exception {
                        int[] widthAndHeight = getTextWidthAndHeight(textView.getText().toString());
                        int textWidth = widthAndHeight[0];
                        int textHeight = widthAndHeight[1];
                        // Starts at the right edge, just outside the visible area.
                        float x = getWidth();
                        float y = getTextY((int) x);
                        Log.i(TAG, "sendBarrage.Y:" + y + "_" + new Gson().toJson(widthAndHeight));
                        Log.i(TAG, "=====================================");
                        textView.setX(x);
                        textView.setY(y);
                        // end X of the scroll animation, read back in sendBarrage: the text and
                        // the view's horizontal padding are all past the left edge.
                        textView.setTag((float) -(textWidth + textView.getPaddingLeft() + textView.getPaddingRight()));
                        return textView;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextView>() {
                    @Override
                    public void accept(TextView textView) throws Exception {
                        sendBarrage(textView);
                    }
                });

    }

    /**
     * Wires the tap handler and scroll animator for a barrage whose tag still holds its end X.
     */
    private void sendBarrage(final TextView textView) {
        // Tapping resumes the barrage paused earlier (unless playback paused them all), pauses
        // this one, and attaches the pop only once. Positioning is posted so the pop content has
        // been measured first.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPauseTextView != null && !isAllPause) {
                    ((ValueAnimator) currentPauseTextView.getTag()).resume();
                }

                currentPauseTextView = (TextView) view;
                //暂停时间
                ((ValueAnimator) view.getTag()).pause();

                if (popView.getParent() == null) {
                    addView(popView);
                }
                popView.post(new Runnable() {
                    @Override
                    public void run() {
                        BarrageEntity barrageEntity = map.get(view);
                        if (barrageEntity != null) {
                            mPopHeart.setSelected(barrageEntity.getIs_zan() == 1);
                        }
                        llPopContent.setX(view.getX() + (view.getWidth() - llPopContent.getWidth()) / 2.0f);
                        llPopContent.setY(view.getY() + view.getHeight());
                    }
                });
            }
        });
        // Scrolls from the start X set before to minus the view's width, so the text leaves the
        // left edge completely. The tag must still hold that Float at this point.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(textView.getX(), (float) textView.getTag());
        // Uses the duration in force at send time.
        valueAnimator.setDuration(this.duration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();
                textView.setX(currentValue);
            }
        });
        // At the natural end the view is detached, its tag cleared, and it goes back to the pool.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(textView);
                textView.setTag(null);
                put(textView);
            }
        });
        // The animator replaces the end X only after it has read it; from here the tag marks the
        // view as a live barrage for pausing, resuming and clearing.
        textView.setTag(valueAnimator);
        addView(textView);
        valueAnimator.start();
    }

    /**
     * 获取弹幕的最新的y坐标
     */
    private float getTextY(int width) {
        // Rows are in this view's coordinates and leave room below for one text line, measured on
        // "12", plus 5 dp above and below.
        Random random = new Random();
        int paddingVertical = DisplayUtil.dip2px(getContext(), 5);
        // For a view 500 px tall with a 30 px line and 10 px padding, maxHeight is 500 - 30 - 20 =
        // 450.
        int maxHeight = getHeight() - getTextHeight("12") - paddingVertical * 2;
        float result = 0;
        // Each bound must be positive, because Random.nextInt throws otherwise.
        switch (displayPlace) {
            case 0://1/4处
                // maxHeight 450 gives rows 0 to 111.
                result = random.nextInt(maxHeight / 4);
                break;
            case 1://1/2处
                result = random.nextInt(maxHeight / 2);
                break;
            case 2://3/4处
                // Divides before multiplying: maxHeight 450 gives 450 / 4 * 3 = 112 * 3 = 336, so
                // rows 0 to 335.
                result = random.nextInt(maxHeight / 4 * 3);
                break;
            case 3://防碰撞
                // Draws new rows while the point hits an existing barrage, 20 times at most, so a
                // crowded view keeps the last row drawn.
                int textY = random.nextInt(maxHeight);
                for (int i = 0; i < 20 && isAllInView(width, textY); i++) {
                    Log.i(TAG, "isAllInView:false");
                    textY = random.nextInt(maxHeight);
                }
                Log.i(TAG, "isAllInView:true");
                result = textY;
                break;
            case 4://全屏
                result = random.nextInt(maxHeight);
                break;
        }
        // An unlisted display place leaves the row at 0, the top.
        return result;
    }

    /**
     * 创建弹幕
     */
    private TextView buildTextView(BarrageEntity barrageEntity) {
        // Pooled or new view; the settings below overwrite those left from a previous use.
        TextView result = take();
        int color = Color.WHITE;
        // Any exception while parsing the colour leaves the text white.
        try {
            color = Color.parseColor(barrageEntity.getColor_value());
        } catch (Exception e) {

        }
        Log.i(TAG, "color:" + color);
        Log.i(TAG, "textSizeSp:" + textSizeSp);
        Log.i(TAG, "alpha:" + alpha);
        Log.i(TAG, "displayPlace:" + displayPlace);
        Log.i(TAG, "content:" + barrageEntity.getContent());

        // A pooled view keeps its old layout params, which are reset to wrap content; a new view
        // gets fresh FrameLayout params.
        ViewGroup.LayoutParams layoutParams = result.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        result.setLayoutParams(layoutParams);
        result.setTextColor(color);
        // TextView.setTextSize(float) takes sp.
        result.setTextSize(textSizeSp);
        result.setAlpha(alpha);
        result.setText(barrageEntity.getContent());

        // 3 dp vertical and 14 dp horizontal padding; the horizontal part also enters the end X
        // set in setUpBarrageText.
        int paddingVertical = DisplayUtil.dip2px(getContext(), 3);
        int paddingHorizontal = DisplayUtil.dip2px(getContext(), 14);
        result.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // The current user's own barrages get a bordered background.
        if (UserManager.get().getUserId() == barrageEntity.getUser_id()) {
            result.setBackgroundResource(R.drawable.shape_radius100_border_fff);
        } else {
            result.setBackgroundDrawable(null);
        }
        // Recorded so the pop actions can hand this entity to the listener.
        map.put(result, barrageEntity);
        return result;
    }


    /**
     * Takes the oldest pooled view. A pooled view still attached to a parent is dropped from the
     * pool and the next one is tried; an empty pool yields a new TextView. The lock is reentrant,
     * so the recursion does not block.
     */
    private TextView take() {
        synchronized (textViewCache) {
            if (textViewCache.isEmpty()) {
                return new TextView(getContext());
            } else {
                TextView textView = textViewCache.remove(0);
                if (textView.getParent() != null) {
                    return take();
                } else {
                    return textView;
                }
            }
        }
    }


    /**
     * Appends to the end, so take() reuses views in the order they came back.
     */
    private void put(TextView textView) {
        synchronized (textViewCache) {
            textViewCache.add(textView);
        }
    }

    /**
     * Returns true when the point at x on row y, or the same point one text line plus 10 dp lower,
     * falls inside any TextView child. getTextY passes the view's width as x, the right edge.
     */
    private boolean isAllInView(int x, int y) {

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                int paddingVertical = DisplayUtil.dip2px(getContext(), 5);
                boolean topInView = isPointInView(view, x, y);
                // The second point tests where the bottom of a new line placed at y would be.
                boolean bottomInView = isPointInView(view, x, y + getTextHeight("12") + paddingVertical * 2);
                Log.i(TAG, "pointInView:" + topInView);
                Log.i(TAG, "pointInView1:" + bottomInView);
                if (topInView || bottomInView) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Compares the point with the child's on-screen bounds taken from its measured size. In
     * portrait the bar height is subtracted from the screen top. Edges are inclusive, so a point
     * on the border counts as inside.
     */
    private boolean isPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1] - (isHorizontal ? 0 : DisplayUtil.getBarHeight(getContext()));
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        Log.i(TAG, "x:" + x + ", y:" + y + ",width:" + view.getMeasuredWidth() + ",height:" + view.getMeasuredHeight());
        Log.i(TAG, "left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom);
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    private int getTextWidth(String text) {
        Paint paint = new Paint();
        paint.setTextSize(textSizeSp);
        float width = paint.measureText(text);
        return DisplayUtil.dip2px(getContext(), width);
    }

    /**
     * Measures at the default Paint size, not textSizeSp, then converts the pixel height with
     * dip2px.
     */
    private int getTextHeight(String text) {
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return DisplayUtil.dip2px(getContext(), rect.height());
    }

    /**
     * Measures the tight text bounds with textSizeSp set as pixels, then converts both sides with
     * dip2px; [0] is the width used for the end X, [1] the height.
     */
    private int[] getTextWidthAndHeight(String text) {
        int[] result = new int[2];
        Paint paint = new Paint();
        paint.setTextSize(textSizeSp);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        result[0] = DisplayUtil.dip2px(getContext(), rect.width());
        result[1] = DisplayUtil.dip2px(getContext(), rect.height());
        return result;
    }


    /**
     * Applies to every child, the pop included, and through isEnable to barrages built later.
     */
    public void setBarrageEnable(boolean enable) {
        this.isEnable = enable;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    /**
     * Clears the delegate and unregisters the play callback registered in the constructor.
     */
    public void destroy() {
        if (barrageDelegate != null) {
            barrageDelegate.clear();
        }
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }

    /**
     * Stored for isPointInView; true means no bar height is subtracted.
     */
    public void setOrientation(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }
}
