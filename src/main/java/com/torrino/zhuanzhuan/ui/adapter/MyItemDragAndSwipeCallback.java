/*
 * Drag-and-swipe callback that pins the first adapter position. The holder at position 0 gets no
 * movement flags, so it can be neither dragged nor swiped, and moves targeting position 0 are
 * refused, so no other row can take its place. All other rows keep the library's default behavior.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

public class MyItemDragAndSwipeCallback extends ItemDragAndSwipeCallback {
    public MyItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getAdapterPosition() == 0) {// 第一项固定，不可拖动
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (target.getAdapterPosition() == 0) {// 不允许移动到第一项的位置
            return false;
        }
        return super.onMove(recyclerView, source, target);
    }
}
