/*
 * Binds sheet cards, each showing a rounded cover, a title, the owner's avatar and nickname, a
 * like count and a single tag label.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.SheetEntity;

import java.util.List;

public class FilmListAdapter extends BaseQuickAdapter<SheetEntity, BaseViewHolder> {

    public FilmListAdapter() {
        super(R.layout.layout_file_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SheetEntity item) {
        Context context = helper.itemView.getContext();
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideUtils.showImageViewToRound(context, 0, item.getSheet_cover(), iv_img, 5);
        helper.setText(R.id.tv_title, item.getSheet_name());
        List<String> labels = item.getLabels();
        // Only the first label is shown. A null or empty list hides the tag, and setVisible keeps
        // its space rather than collapsing it.
        if (labels != null && !labels.isEmpty()) {
            helper.setVisible(R.id.tv_tag, true);
            helper.setText(R.id.tv_tag, labels.get(0));
        } else {
            helper.setVisible(R.id.tv_tag, false);
        }
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        GlideUtils.showImageViewToCircle(context, 0, item.getAvatar(), iv_avatar);
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_heart, String.valueOf(item.getZan_num()));
    }
}
