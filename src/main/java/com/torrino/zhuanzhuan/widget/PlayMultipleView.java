/*
 * Playback-speed picker in which each child of the container is a TextView labelled with a speed
 * and an X. A tap strips the X, parses the rest as a float and passes it to PlayManager. When the
 * manager reports a speed change, the callback marks selected each child whose label contains that
 * speed, so the highlight follows the current speed. initViews wires both directions, and destroy
 * removes the callback.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;

public class PlayMultipleView extends BaseControlView {

    @BindView(R.id.ll_container)
    LinearLayoutCompat    llContainer;
    private SimplePlayCallBack onPlayCallBack;

    public PlayMultipleView(Context context) {
        this(context, null);
    }

    public PlayMultipleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayMultipleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        inflate(getContext(), R.layout.layout_play_mutiple, this);
        ButterKnife.bind(this);
        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onPlaySpeedChanged(float speed) {
                for (int i = 0; i < llContainer.getChildCount(); i++) {
                    // Matching is a substring test on String.valueOf(speed). 1.5f gives "1.5",
                    // which selects a label such as "1.5X" and clears the others.
                    llContainer.getChildAt(i).setSelected(((TextView) llContainer.getChildAt(i)).getText().toString().contains(String.valueOf(
                            speed)));
                }
            }
        };
        for (int i = 0; i < llContainer.getChildCount(); i++) {
            llContainer.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String speed = ((TextView) v).getText().toString();
                    // A label that is not a number once "X" is removed makes parseFloat throw.
                    // Every child must also be a TextView for the casts here and in the callback.
                    PlayManager.getInstance().setPlaySpeed(Float.parseFloat(speed.replace("X", "")));
                }
            });
        }
        // destroy removes this same callback instance.
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
    }

    public void destroy() {
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }
}
