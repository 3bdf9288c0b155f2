/*
 * Lists the clarity options reported by PlayManager and highlights the current one. initViews sets
 * up a RecyclerView with a quick adapter and registers a play callback. Its onClarityList stores
 * the current index and replaces the list. Tapping a row asks PlayManager to switch to that index
 * and seek. destroy unregisters the same callback instance.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MovieSourceEntity;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;

import java.util.List;

public class PlayControlClarityView extends BaseControlView {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * The index of the highlighted row. Only onClarityList writes it, and each row's layout
     * position is compared with it during binding.
     */
    private int mClarityPos;

    SimplePlayCallBack onPlayCallBack;
    private BaseQuickAdapter<MovieSourceEntity, BaseViewHolder> adapter;

    public PlayControlClarityView(Context context) {
        this(context, null);
    }

    public PlayControlClarityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControlClarityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        View.inflate(getContext(), R.layout.layout_play_control_clarity, this);
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<MovieSourceEntity, BaseViewHolder>(R.layout.layout_clarity_item) {
            @Override
            protected void convert(BaseViewHolder helper, MovieSourceEntity item) {
                helper.setText(R.id.tv_title, item.getName());
                // The layout position is compared directly with mClarityPos. With mClarityPos at
                // 1, the second row binds in #FF7AAC and the others in #EEEEEE.
                helper.setTextColor(R.id.tv_title, Color.parseColor(helper.getLayoutPosition() == mClarityPos ? "#FF7AAC" : "#EEEEEE"));
            }
        };
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight does not move here; mClarityPos changes only when onClarityList
                // next runs.
                PlayManager.getInstance().changeClarityAndSeekToDuration(position);
            }
        });
        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onClarityList(List<MovieSourceEntity> data, int position) {
                // The index is set before setNewData, so the rebinding that follows already colors
                // the new current row.
                mClarityPos = position;
                adapter.setNewData(data);
            }
        };
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
    }

    public void destroy() {
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }
}
