/*
 * Shows a bottom sheet listing movies that the user can reorder by dragging, then hands the list
 * back on confirm. The constructor stores the list, onCreate binds views and builds a draggable
 * adapter over that same list, and the confirm click passes the data field to the callback set
 * through setCallBack before dismissing. setCallBack only has to be called before confirm is
 * tapped, before or after show; with no callback the confirm button just closes the dialog.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.manager.CallBack;

import java.util.List;

public class MovieOrderDialog extends Dialog {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Built in onCreate over data, so it stays null until the dialog is first shown.
     */
    private BaseItemDraggableAdapter<MovieEntity, BaseViewHolder> baseItemDraggableAdapter;
    private List<MovieEntity> data;
    /**
     * Optional; while it is null, confirm only dismisses.
     */
    private CallBack<List<MovieEntity>> callBack;

    public MovieOrderDialog(@NonNull Context context, List<MovieEntity> data) {
        super(context, R.style.CustomStyle);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_movie_order);
        ButterKnife.bind(this);

        // Stretches the window to the full screen width and pins it to the bottom edge, so the
        // dialog sits as a sheet rather than a centered box.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth(getContext());
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        setCanceledOnTouchOutside(true);

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        baseItemDraggableAdapter = new BaseItemDraggableAdapter<MovieEntity, BaseViewHolder>(R.layout.layout_movie_list_order_item, data) {

            @Override
            protected void convert(BaseViewHolder helper, MovieEntity item) {
                // Labels each row with its zero-based layout position, so the first row reads "0"
                // and the third reads "2".
                helper.setText(R.id.tv_index, "" + helper.getLayoutPosition());
                GlideUtils.showImageViewToRound(MovieOrderDialog.this.getContext(), 0, item.getMovies_cover(), helper.getView(R.id.iv_img), 5);
                helper.setText(R.id.tv_name, item.getMovies_name());
            }
        };

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(baseItemDraggableAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvList);
        // Drags start from a row's ll_container view; without the ItemTouchHelper attached on the
        // line above there would be no gesture to drive them.
        baseItemDraggableAdapter.enableDragItem(itemTouchHelper, R.id.ll_container, true);
        baseItemDraggableAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Rebinds every row once a drag ends, because the index labels come from layout
                // position in convert and would otherwise keep their old numbers; moving the row
                // labelled 3 to the top relabels it 0 and shifts the others down by one.
                baseItemDraggableAdapter.notifyDataSetChanged();
            }
        });
        rvList.setAdapter(baseItemDraggableAdapter);

    }

    public void setCallBack(CallBack<List<MovieEntity>> callBack) {
        this.callBack = callBack;
    }

    @OnClick(R.id.tv_dialog_confirm)
    public void onClick() {
        if (callBack != null) {
            // Hands over the field data, the same list object given to the adapter in onCreate.
            callBack.onCallBack(data);
        }
        dismiss();

    }
}
