/*
 * Online playback screen. It reads a movie id, an optional episode id, a preferred player-source
 * id and a resume time from the intent, fetches the movie detail over HTTP, and hands it to the
 * PlayManager singleton with the chosen source index. PlayManager reports back through a
 * SimplePlayCallBack, which this activity uses to pick the requested episode, seek once to the
 * resume time, and keep the screen on only while playing. Four fragments share a ViewSwitcher
 * beside the HDPlayer view, and barrage sending, liking and the default colour go through HTTP
 * calls and EventBus events. Orientation changes resize the player and switch the window between
 * full-screen and normal.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;

import com.aliyun.player.IPlayer;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.library.SwitcherHelper;
import com.leibown.library.ViewSwitcher;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.BarrageColorEntity;
import com.torrino.zhuanzhuan.entity.BarrageEntity;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieDetailEntity;
import com.torrino.zhuanzhuan.entity.PlayersDTO;
import com.torrino.zhuanzhuan.event.BarrageEvent;
import com.torrino.zhuanzhuan.event.FeedBackEvent;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;
import com.torrino.zhuanzhuan.ui.fragmet.ChooseEpisodeFragment;
import com.torrino.zhuanzhuan.ui.fragmet.FeedBackFragment;
import com.torrino.zhuanzhuan.ui.fragmet.IntroduceFragment;
import com.torrino.zhuanzhuan.ui.fragmet.PlayFragment;
import com.torrino.zhuanzhuan.widget.HDPlayer;
import com.torrino.zhuanzhuan.widget.barrage.BarrageView;
import com.torrino.zhuanzhuan.widget.dialog.CommentsDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayActivity extends HDBaseActivity {
    @BindView(R.id.vs_play)
    ViewSwitcher vsPlay;
    @BindView(R.id.hd_player)
    HDPlayer hdPlayer;

    /**
     * The playback request. episodes_id 0 means no specific episode, and it is reset to 0 once the
     * request has been applied. players_id picks a source from the detail's players list, falling
     * back to index 0. watch_time is in seconds and is multiplied by 1000 before seekTo.
     */
    private int movies_id;
    private int episodes_id;
    private int players_id;
    private long watch_time;

    /**
     * Pages are added in initViews in the order play, introduce, choose-episode, feedback.
     * showFragmentByIndex(3) in feedBackEvent and showAt(0) in onBackPressed assume this order.
     */
    private SwitcherHelper switcherHelper;
    private PlayFragment playFragment;
    private IntroduceFragment introduceFragment;
    private ChooseEpisodeFragment chooseEpisodeFragment;
    private FeedBackFragment feedBackFragment;

    /**
     * Kept in a field so that onDestroy can remove this same instance from the shared PlayManager.
     */
    private SimplePlayCallBack onPlayCallBack;
    /**
     * The screen's short side, captured once in initViews and used as the player height in
     * landscape.
     */
    private int screenWidth;
    /**
     * Stays 0 until the colour config arrives. sendBarrage(text, colorId) treats a colorId of 0 as
     * "use this value".
     */
    private int currentColorId;//当前的颜色id

    @Override
    public int getResId() {
        return R.layout.activity_play;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // In portrait the status bar is shown on black; onConfigurationChanged hides it again in
        // landscape.
        showStatusBar();
        hideActionBar();
        setStatusBarBackgroundColor(Color.BLACK);
        restoreStatusBarMode();
        // The screen's short side, whichever orientation the activity starts in: on a 1080x2340
        // screen the later landscape player height is 1080.
        screenWidth = Math.min(DisplayUtil.getScreenWidth(this), getResources().getDisplayMetrics().heightPixels);

        // Missing extras read as 0. loadData then requests nothing, and the callbacks see no
        // requested episode and no seek.
        movies_id = getIntent().getIntExtra("movies_id", 0);
        episodes_id = getIntent().getIntExtra("episodes_id", 0);
        watch_time = getIntent().getLongExtra("watch_time", 0L);
        players_id = getIntent().getIntExtra("players_id",0);
        Log.e("leibown", "episodes_id:" + episodes_id);
        Log.e("leibown", "watch_time:" + watch_time);

        // The order of the four addView calls below fixes the page indexes 0 to 3 used elsewhere
        // in this class.
        switcherHelper = vsPlay.getSwitcherHelper();
        playFragment = PlayFragment.newInstance();
        switcherHelper.addView(playFragment, getSupportFragmentManager());
        introduceFragment = IntroduceFragment.newInstance();
        switcherHelper.addView(introduceFragment, getSupportFragmentManager());
        chooseEpisodeFragment = ChooseEpisodeFragment.newInstance();
        switcherHelper.addView(chooseEpisodeFragment, getSupportFragmentManager());
        feedBackFragment = FeedBackFragment.newInstance();
        switcherHelper.addView(feedBackFragment, getSupportFragmentManager());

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
            public void onEpisodesListPrepared(List<EpisodesEntity> itemList, boolean isAutoPlay) {
                Log.e("leibown", "onPlayEpisodesPrepared:" + episodes_id);
                if (episodes_id != 0) {//有指定播放指定集
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i).getEpisodes_id() == episodes_id) {
                            PlayManager.getInstance().prepareEpisode(i);
                            // With no watch time there is no seek to wait for: the request is
                            // applied here.
                            if (watch_time == 0) {
                                episodes_id = 0;
                            }
                            return;
                        }
                    }
                    episodes_id = 0;//没有找到对应集 清除epi_id
                } else if (!isAutoPlay) {//无指定集 判断是不是结束当前集自动播放下一集的回调
                    PlayManager.getInstance().prepareEpisode(0);
                }
            }

            @Override
            public void onPlayEpisodesChanged(int newPos) {
                Log.e("leibown", "onPlayEpisodesChanged:" + newPos);
                // The seek happens once, on the first episode change after a requested episode. If
                // watch_time is 0, episodes_id was already cleared when the episode was chosen.
                if (episodes_id != 0 && watch_time != 0) {//有指定看某一集 并且有快进时间
                    // Seconds to milliseconds: a watch_time of 90 seeks to 90000. Both fields are
                    // then cleared, so later episode changes do not seek again.
                    PlayManager.getInstance().seekTo(watch_time * 1000);
                    episodes_id = 0;//清除epi_id
                    watch_time = 0;
                }
            }
        };
        // PlayManager is a singleton also used by PlayLocalActivity, so this callback is removed
        // again in onDestroy.
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);

        // Requested at start so that currentColorId is normally set before the user sends a
        // barrage.
        requestBarrageColors();

        // Actions from a barrage's pop-up: the heart likes it through zan, copy re-sends its text,
        // and clickJubao passes it to hdPlayer.reportBarrage.
        hdPlayer.setOnBarragePopClickListener(new BarrageView.OnBarragePopClickListener() {
            @Override
            public void clickHeart(BarrageEntity entity) {
                zan(entity);
            }

            @Override
            public void clickCopy(BarrageEntity entity) {
                // Copy posts the same text again as a new barrage in the current colour; the
                // clipboard is not touched.
                sendBarrage(entity.getContent());
            }

            @Override
            public void clickJubao(BarrageEntity entity) {
                hdPlayer.reportBarrage(entity);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        movies_id = intent.getIntExtra("movies_id", 0);
        episodes_id = intent.getIntExtra("episodes_id", 0);
        watch_time = intent.getLongExtra("watch_time", 0L);
        players_id = intent.getIntExtra("players_id",0);
        loadData();
    }

    /**
     * Sends a like for the barrage's id. hdPlayer.setIsZan receives true only when the server
     * message equals the fixed success text, and any other message sets it to false.
     */
    public void zan(BarrageEntity entity) {
        RetrofitManager.getInstance().create(HttpService.class)
                .setBarrageZan(entity.getMovies_barrage_id())
                .compose(new HttpTransformer<List>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> response) {
                        hdPlayer.setIsZan(TextUtils.equals("点赞成功", response.getMsg()));
                    }
                });
    }

    /**
     * The index follows the addView order in initViews; 0 is the play page.
     */
    public void showFragmentByIndex(int index) {
        switcherHelper.showAt(index);
    }

    /**
     * A movies_id of 0 or less requests nothing. On success the play, introduce and feedback
     * fragments get the detail, PlayManager is cleared, and it is then prepared with the index of
     * the first source whose id equals players_id. Example: source ids [5, 8] with players_id 8
     * give prepare(detail, 1). A null list or no match gives index 0.
     */
    @Override
    protected void loadData() {
        if (movies_id <= 0) {
            return;
        }
        RetrofitManager.getInstance().create(HttpService.class)
                .getMoviesDetail(movies_id)
                .compose(new HttpTransformer<MovieDetailEntity>(this))
                .subscribe(new HttpObserver<MovieDetailEntity>(this) {
                    @Override
                    public void onSuccess(Root<MovieDetailEntity> response) {
                        // Null data returns before clear(), so whatever PlayManager was playing
                        // keeps going.
                        if (response.getData() == null) {
                            return;
                        }
                        playFragment.onMovieDetailsChanged(response.getData());
                        introduceFragment.onMovieDetailsChanged(response.getData());
                        feedBackFragment.onMovieDetailsChanged(response.getData());
                        // clear() runs before prepare on every successful load, including reloads
                        // from onNewIntent.
                        PlayManager.getInstance().clear();
                        List<PlayersDTO> playersDTOList = response.getData().getPlayers();
                        if (playersDTOList != null) {
                            for (int i = 0; i < playersDTOList.size(); i++) {
                                if (playersDTOList.get(i).getPlayers_id() == players_id) {
                                    PlayManager.getInstance().prepare(response.getData(),i);
                                    // Returning here skips the index-0 fallback below.
                                    return;
                                }
                            }
                        }
                        PlayManager.getInstance().prepare(response.getData(), 0);
                    }
                });
    }

    /**
     * The first colour becomes the default. A null or empty list leaves currentColorId unchanged
     * (0 on the first load) and is still passed to hdPlayer.setColors.
     */
    private void requestBarrageColors() {
        RetrofitManager.getInstance().create(HttpService.class)
                .getBarrageColorConfig()
                .compose(new HttpTransformer<ListRoot<BarrageColorEntity>>(this))
                .subscribe(new HttpObserver<ListRoot<BarrageColorEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<BarrageColorEntity>> response) {
                        List<BarrageColorEntity> colorList = response.getData().getList();
                        if (colorList != null && !colorList.isEmpty()) {
                            //默认使用第一个颜色
                            currentColorId = colorList.get(0).getBarrage_color_id();
                        }
                        hdPlayer.setColors(colorList);
                    }
                });
    }

    /**
     * Opens a CommentsDialog. The entered text goes through sendBarrage(text) and so uses
     * currentColorId.
     */
    public void sendBarrage() {
        CommentsDialog commentsDialog = new CommentsDialog(this, true);
        commentsDialog.setOnCommentBack(new CommentsDialog.OnCommentBack() {
            @Override
            public void onCommentBack(String text) {
                sendBarrage(text);
            }
        });
        commentsDialog.show();
    }

    private void sendBarrage(String text) {
        sendBarrage(text, currentColorId);
    }

    /**
     * A colorId of 0 falls back to currentColorId, which can itself still be 0 if the colour
     * config has not arrived. Any exception while looking up the current episode, such as a null
     * list or a position out of range, leaves episodesEntity null, and nothing is sent.
     */
    private void sendBarrage(String text, int colorId) {
        if (colorId == 0) {
            colorId = currentColorId;
        }
        EpisodesEntity episodesEntity = null;
        try {
            episodesEntity = PlayManager.getInstance().getEpisodesList().get(PlayManager.getInstance().getCurrentPos());
        } catch (Exception e) {
        }
        if (episodesEntity == null) {
            return;
        }
        // The barrage carries the current episode's episode, movie and player ids, the text, the
        // colour, and getCurrentDuration() divided by 1000 with integer division. For example,
        // 65400 becomes 65.
        RetrofitManager.getInstance().create(HttpService.class)
                .sendMoviesBarrage(episodesEntity.getEpisodes_id(),
                        episodesEntity.getMovies_id(),
                        episodesEntity.getPlayers_id(),
                        text,
                        colorId,
                        PlayManager.getInstance().getCurrentDuration() / 1000L)
                .compose(new HttpTransformer<BarrageEntity>(this))
                .subscribe(new HttpObserver<BarrageEntity>(this) {
                    @Override
                    public void onSuccess(Root<BarrageEntity> response) {
                        // The entity shown is the one the server returns, not one built from the
                        // local text.
                        hdPlayer.send(response.getData());
                        hdPlayer.requestLayout();
                    }
                });
    }

    /**
     * Sends from other components arrive here through EventBus on the main thread; a colorId of 0
     * in the event falls back to currentColorId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendBarrage(BarrageEvent.Send event) {
        sendBarrage(event.content, event.colorId);
    }

    /**
     * Lets the system choose the orientation again, which leaves a forced landscape. After a 500
     * ms timer it switches to page 3, the feedback page, on the main thread, so the page switch
     * comes after the orientation request rather than in the same call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void feedBackEvent(FeedBackEvent event) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new HttpTransformer<Long>(this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        showFragmentByIndex(3);
                    }
                });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams lp = hdPlayer.getLayoutParams();
            // Width is read again now, while height uses the short side saved in initViews. On a
            // 1080x2340 screen, if getScreenWidth now returns 2340, the player becomes 2340x1080.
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
            // 213 dp converted to pixels, about 639 px at a density of 3.0.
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
        // Pairs with start() in onResume, so playback pauses while the screen is not visible and
        // resumes when it returns.
        PlayManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayManager.getInstance().start();
    }

    /**
     * In landscape, back only releases the orientation. In portrait it first returns to page 0,
     * and it closes the activity only from page 0.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            if (switcherHelper.getCurrentIndex() != 0) {
                switcherHelper.showAt(0);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The callback is removed before clear(), so no PlayManager events reach this activity after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hdPlayer.destroy();
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
        PlayManager.getInstance().clear();
    }

}
