/*
 * Plays a local file path from the intent through the shared PlayManager, starting in forced
 * landscape with the HDPlayer in local mode and titled from the intent. It shares the
 * keep-screen-on callback, the orientation-driven resizing and the pause, start and clear
 * lifecycle with PlayActivity, but has no fragments, network loading, episode selection or barrage
 * handling. Playback is prepared directly in initViews and again in onNewIntent when the path is
 * non-empty.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;

import com.aliyun.player.IPlayer;
import com.leibown.base.utils.DisplayUtil;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;
import com.torrino.zhuanzhuan.widget.HDPlayer;

public class PlayLocalActivity extends HDBaseActivity {
    @BindView(R.id.hd_player)
    HDPlayer hdPlayer;

    /**
     * Both come from intent extras; a null or empty path means nothing is prepared.
     */
    private String localPath;
    private String title;
    private SimplePlayCallBack onPlayCallBack;
    /**
     * Read right after the landscape request, not as the smaller of width and height as in
     * PlayActivity. The landscape player height is whatever getScreenWidth returned at that
     * moment.
     */
    private int screenWidth;

    @Override
    public int getResId() {
        return R.layout.activity_play_local;
    }

    @Override
    protected void initViews() {
        super.initViews();
        showStatusBar();
        hideActionBar();
        setStatusBarBackgroundColor(Color.BLACK);
        restoreStatusBarMode();
        // Forces landscape, so onConfigurationChanged normally takes its landscape branch.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        screenWidth = DisplayUtil.getScreenWidth(this);

        localPath = getIntent().getStringExtra("localPath");
        title = getIntent().getStringExtra("title");
        // Local mode is set on the player view before the title and before any path is prepared.
        hdPlayer.setPlayLocal(true);
        hdPlayer.setTitle(title);

        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onPlayStatusChanged(int status) {
                // only IPlayer.started keeps the screen on
                switch (status) {
                    case IPlayer.idle:
                    case IPlayer.initalized:
                    case IPlayer.prepared:
                    case IPlayer.paused:
                    case IPlayer.stopped:
                    case IPlayer.completion:
                    case IPlayer.error:
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                    case IPlayer.started:
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                }
            }
            @Override
            public void onPlayEpisodesChanged(int newPos) {
            }
        };
        // The callback is registered before preparePlayer, so status changes from that first
        // prepare are handled.
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
        if(!TextUtils.isEmpty(localPath)) {
            PlayManager.getInstance().preparePlayer(localPath);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        localPath = intent.getStringExtra("localPath");
        if(!TextUtils.isEmpty(localPath)) {
            PlayManager.getInstance().preparePlayer(localPath);
        }
    }

    /**
     * Nothing to fetch; playback is prepared in initViews and onNewIntent.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams lp = hdPlayer.getLayoutParams();
            lp.width = DisplayUtil.getScreenWidth(this);
            lp.height = screenWidth;
            hdPlayer.requestLayout();
            hdPlayer.setOrientation(true);
            getWindow().getDecorView().setSystemUiVisibility
                    (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            hideStatusBar();
        } else if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            ViewGroup.LayoutParams lp = hdPlayer.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = DisplayUtil.dip2px(this, 213);
            hdPlayer.requestLayout();
            showStatusBar();
            hdPlayer.setOrientation(false);
        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with start() in onResume, pausing playback while the screen is not visible.
        PlayManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayManager.getInstance().start();
    }

    @Override
    public void onBackPressed() {
        // Unlike PlayActivity, back closes the screen even in landscape.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The callback is removed before clear(), so no PlayManager events reach this activity
        // after it is destroyed.
        super.onDestroy();
        hdPlayer.destroy();
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
        PlayManager.getInstance().clear();
    }

}
