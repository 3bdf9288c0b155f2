/*
 * Shows a ranking list of movies for one channel. The channel id comes from the arguments set in
 * newInstance, and the ranking type starts at 0 until setRanking_type replaces it and reloads.
 * Each load asks the server for the ranking and replaces the adapter's data, and tapping a row
 * opens the play screen for that movie.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;

public class RankFragment extends HDBaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Read from the arguments in initViews; stays 0 when no arguments were set.
     */
    private int channel_id;

    /**
     * Sent with every ranking request and changed only through setRanking_type.
     */
    private int ranking_type = 0;

    private BaseQuickAdapter<MovieEntity, BaseViewHolder> baseQuickAdapter;

    /**
     * Storing the id in the arguments bundle lets it survive the system re-creating the fragment.
     */
    public static RankFragment newInstance(int channel_id) {
        RankFragment rankFragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channel_id", channel_id);
        rankFragment.setArguments(bundle);
        return rankFragment;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments() != null) {
            channel_id = getArguments().getInt("channel_id");
        }
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        baseQuickAdapter = new BaseQuickAdapter<MovieEntity, BaseViewHolder>(R.layout.layout_rank_item) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, MovieEntity movieEntity) {
                // Each row shows the score, a cover with rounded corners of radius 3, the title,
                // the rank number, a line of year, channel name and district name joined by " | ",
                // and the description.
                baseViewHolder.setText(R.id.tv_score, String.valueOf(movieEntity.getComment_score()));
                GlideUtils.showImageViewToRound(RankFragment.this.getContext(), 0, movieEntity.getMovies_cover(),
                        baseViewHolder.getView(R.id.iv_img), 3);
                baseViewHolder.setText(R.id.tv_title, movieEntity.getMovies_name());
                baseViewHolder.setText(R.id.tv_rank, String.valueOf(movieEntity.getRank_num()));
                String secondTitle = movieEntity.getYear() + " | " + movieEntity.getChannel_name()
                        + " | " + movieEntity.getDistrict_name();
                baseViewHolder.setText(R.id.tv_second_title, secondTitle);
                baseViewHolder.setText(R.id.tv_actor, movieEntity.getDescribe());
            }
        };
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item's movie id chooses the movie to play.
                MovieEntity movieEntity = (MovieEntity) adapter.getItem(position);
                ActivityJumpManager.startPlayActivity(getContext(), movieEntity.getMovies_id());
            }
        });
        rvList.setAdapter(baseQuickAdapter);
    }

    @Override
    protected void loadData() {
        // Shows the loading state before the request; the result later replaces the whole list.
        showLoading();
        RetrofitManager.getInstance().create(HttpService.class)
                .getMoviesRanking(ranking_type, channel_id)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<MovieEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<MovieEntity>> listRootRoot) throws Exception {
                        super.onSuccess(listRootRoot);
                        // setNewData replaces rather than appends, so a new ranking type swaps out
                        // all earlier rows.
                        baseQuickAdapter.setNewData(listRootRoot.getData().getList());
                    }
                });
    }

    /**
     * Reloads at once, so it needs initViews to have created the list and adapter first.
     */
    public void setRanking_type(int ranking_type) {
        this.ranking_type = ranking_type;
        loadData();
    }
}
