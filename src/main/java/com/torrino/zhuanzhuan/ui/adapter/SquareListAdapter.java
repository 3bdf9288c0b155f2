/*
 * Binds feed posts with the author's avatar, name, text, time, comment and like counts, plus a
 * card for the first attached movie when there is one. Tapping the avatar area opens the author's
 * profile. Tapping the like count calls zan, which sends a like request and adjusts the item's
 * like flag and count from the reply message. The close icon is routed to the base adapter's
 * child-click listener, and an optional OnCoverItem hook runs after the default binding.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.DynamicEntity;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;

import java.util.List;

public class SquareListAdapter extends BaseQuickAdapter<DynamicEntity, BaseViewHolder> {

    private OnCoverItem onCoverItem;

    public SquareListAdapter() {
        super(R.layout.layout_comments_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicEntity item) {
        GlideUtils.showImageViewToCircle(helper.itemView.getContext(), 0, item.getAvatar(), helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.setText(R.id.tv_comment, String.valueOf(item.getComment_num()));
        helper.setText(R.id.tv_like, String.valueOf(item.getZan_num()));
        // The like label is selected only when is_zan is 1.
        helper.getView(R.id.tv_like).setSelected(item.getIs_zan()==1);

        List<MovieEntity> movies = item.getMovies();
        // The movie card is visible only for a non-empty movie list; the fields below are bound
        // only then, and only from the first movie.
        helper.setGone (R.id.cl_container,!(movies==null||movies.isEmpty()));

        if(movies!=null&&!movies.isEmpty()){
            MovieEntity movie = movies.get(0);
            GlideUtils.showImageViewToRound(helper.itemView.getContext(), 0, movie.getMovies_cover(), helper.getView(R.id.iv_movie), 5);
            helper.setText(R.id.tv_movie_name,movie.getMovies_name());
            helper.setText(R.id.tv_count,movie.getContinu());
            helper.setText(R.id.tv_actor, movie.getClassify_name());
        }

        helper.getView(R.id.ll_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpManager.startUserInfoActivity(helper.itemView.getContext(),item.getUser_id());
            }
        });
        helper.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, so the request targets the row's current item.
                zan(helper.getLayoutPosition());
            }
        });

        // Registers the close icon with the base adapter, so its clicks reach the item-child click
        // listener the host sets.
        helper.addOnClickListener(R.id.iv_close);

        if (onCoverItem != null) {
            onCoverItem.onConvert(helper, item);
        }
    }

    public void setOnCoverItem(OnCoverItem onCoverItem) {
        this.onCoverItem = onCoverItem;
    }
    public interface OnCoverItem {
        void onConvert(BaseViewHolder helper, DynamicEntity item);
    }

    public void zan(int pos) {
        DynamicEntity item = getItem(pos);
        // The adapter's context must be a BaseActivity for the progress bar and response handling;
        // otherwise the cast throws.
        BaseActivity mContext = (BaseActivity) this.mContext;
        RetrofitManager.getInstance().
                create(HttpService.class)
                .setDynamicZan(item.getDynamic_id())
                .compose(ProgressTransformer.applyProgressBar(mContext))
                .compose(new HttpTransformer<>(mContext))
                .subscribe(new HttpObserver<List>() {
                    @Override
                    public void onSuccess(Root<List> root) {
                        // One success check drives both fields. With 5 likes, the success text
                        // gives is_zan 1 and 6 likes; any other message gives is_zan 0 and 4
                        // likes.
                        item.setIs_zan(TextUtils.equals("点赞成功",root.getMsg())?1:0);
                        item.setZan_num(TextUtils.equals("点赞成功",root.getMsg())?(item.getZan_num()+1):(item.getZan_num()-1));
                        notifyItemChanged(pos);
                    }
                });
    }

}
