/*
 * Shows a movie's detail panel beside the player: title, subtitle line, score, a recommendation
 * grid, a horizontal episode strip, collect and follow state, and an ad slot. Movie data arrives
 * through onMovieDetailsChanged and is kept in detail. setUpViews renders it, and the share,
 * download, collect and follow requests read it. Episode lists and the current episode come from
 * the PlayManager singleton through a callback that initViews registers and onDestroy removes, and
 * taps in the strip go back to PlayManager through prepareEpisode. Clicks and EventBus events from
 * elsewhere start server calls and dialogs, and switch the host PlayActivity to its other
 * fragments.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.NetUtils;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeExpressAd;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.download.DownloadManager;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.MovieDetailEntity;
import com.torrino.zhuanzhuan.entity.MovieSourceEntity;
import com.torrino.zhuanzhuan.event.CollectedEvent;
import com.torrino.zhuanzhuan.event.DownloadEvent;
import com.torrino.zhuanzhuan.event.ShareEvent;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.manager.OnMovieDetailsChanged;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;
import com.torrino.zhuanzhuan.ui.activity.DownloadActivity;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.ui.adapter.MovieCountAdapter;
import com.torrino.zhuanzhuan.ui.adapter.MovieItemAdapter;
import com.torrino.zhuanzhuan.utils.ADUtils;
import com.torrino.zhuanzhuan.utils.SettingConfigsUtils;
import com.torrino.zhuanzhuan.widget.MineTabItemView;
import com.torrino.zhuanzhuan.widget.dialog.ChooseShareDialog;
import com.torrino.zhuanzhuan.widget.dialog.ChooseSourceDialog;
import com.torrino.zhuanzhuan.widget.dialog.DownloadDialog;
import com.torrino.zhuanzhuan.widget.dialog.ShareDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayDetailFragment extends HDBaseFragment implements OnMovieDetailsChanged {

    @BindView(R.id.rv_count)
    RecyclerView rvCount;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @BindView(R.id.tv_movie_name)
    TextView tvMovieName;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_second_title)
    TextView tvSecondTitle;
    @BindView(R.id.tv_choose_count)
    TextView tv_choose_count;
    @BindView(R.id.item_collected)
    MineTabItemView itemCollected;
    @BindView(R.id.iv_zhui)
    ImageView ivZhui;
    @BindView(R.id.tv_zhui)
    TextView tvZhui;
    @BindView(R.id.ll_zhui)
    LinearLayoutCompat llZhui;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.scroll)
    NestedScrollView scroll;

    private MovieCountAdapter movieCountAdapter;
    private int sourcePos = 0;
    private MovieItemAdapter movieItemAdapter;
    /**
     * Null until the first onMovieDetailsChanged; collect, follow and source selection return
     * early while it is null, and it is also read by share and download.
     */
    MovieDetailEntity detail;
    /**
     * Kept in a field so that onDestroy can remove the same instance it registered with
     * PlayManager.
     */
    private SimplePlayCallBack onPlayCallBack;

    public static PlayDetailFragment newInstance() {
        return new PlayDetailFragment();
    }

    /**
     * Order matters: the episode adapter must exist before the callback that fills it is
     * registered, and movieItemAdapter must exist before setUpViews hands it the recommendation
     * list.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initRvCount();
        rvRecommend.setLayoutManager(new GridLayoutManager(getContext(), 3));
        movieItemAdapter = new MovieItemAdapter();
        movieItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a recommendation only scrolls this panel back to the top over 500 ms;
                // nothing else happens here.
                scroll.smoothScrollTo(0, 0, 500);
            }
        });
        rvRecommend.setAdapter(movieItemAdapter);

        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onEpisodesCountChanged(String name) {
                tv_choose_count.setText(name);
            }

            @Override
            public void onEpisodesListLoadComplete(List<EpisodesEntity> episodesList) {
                movieCountAdapter.setNewData(episodesList);
            }

            @Override
            public void onPlayEpisodesChanged(int pos) {
                // pos indexes PlayManager's episode list, so a position outside that list throws.
                EpisodesEntity episodesEntity = PlayManager.getInstance().getEpisodesList().get(pos);
                movieCountAdapter.setCurrentItem(episodesEntity);
            }
        };
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
        // A detail that arrived before the views existed is shown now.
        setUpViews();
    }

    /**
     * Builds the horizontal episode strip; its data is filled later by onEpisodesListLoadComplete,
     * not here.
     */
    private void initRvCount() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCount.setLayoutManager(linearLayoutManager);
        movieCountAdapter = new MovieCountAdapter(true);
        rvCount.setAdapter(movieCountAdapter);
        movieCountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is mapped back to its index in PlayManager's list by episode
                // name, and the first equal name wins. If no name matches, nothing is prepared;
                // TextUtils.equals also treats two null names as equal.
                final EpisodesEntity item = (EpisodesEntity) adapter.getItem(position);
                List<EpisodesEntity> episodesList = PlayManager.getInstance().getEpisodesList();
                for (int i = 0; i < episodesList.size(); i++) {
                    if (TextUtils.equals(episodesList.get(i).getEpisodes_name(), item.getEpisodes_name())) {
                        PlayManager.getInstance().prepareEpisode(i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.fragment_play_detail;
    }

    /**
     * The ad helper may return null, and then no ad is requested. The size uses the container's
     * current width with a height of 0, and every listener callback is empty, so load failures are
     * ignored.
     */
    @Override
    protected void loadData() {
        SjmNativeExpressAd sjmNativeExpressAd = ADUtils.getExpressAd(getActivity(), flContainer, new SjmNativeExpressAdListener() {

            @Override
            public void onSjmAdLoaded() {
            }

            @Override
            public void onSjmAdError(SjmAdError error) {
            }

            @Override
            public void onSjmAdShow() {
            }

            @Override
            public void onSjmAdClicked() {
            }

            @Override
            public void onSjmAdClosed() {
            }
        });
        if (sjmNativeExpressAd == null) {
            return;
        }
        SjmSize sjmSize = new SjmSize(flContainer.getWidth(), 0);
        sjmNativeExpressAd.setSize(sjmSize);
        sjmNativeExpressAd.loadAd();
    }

    @OnClick({R.id.item_source, R.id.item_collected, R.id.tv_introduce, R.id.tv_choose_count, R.id.item_feed_back, R.id.item_share, R.id.ll_zhui, R.id.item_cache})
    @Override
    public void onClick(View view) {
        // The introduce, choose-count and feedback cases cast the host to PlayActivity and switch
        // it to fragment index 1, 2 or 3; any other host activity would throw ClassCastException.
        // Collect, cache, share and follow run only when the login check returns true, while
        // source selection needs no login.
        switch (view.getId()) {
            case R.id.item_collected:
                if (UserManager.get().isLoginIfNotToLoginActivity()) { //收藏
                    setUserCollect();
                }
                break;
            case R.id.item_cache:
                if (UserManager.get().isLoginIfNotToLoginActivity()) { //下载缓存
                    download();
                }
                break;
            case R.id.tv_introduce:
                ((PlayActivity) getActivity()).showFragmentByIndex(1);
                break;
            case R.id.tv_choose_count:
                ((PlayActivity) getActivity()).showFragmentByIndex(2);
                break;
            case R.id.item_feed_back:
                ((PlayActivity) getActivity()).showFragmentByIndex(3);
                break;
            case R.id.item_share:
                if (UserManager.get().isLoginIfNotToLoginActivity()) { //分享
                    share();
                }
                break;
            case R.id.ll_zhui:
                if (UserManager.get().isLoginIfNotToLoginActivity()) { //追剧
                    setUserWatching();
                }
                break;
            case R.id.item_source:
                showSourceDialog();
                break;
        }
    }

    /**
     * The share flow has two steps: the chooser dialog first, then ShareDialog with the current
     * detail once the chooser calls back; the callback's argument is ignored.
     */
    private void share() {
        ChooseShareDialog chooseShareDialog = new ChooseShareDialog(getActivity());
        chooseShareDialog.setCallBack(new CallBack() {
            @Override
            public void onCallBack(Object o) {
                new ShareDialog(getActivity(), detail).show();
            }
        });
        chooseShareDialog.show();
    }

    private void download() {
        RxPermissions rxPermissions = new RxPermissions(this);

        // Requests both storage permissions together; onNext delivers one combined result, and a
        // false result only shows a toast.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                if (result)
                    showDownloadDialog();
                else
                    ToastUtils.show("获取权限失败，无法下载");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showDownloadDialog() {
        // Stops here on a non-wifi connection unless the setting allows downloads without wifi.
        if (!SettingConfigsUtils.isNoWifiDownload() && !NetUtils.isWifiConnected(getContext())) {
            ToastUtils.showLong("当前为非wifi网络，请在设置页面设置允许非wifi网络下载");
            return;
        }
        final List<MovieSourceEntity> sourceList = PlayManager.getInstance().getCurrentClarityList();
        final List<EpisodesEntity> episodesList = PlayManager.getInstance().getEpisodesList();
        int currentPos = PlayManager.getInstance().getCurrentPos();
        // The current episode must be a valid index. With three episodes, currentPos 3 or -1
        // returns without a dialog, and a null list returns too; the clarity list is passed on
        // unchecked.
        if (episodesList == null || episodesList.size() <= currentPos || currentPos < 0) {
            return;
        }
        final EpisodesEntity episodesEntity = episodesList.get(currentPos);
        DownloadDialog downloadDialog = new DownloadDialog(getActivity(), sourceList, detail,episodesEntity);
        downloadDialog.setStringCallBack(new CallBack<String[]>() {
            @Override
            public void onCallBack(String[] data) {
                // The dialog returns a string array: index 0 is the URL, index 2 is passed through
                // as is, and index 1 goes through Integer.parseInt, which throws
                // NumberFormatException if it is not a decimal integer. DownloadActivity opens
                // only when DownloadManager reports success.
                String url = data[0];
                boolean success = DownloadManager.getInstance().download(url,
                        detail.getMovies_id(),
                        detail.getMovies_name(),
                        detail.getMovies_cover(),
                        episodesEntity.getEpisodes_name(),
                        episodesEntity.getEpisodes_id(),
                        data[2],
                        Integer.parseInt(data[1]));
                if (success) {
                    startNext(DownloadActivity.class);
                }
            }
        });
        downloadDialog.show();
    }

    /**
     * The server call toggles the collected state, and the new state is read from the reply
     * message. Exactly "收藏成功" marks the item selected with the "取消收藏" label; any other message
     * clears it. The result is then posted as CollectedEvent.Success so that subscribers elsewhere
     * can mirror it.
     */
    private void setUserCollect() {
        if (detail == null) {
            return;
        }
        // When the collect-and-follow setting is on and the movie is neither collected nor
        // followed, collecting also sends a follow request. The check reads the selection state
        // before the collect reply changes it.
        if (SettingConfigsUtils.isCollectedAndZhui() && !itemCollected.isSelected() && !llZhui.isSelected()) {
            setUserWatching();
        }
        RetrofitManager.getInstance().create(HttpService.class).setUserCollect(detail.getMovies_id())
                .compose(ProgressTransformer.applyProgressBar(getActivity()))
                .compose(new HttpTransformer<List>(this))
                .subscribe(new HttpObserver<List>(this) {

                    @Override
                    public void onSuccess(Root<List> result) {
                        itemCollected.setSelected("收藏成功".equals(result.getMsg()));
                        itemCollected.setText("收藏成功".equals(result.getMsg()) ? "取消收藏" : "收藏");
                        EventBus.getDefault().post(new CollectedEvent.Success(itemCollected.isSelected()));
                    }
                });
    }

    /**
     * Lets other screens start the same collect toggle through EventBus; it is delivered on the
     * main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collected(CollectedEvent.Start event) { //设置收藏
        setUserCollect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadEvent(DownloadEvent event) {//设置下载缓存
        // The handler returns if the fragment has no context. Otherwise it casts the context to an
        // Activity, releases any forced orientation, waits 500 ms, and then runs the permission
        // and download flow on the main thread.
        if (getContext() == null) {
            return;
        }
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new HttpTransformer<>(this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        download();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareEvent(ShareEvent event) {//分享
        // Same pattern as downloadEvent, but the flow run after the 500 ms wait is share.
        if (getContext() == null) {
            return;
        }
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new HttpTransformer<>(this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        share();
                    }
                });
    }

    /**
     * Needs a loaded detail, yet passes the dialog only a context, with no detail or source list
     * from here.
     */
    private void showSourceDialog() {
        if (detail == null) {
            return;
        }
        ChooseSourceDialog chooseSourceDialog = new ChooseSourceDialog(getContext());
        chooseSourceDialog.show();
    }


    /**
     * The follow state shown comes from the reply message: "追剧成功" maps to 1 (followed) and any
     * other message maps to 0.
     */
    private void setUserWatching() {//追剧
        if (detail == null) {
            return;
        }
        RetrofitManager.getInstance().create(HttpService.class).setUserWatching(detail.getMovies_id())
                .compose(new HttpTransformer<List>(this))
                .subscribe(new HttpObserver<List>(this) {

                    @Override
                    public void onSuccess(Root<List> result) {
                        setWatching(TextUtils.equals("追剧成功", result.getMsg()) ? 1 : 0);
                    }
                });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Can arrive before the views are bound; a null tvMovieName marks that case. The detail is
     * then only stored, and initViews renders it later.
     */
    @Override
    public void onMovieDetailsChanged(MovieDetailEntity detail) {
        this.detail = detail;
        if (tvMovieName != null) {
            setUpViews();
        }
    }

    /**
     * With placeholder values, year Y, channel C and district D give the subtitle "Y | C | D", and
     * a score of 8.5 shows as "8.5分". Does nothing while detail is null.
     */
    private void setUpViews() {
        if (detail != null) {
            tvMovieName.setText(detail.getMovies_name());
            tvSecondTitle.setText(detail.getYear() + " | " + detail.getChannel_name() + " | " + detail.getDistrict_name());

            tvScore.setText(detail.getComment_score() + "分");
            movieItemAdapter.setNewData(detail.getMore_list());

            // Only is_collect == 1 counts as collected; any other value shows the uncollected
            // label. The same CollectedEvent.Success is posted as after a toggle, so subscribers
            // get the loaded state.
            itemCollected.setSelected(detail.getIs_collect() == 1);
            itemCollected.setText(detail.getIs_collect() == 1 ? "取消收藏" : "收藏");
            EventBus.getDefault().post(new CollectedEvent.Success(detail.getIs_collect() == 1));
            setWatching(detail.getIs_watching());
        }
    }

    /**
     * Only 1 means followed: the icon is hidden, the text reads "已追" and the row is selected. Any
     * other value shows the icon, "在追" and an unselected row.
     */
    private void setWatching(int is_watching) {
        ivZhui.setVisibility(is_watching == 1 ? View.GONE : View.VISIBLE);
        tvZhui.setText(is_watching == 1 ? "已追" : "在追");
        llZhui.setSelected(is_watching == 1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, PlayManager would keep calling into this destroyed fragment's adapters and
        // views.
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }
}
