/*
 * Shows one channel's page: a banner carousel plus a hot list and a latest list, each a
 * three-column movie grid. newInstance stores the channel id in the arguments, and initViews reads
 * it back and sets up both grids. loadData sends three independent requests keyed by that id, and
 * each fills its own view on success. Pull-to-refresh reruns loadData, and the two "more" links
 * open the film store for this channel.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.leibown.base.WebViewActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.http.fragment.BaseFragment;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.BannerEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.ui.adapter.MovieListGridAdapter;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class HomeItemFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Feeds rv_list with the latest-movies response.
     */
    private MovieListGridAdapter adapter;
    /**
     * Stays 0 when no arguments were set. Every request and both "more" links use it.
     */
    private int channel_id;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    /**
     * Feeds rv_hot with the hot-movies response.
     */
    private MovieListGridAdapter movieListGridAdapter;

    public static HomeItemFragment newInstance(int channel_id) {
        HomeItemFragment homeItemFragment = new HomeItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channel_id", channel_id);
        homeItemFragment.setArguments(bundle);
        return homeItemFragment;
    }

    @Override
    protected void initViews() {
        setEnableRefresh(true);
        // newInstance always sets arguments; the check only matters for an instance created
        // another way.
        if (getArguments() != null) {
            channel_id = getArguments().getInt("channel_id");
        }
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new MovieListGridAdapter();
        rvList.setAdapter(adapter);
        rvList.setNestedScrollingEnabled(false);

        //热榜
        rvHot.setLayoutManager(new GridLayoutManager(getContext(), 3));
        movieListGridAdapter = new MovieListGridAdapter();
        rvHot.setAdapter(movieListGridAdapter);
        rvHot.setNestedScrollingEnabled(false);
    }


    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Called on every banner response, so a refresh sets a fresh adapter over the new list instead
     * of updating the old one.
     */
    private void initBanner(List<BannerEntity> banners) {
        BannerImageAdapter<BannerEntity> bannerImageAdapter = new BannerImageAdapter<BannerEntity>(banners) {

            @Override
            public void onBindView(BannerImageHolder holder, BannerEntity data, int position, int size) {
                // Each slide loads its image with Glide into the holder's image view, using the
                // item view as the lifecycle scope.
                Glide.with(holder.itemView)
                        .load(data.getBanner_img())
                        .into(holder.imageView);
            }
        };
        banner.setAdapter(bannerImageAdapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getContext()));
        bannerImageAdapter.setOnBannerListener(new OnBannerListener<BannerEntity>() {
            @Override
            public void OnBannerClick(BannerEntity data, int position) {
                // Type 1 opens a web page with the banner's name and URL. Type 2 starts playback
                // for its movie id. Any other type does nothing.
                if (data.getBanner_type() == 1) {
                    WebViewActivity.start(getContext(), data.getBanner_name(), data.getBanner_url());
                } else if (data.getBanner_type() == 2) {
                    ActivityJumpManager.startPlayActivity(getContext(), data.getMovies_id());
                }
            }
        });

    }


    @Override
    protected void loadData() {

        // The three requests run independently, so their success callbacks may arrive in any
        // order. One failing does not stop the others from filling their views.
        RetrofitManager.getInstance()
                .create(HttpService.class)
                .getHotMoviesListByChannel(1, 6, channel_id)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<MovieEntity>> response) {
                        movieListGridAdapter.setNewData(response.getData().getList());
                    }
                });

        RetrofitManager.getInstance()
                .create(HttpService.class)
                .getNewsMoviesListByChannel(1, 6, channel_id)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<MovieEntity>> response) {
                        adapter.setNewData(response.getData().getList());
                        // Only the latest-list response ends load-more, marking that no further
                        // page follows.
                        finishLoadMoreWithNoMoreData();
                    }
                });

        RetrofitManager.getInstance()
                .create(HttpService.class)
                .getChannelBannerList(channel_id)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<BannerEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<BannerEntity>> response) {
                        initBanner(response.getData().getList());
                    }
                });

    }


    @Override
    @OnClick({R.id.tv_more_1, R.id.tv_more_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more_1:
                // Both links pass this page's channel_id. They differ only in the title and the
                // numeric code given to ActivityJumpManager.
                ActivityJumpManager.startFilmStoreActivity(getContext(), "最近更新", 10, channel_id);
                break;
            case R.id.tv_more_2:
                ActivityJumpManager.startFilmStoreActivity(getContext(), "精选热播", 11, channel_id);
                break;
        }
    }

    @Override
    public int getResId() {
        return R.layout.fragment_home_item;
    }
}
