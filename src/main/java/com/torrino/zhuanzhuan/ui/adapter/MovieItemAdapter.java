/*
 * Binds movie cards showing cover, episode text, score and title. Tapping a card always opens its
 * playback screen, then informs the listener kept in this adapter.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;

public class MovieItemAdapter extends BaseQuickAdapter<MovieEntity, BaseViewHolder> {

    public MovieItemAdapter() {
        super(R.layout.layout_movie_item3);
    }

    @Override
    protected void convert(BaseViewHolder helper, MovieEntity item) {
        GlideUtils.showImageViewToRound(helper.itemView.getContext(), 0, item.getMovies_cover(), helper.getView(R.id.iv_img), 5);
        helper.setText(R.id.tv_count, item.getContinu());
        helper.setText(R.id.tv_score, String.valueOf(item.getComment_score()));
        helper.setText(R.id.tv_title, item.getMovies_name());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpManager.startPlayActivity(v.getContext(),item.getMovies_id());
                if (listener != null) {
                    listener.onItemClick(MovieItemAdapter.this, v, helper.getAdapterPosition());
                }
            }
        });
    }

    private OnItemClickListener listener;

    /**
     * The listener is held here instead of being passed to the base adapter. So only the card tap
     * in convert calls it, after starting playback, with the adapter position at tap time.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
