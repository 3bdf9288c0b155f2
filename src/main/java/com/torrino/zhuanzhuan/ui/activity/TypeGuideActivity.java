package com.torrino.zhuanzhuan.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.event.HomeTabChangedEvent;
import com.torrino.zhuanzhuan.ui.adapter.MyItemDragAndSwipeCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 频道排序: takes the home channel names (extra "channels", display order, "精选" first) and lets
 * them be reordered by long-press drag; the first one stays fixed. Tapping a channel switches the
 * home pager to it (HomeTabChangedEvent). On leaving, a changed order goes back as RESULT_OK with
 * the reordered "channels"; an unchanged one is not returned, so the home tabs are not rebuilt.
 */
public class TypeGuideActivity extends HDBaseActivity {

    private BaseItemDraggableAdapter<String, BaseViewHolder> adapter;
    private ArrayList<String> original;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("频道排序");
        setRightText("完成");
        setRightTextColor(Color.WHITE);

        ArrayList<String> channels = (ArrayList<String>) getIntent().getSerializableExtra("channels");
        if (channels == null) {
            channels = new ArrayList<>();
        }
        original = new ArrayList<>(channels);

        RecyclerView rvTypeGuide = findViewById(R.id.rv_type_guide);
        rvTypeGuide.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reorders this list in place while dragging.
        adapter = new BaseItemDraggableAdapter<String, BaseViewHolder>(R.layout.layout_type_guide_item, channels) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_type_name, item);
                // The first channel cannot be moved, so it shows no drag handle.
                helper.setVisible(R.id.iv_type_drag, helper.getLayoutPosition() != 0);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MyItemDragAndSwipeCallback(adapter));
        itemTouchHelper.attachToRecyclerView(rvTypeGuide);
        adapter.enableDragItem(itemTouchHelper, R.id.ll_type_guide_item, true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventBus.getDefault().post(new HomeTabChangedEvent(position));
                finishWithResult();
            }
        });
        rvTypeGuide.setAdapter(adapter);
    }

    private void finishWithResult() {
        List<String> channels = adapter.getData();
        if (!original.equals(channels)) {
            Intent data = new Intent();
            data.putExtra("channels", new ArrayList<>(channels));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void clickRightText(View v) {
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public int getResId() {
        return R.layout.activity_type_guide;
    }

    @Override
    protected void loadData() {

    }
}
