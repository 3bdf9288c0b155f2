/*
 * Binds movie rows with a cover, title, metadata line, index, score, episode text and a collect
 * toggle, and switches every row between a play mode and a selectable edit mode. convert wires one
 * shared click listener to the row and its play button. In edit mode it flips the item's selected
 * flag and reports through OnCheckChanged; otherwise it forwards to the stored item click listener
 * or opens the play screen. The collect icon calls collect, which sends a request and sets the
 * item's collect flag from the reply message. setEditModel rebinds all rows so visibility and
 * click behavior follow the new mode.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.CheckBox;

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
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;

import java.util.List;

public class MovieListAdapter extends BaseQuickAdapter<MovieEntity, BaseViewHolder> {
    private BaseActivity baseActivity;
    private boolean isEditModel = false;
    private OnCoverItem onCoverItem;
    /**
     * Row click listener kept here instead of in the base class, because setOnItemClickListener is
     * overridden to store it.
     */
    private BaseQuickAdapter.OnItemClickListener listener;
    private OnCheckChanged onCheckChanged;


    public MovieListAdapter() {
        super(R.layout.layout_movie_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MovieEntity item) {
        // Cached from the first bound row, so the list must be hosted in a BaseActivity (in a
        // dialog, the rows' context wraps it). collect() and the default play jump both use it.
        if (baseActivity == null) {
            Context context = helper.itemView.getContext();
            while (!(context instanceof BaseActivity)) context = ((ContextWrapper) context).getBaseContext();
            baseActivity = (BaseActivity) context;
        }
        GlideUtils.showImageViewToRound(helper.itemView.getContext(), 0, item.getMovies_cover(), helper.getView(R.id.iv_img), 5);
        helper.setText(R.id.tv_title, item.getMovies_name());
        helper.setText(R.id.tv_second_title, item.getYear() + " | " + item.getChannel_name()+ " | " + item.getDistrict_name());
        helper.setText(R.id.tv_actor,  item.getClassify_name());
        // Shows the row's layout position, so the first row reads 0 when no header sits above it.
        helper.setText(R.id.tv_index, helper.getLayoutPosition() + "");
        helper.setText(R.id.tv_score, String.valueOf(item.getComment_score()));
        helper.setText(R.id.tv_count, item.getContinu());
        // The icon is selected only when is_collect is 1; any other value shows it unselected.
        helper.getView(R.id.iv_collect).setSelected(item.getIs_collect() == 1);
        helper.getView(R.id.iv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, so the request rebinds the row where the item
                // currently sits.
                collect(item,helper.getLayoutPosition());
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox is made unclickable below, so selection toggles here through the
                // row or play button; notifyItemChanged rebinds the row so the box shows the new
                // flag.
                if (isEditModel) {
                    item.setSelected(!item.isSelected());
                    notifyItemChanged(helper.getLayoutPosition());
                    if (onCheckChanged != null) {
                        onCheckChanged.onCheckChanged();
                    }
                } else {
                    if (listener != null) {
                        listener.onItemClick(MovieListAdapter.this, v, helper.getLayoutPosition());
                    } else {
                        // Used only when no listener was set: opens the play screen with the
                        // cached host activity.
                        ActivityJumpManager.startPlayActivity(baseActivity, item.getMovies_id());
                    }
                }
            }
        };
        helper.itemView.setOnClickListener(onClickListener);
        helper.getView(R.id.tv_play_now).setOnClickListener(onClickListener);
        // setGone shows the view when its flag is true: the play button only outside edit mode,
        // the container and checkbox only inside it.
        helper.setGone (R.id.tv_play_now,!isEditModel);
        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setChecked(item.isSelected());
        checkBox.setClickable(false);
        helper.setGone (R.id.rl_container,isEditModel);
        helper.setGone (R.id.checkbox,isEditModel);

        // Runs after the default binding, so a hook can override any view set above.
        if (onCoverItem != null) {
            onCoverItem.onConvert(helper, item);
        }
    }

    @Override
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        // Stored rather than passed to the base class; the row and play-button handler in convert
        // invokes it, and only outside edit mode.
        this.listener = listener;
    }

    private void collect(MovieEntity item,int layoutPosition) {
        RetrofitManager.getInstance().create(HttpService.class).setUserCollect(item.getMovies_id())
                .compose(ProgressTransformer.applyProgressBar(baseActivity))
                .compose(new HttpTransformer<>(baseActivity))
                .subscribe(new HttpObserver<List>(baseActivity) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        // Exactly the success text sets the flag to 1; any other message sets 0.
                        // The row at layoutPosition is then rebound.
                        item.setIs_collect("收藏成功".equals(root.getMsg())?1:0);
                        notifyItemChanged(layoutPosition);
                    }
                });
    }

    public void setOnCoverItem(OnCoverItem onCoverItem) {
        this.onCoverItem = onCoverItem;
    }

    public interface OnCoverItem {
        void onConvert(BaseViewHolder helper, MovieEntity item);
    }

    public void setOnCheckChanged(OnCheckChanged onCheckChanged) {
        this.onCheckChanged = onCheckChanged;
    }

    public interface OnCheckChanged {
        void onCheckChanged();
    }


    public void setEditModel(boolean editModel) {
        isEditModel = editModel;
        // Full rebind so every visible row picks up the new visibility and click behavior.
        notifyDataSetChanged();
    }

}
