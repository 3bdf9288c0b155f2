/*
 * Builds the home page: a header holding a banner carousel, a hot-movie grid and four shortcut
 * buttons, above a two-column staggered feed of recommended movies loaded page by page. initViews
 * inflates the header, routes the shortcuts to onClick, builds the feed adapter and wires refresh,
 * load-more and retry. loadData resets the page and starts three independent requests: the feed
 * page and the banner and hot lists, which fill the header on success through initBanner and
 * initHotRecyclerView. Tapping a movie in the feed, the grid or a movie banner opens the player
 * with that movie's id.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.WebViewActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.http.fragment.BaseFragment;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.IpUtils;
import com.leibown.base.utils.glide.GlideUtils;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.BannerEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.ui.activity.FilmListActivity;
import com.torrino.zhuanzhuan.ui.activity.FilmStoreActivity;
import com.torrino.zhuanzhuan.ui.activity.RankActivity;
import com.torrino.zhuanzhuan.ui.activity.ScheduleActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class HomeChildFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    /**
     * One-based feed page counter: loadData and refresh reset it to 1, load-more increments it,
     * and requestData sends it.
     */
    private int page = 1;

    public static HomeChildFragment newInstance() {
        return new HomeChildFragment();
    }

    /**
     * The header is inflated once and reused; loadData's success callbacks fill it, so initViews
     * must have set it before those callbacks run.
     */
    private View header;
    private BaseQuickAdapter<MovieEntity, BaseViewHolder> baseQuickAdapter;

    @Override
    protected void initViews() {
        // Inflated with no parent because the adapter attaches it as its header view.
        header = View.inflate(getContext(), R.layout.layout_home_header, null);

        // The four shortcut views all route to this fragment's onClick, which picks the target
        // screen by view id.
        header.findViewById(R.id.ll_rank).setOnClickListener(this);
        header.findViewById(R.id.ll_time).setOnClickListener(this);
        header.findViewById(R.id.ll_piandan).setOnClickListener(this);
        header.findViewById(R.id.ll_movie_base).setOnClickListener(this);

        baseQuickAdapter = new BaseQuickAdapter<MovieEntity, BaseViewHolder>(R.layout.layout_movie_item) {

            @Override
            protected void convert(BaseViewHolder helper, MovieEntity item) {
                ImageView imageView = helper.getView(R.id.iv_img);
                // Each bind resets the image to full width and wrap-content height, so a recycled
                // row does not keep the height worked out for an earlier image.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(layoutParams);

                Glide.with(getContext())
                        .asBitmap()
                        .load(item.getMovies_cover())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide's normal
                                // request flow.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                int width = resource.getWidth();
                                int height = resource.getHeight();

                                // keep the view width and scale the height to the bitmap's aspect ratio
                                int imgWidth = imageView.getWidth();
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.width = imgWidth;
                                // The ratio is computed in float before multiplying, so integer
                                // division does not truncate it; 450 / 300 in int arithmetic would
                                // give 1 instead of 1.5.
                                layoutParams.height = (int) (imgWidth * ((float) height / width));

                                Log.e("leibown", "width:" + width);
                                Log.e("leibown", "height:" + height);
                                Log.e("leibown", "layoutParams.width:" + layoutParams.width);
                                Log.e("leibown", "layoutParams.height:" + layoutParams.height);
                                Log.e("leibown", "============================================");

                                imageView.setLayoutParams(layoutParams);
                                // Returning false lets Glide still put the bitmap into imageView
                                // after the resize.
                                return false;
                            }
                        })
                        .into(imageView);
                helper.setText(R.id.tv_type, item.getChannel_name());
                helper.setText(R.id.tv_title, item.getMovies_name());
                helper.setText(R.id.tv_second_title, item.getDescribe());
                // The score is shown with a fixed suffix appended.
                helper.setText(R.id.tv_count, item.getComment_score() + "分");
            }
        };
        // The header scrolls with the feed as part of the same adapter.
        baseQuickAdapter.addHeaderView(header);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MovieEntity item = (MovieEntity) adapter.getItem(position);

                // Opens the player for the tapped movie's id.
                ActivityJumpManager.startPlayActivity(getContext(), item.getMovies_id());
            }
        });
        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData(false);

            }

            @Override
            public void onLoadMore() {
                page++;

                requestData(false);
            }

            @Override
            protected void onReRequest() {
                // Retry reruns the whole first load, so the banner and hot lists are requested
                // again too.
                loadData();
            }
        });

        // Two vertical staggered columns let each card take the height the image listener gives
        // it.
        rvList.getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvList.getRecyclerView().setAdapter(baseQuickAdapter);
    }

    /**
     * Builds a new two-column adapter over the given list on each call and sets it on the header's
     * hot grid.
     */
    private void initHotRecyclerView(View header, List<MovieEntity> list) {
        RecyclerView rvHot = header.findViewById(R.id.rv_hot);
        rvHot.setLayoutManager(new GridLayoutManager(getContext(), 2));
        BaseQuickAdapter<MovieEntity, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<MovieEntity, BaseViewHolder>(R.layout.layout_movie_item2, list) {

            @Override
            protected void convert(BaseViewHolder helper, MovieEntity item) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                // Even adapter positions get a 15dp right margin, converted to pixels, and odd
                // ones none: positions 0 and 2 get the margin, 1 and 3 do not.
                params.rightMargin = DisplayUtil.dip2px(getContext(), (helper.getAdapterPosition() % 2 == 0) ? 15 : 0);
                helper.itemView.setLayoutParams(params);

                GlideUtils.showImageView(getContext(), 0, item.getMovies_cover(), helper.getView(R.id.iv_img));
                helper.setText(R.id.tc_second_title, item.getDescribe());
                helper.setText(R.id.tv_title, item.getMovies_name());
                helper.setText(R.id.tv_count, item.getContinu());
            }
        };
        rvHot.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MovieEntity item = (MovieEntity) adapter.getItem(position);

                ActivityJumpManager.startPlayActivity(getContext(), item.getMovies_id());
            }
        });
    }

    private void initBanner(View header, List<BannerEntity> list) {
        // The banner's generic types must match the adapter built below, or the setAdapter call
        // will not compile.
        Banner<BannerEntity, BannerImageAdapter<BannerEntity>> banner = header.findViewById(R.id.banner);
        BannerImageAdapter<BannerEntity> adapter = new BannerImageAdapter<BannerEntity>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerEntity data, int position, int size) {
                Glide.with(holder.itemView)
                        .load(data.getBanner_img())
                        .into(holder.imageView);
            }
        };
        banner
                .setAdapter(adapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getContext()));
        adapter.setOnBannerListener(new OnBannerListener<BannerEntity>() {
            @Override
            public void OnBannerClick(BannerEntity data, int position) {
                // type 1 opens a web page, type 2 plays a movie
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
        // The feed request is the only one of the three that shows the loading indicator; the
        // banner and hot requests pass only the fragment.
        page = 1;
        requestData(true);

        RetrofitManager.getInstance().create(HttpService.class)
                .getIndexBannerList()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<BannerEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<BannerEntity>> rootResponse) {
                        // The banner is set up only when its request succeeds, using the list
                        // inside the response's data.
                        initBanner(header, rootResponse.getData().getList());
                    }
                });

        RetrofitManager.getInstance().create(HttpService.class)
                .getHotMoviesList()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<MovieEntity>> rootResponse) {
                        // The hot grid is built only on success, with a fresh adapter each time
                        // loadData runs.
                        initHotRecyclerView(header, rootResponse.getData().getList());
                    }
                });
    }

    private void requestData(boolean showLoading) {
        RetrofitManager.getInstance().create(HttpService.class)
                .getLikeMoviesList(page, HttpObserver.PAGE_SIZE, "", IpUtils.getIMEI())
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(showLoading, page, rvList, baseQuickAdapter) {
                    @Override
                    public List getList(Root<ListRoot<MovieEntity>> rootResponse) throws Exception {
                        return rootResponse.getData().getList();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first; ids not listed below fall through with no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_rank:
                startNext(RankActivity.class);
                break;
            case R.id.ll_time:
                startNext(ScheduleActivity.class);
                break;
            case R.id.ll_piandan:
                startNext(FilmListActivity.class);
                break;
            case R.id.ll_movie_base:
                startNext(FilmStoreActivity.class);
                break;
        }
    }

    @Override
    public int getResId() {
        // Layout inflated for this fragment; it must contain the rv_list view bound to rvList.
        return R.layout.fragment_home_child;
    }
}
