/*
 * Binds movie cards for a grid with cover, title, score and episode text, and opens the play
 * screen for a tapped card. It uses the tapped view's own context, so unlike the list adapter it
 * needs no host activity.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;

public class MovieListGridAdapter extends BaseQuickAdapter<MovieEntity, BaseViewHolder> {

    public MovieListGridAdapter() {
        super(R.layout.layout_movie_item3);
    }

    @Override
    protected void convert(BaseViewHolder helper, MovieEntity item) {
        GlideUtils.showImageViewToRound(helper.itemView.getContext(), 0, item.getMovies_cover(), helper.getView(R.id.iv_img), 5);
        helper.setText(R.id.tv_title, item.getMovies_name());
        helper.setText(R.id.tv_score, String.valueOf(item.getComment_score()));
        helper.setText(R.id.tv_count, item.getContinu());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The movie id is captured at each binding, so a recycled card opens the item it
                // currently shows.
                ActivityJumpManager.startPlayActivity(v.getContext(), item.getMovies_id());
            }
        });
    }

}
