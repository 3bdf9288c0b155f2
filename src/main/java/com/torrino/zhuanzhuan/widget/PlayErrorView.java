/*
 * Shows an error overlay with retry and change-source actions, driven by playback events.
 * initViews inflates the layout, binds the buttons and registers a callback with the PlayManager
 * singleton. That callback shows the overlay on an error or an empty episode list and hides it
 * when play starts or episodes load; destroy removes it. Retry either reloads the source or
 * replays the current episode, depending on whether any episodes are known.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;
import com.torrino.zhuanzhuan.widget.dialog.ChooseSourceDialog;

import java.util.List;

public class PlayErrorView extends LinearLayoutCompat {

    private SimplePlayCallBack onPlayCallBack;

    public PlayErrorView(Context context) {
        this(context, null);
    }

    public PlayErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        inflate(getContext(), R.layout.layout_play_error, this);
        ButterKnife.bind(this);
        // Being clickable, the overlay consumes touches while shown instead of letting them reach
        // views beneath it.
        setClickable(true);
        onPlayCallBack = new SimplePlayCallBack() {

            @Override
            public void onEpisodesListLoadComplete(List<EpisodesEntity> list) {
                // An empty list means loading found no episodes, so the overlay stays up. The list
                // must be non-null.
                if (list.isEmpty()) {
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onStartPlay() {
                setVisibility(GONE);
            }

            @Override
            public void onError(String message) {
                setVisibility(VISIBLE);
            }
        };
        // Registration happens on every construction. destroy is the matching removal and uses
        // this same callback instance.
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
    }

    public void destroy() {
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }

    @OnClick({R.id.tv_retry, R.id.tv_change_source})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_retry:
                if (PlayManager.getInstance().getEpisodesList().isEmpty()) {
                    //第一次加载失败，重试
                    PlayManager.getInstance().changeSourceWhenNoEpisodes();
                } else {
                    //播放失败，重试
                    PlayManager.getInstance().play(PlayManager.getInstance().getCurrentPos());
                }
                break;
            case R.id.tv_change_source:
                new ChooseSourceDialog(getContext()).show();
                break;
            default:
                break;
        }
    }
}
