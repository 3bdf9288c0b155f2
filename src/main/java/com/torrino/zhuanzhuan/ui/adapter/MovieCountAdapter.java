/*
 * Binds an episode picker that marks the episode given to setCurrentItem with a playing animation
 * in place of its name. Each row also shows a points price when that price is not zero.
 * setCurrentItem rebinds all rows so only the new current episode is marked.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.utils.SkinUtils;

public class MovieCountAdapter extends BaseQuickAdapter<EpisodesEntity, BaseViewHolder> {

    public MovieCountAdapter(boolean isHorizontal) {
        super(R.layout.layout_movie_count_item);
        this.isHorizontal = isHorizontal;
    }

    @Override
    protected void convert(BaseViewHolder helper, EpisodesEntity item) {
        // The vertical layout stretches rows to full width and adds 10dp of space above each one.
        if (!isHorizontal) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = DisplayUtil.dip2px(helper.itemView.getContext(), 10);
            helper.itemView.requestLayout();
        }
        // With no current item the lookup throws and is caught, leaving -1, so no row is marked
        // unless an episode has id -1.
        int currentEpisodesId = -1;
        try {
            currentEpisodesId = currentItem.getEpisodes_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The current episode hides its name and shows iv_playing instead. Other rows show the
        // name in a colour that depends on the active skin.
        helper.setGone(R.id.tv_count, currentEpisodesId != item.getEpisodes_id());
        helper.setText(R.id.tv_count, item.getEpisodes_name());
        helper.setTextColor(R.id.tv_count, currentEpisodesId == item.getEpisodes_id() ? Color.parseColor("#FF7AAC") : ContextCompat.getColor(helper.itemView.getContext(), SkinUtils.isDefaultSkin ? R.color.tColor_first_title : R.color.white));
        helper.itemView.setSelected(currentEpisodesId == item.getEpisodes_id());
        // A price of 0 hides the points label; otherwise it reads, for example, "20积分".
        helper.setGone(R.id.tv_jifen, item.getWatch_price() != 0);
        helper.setText(R.id.tv_jifen, item.getWatch_price() + "积分");
        ImageView iv_playing = helper.getView(R.id.iv_playing);
        GlideUtils.showImageView(iv_playing.getContext(), 0, R.drawable.gif_playing, iv_playing);
        iv_playing.setVisibility(currentEpisodesId != item.getEpisodes_id() ? View.GONE : View.VISIBLE);
    }

    public void setCurrentItem(EpisodesEntity currentItem) {
        this.currentItem = currentItem;
        notifyDataSetChanged();
    }

    private EpisodesEntity currentItem;
    private boolean isHorizontal;
}
