/*
 * Displays a movie's details inside PlayActivity and lets the user close it. onMovieDetailsChanged
 * keeps the entity in detail and copies the cover, the name, a "year | channel | district" line,
 * the classification, the count and the introduction into the bound views. The close icon asks the
 * hosting PlayActivity to show its fragment at index 0. The fragment loads no data of its own.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MovieDetailEntity;
import com.torrino.zhuanzhuan.manager.OnMovieDetailsChanged;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;

public class IntroduceFragment extends HDBaseFragment implements OnMovieDetailsChanged {
    @BindView(R.id.iv_introduce_close)
    ImageView ivIntroduceClose;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_second_title)
    TextView tvSecondTitle;
    @BindView(R.id.tv_actor)
    TextView tvActor;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    /**
     * Holds the last entity passed to onMovieDetailsChanged; it stays null until the first call.
     */
    MovieDetailEntity detail;

    public static IntroduceFragment newInstance() {

        return new IntroduceFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Casts the host activity, so this fragment only works while attached to a PlayActivity.
     */
    @OnClick(R.id.iv_introduce_close)
    public void onClick() {
        ((PlayActivity) getActivity()).showFragmentByIndex(0);
    }

    @Override
    public void onMovieDetailsChanged(MovieDetailEntity movieDetailEntity) {
        detail = movieDetailEntity;
        GlideUtils.showImageViewToRound(getContext(), 0, movieDetailEntity.getMovies_cover(), ivImg, 5);
        tvTitle.setText(movieDetailEntity.getMovies_name());
        // Joins three values with " | ". Through string concatenation, a null value appears as the
        // text null.
        tvSecondTitle.setText(movieDetailEntity.getYear() + " | " + movieDetailEntity.getChannel_name() + " | " + movieDetailEntity.getDistrict_name());
        tvActor.setText(movieDetailEntity.getClassify_name());
        tvCount.setText(movieDetailEntity.getContinu());
        tvIntroduce.setText(movieDetailEntity.getIntroduction());
    }

    @Override
    public int getResId() {
        return R.layout.fragment_introduce;
    }
}
