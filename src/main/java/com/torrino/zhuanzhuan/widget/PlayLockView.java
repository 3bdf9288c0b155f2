/*
 * A lock button for the player screen. Tapping the icon toggles its selected state, which is the
 * lock flag, and reports the new state through the callback. While locked, the view takes every
 * touch that reaches it. Each touch or toggle shows the icon and restarts a 3-second timer that
 * hides it if the lock is still on. While unlocked, touches fall through and setVisibility
 * controls the whole view.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.manager.CallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PlayLockView extends LinearLayoutCompat {

    @BindView(R.id.iv_lock)
    ImageView ivLock;
    private Disposable        subscribe;
    private CallBack<Boolean> onLockCallBack;

    public PlayLockView(Context context) {
        this(context, null);
    }

    public PlayLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        inflate(getContext(), R.layout.layout_play_lock, this);
        ButterKnife.bind(this);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, each touch event re-shows the icon and restarts its timer, and returning
        // true swallows the touch. Unlocked returns false, so the touch reaches the views behind.
        if (ivLock.isSelected()) {
            notifyLock();
        }
        return ivLock.isSelected();
    }

    public void setOnLockCallBack(CallBack<Boolean> onLockCallBack) {
        this.onLockCallBack = onLockCallBack;
    }

    @OnClick({R.id.iv_lock})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lock:
                // The selected state is the lock flag itself. isLocked, onTouchEvent,
                // setVisibility and the timer all read it.
                ivLock.setSelected(!ivLock.isSelected());
                if (onLockCallBack != null) {
                    onLockCallBack.onCallBack(ivLock.isSelected());
                }
                notifyLock();
                break;
            default:
                break;
        }
    }

    public boolean isLocked() {
        return ivLock.isSelected();
    }

    /**
     * 锁定时只改变锁图标的显示，自身保持原有可见性
     */
    @Override
    public void setVisibility(int visibility) {
        // While locked, the container keeps its visibility, so hiding the player controls cannot
        // remove the lock from the screen. The icon always takes the requested visibility.
        if (!ivLock.isSelected()) {
            super.setVisibility(visibility);
        }
        ivLock.setVisibility(visibility);
    }

    private void notifyLock() {
        if (subscribe != null && !subscribe.isDisposed()) {
            // Cancelling the previous timer keeps only the newest 3 s countdown, so repeated
            // touches postpone the hiding.
            subscribe.dispose();
        }
        ivLock.setVisibility(VISIBLE);
        subscribe = Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Checked again when the timer fires: if the lock was turned off in the meantime,
                // the icon stays visible.
                if (ivLock.isSelected()) {
                    ivLock.setVisibility(GONE);
                }
            }
        });
    }
}
