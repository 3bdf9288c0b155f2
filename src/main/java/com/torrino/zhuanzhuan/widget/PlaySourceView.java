/*
 * Lists the playback sources of the current movie and highlights the one in use. The list and the
 * selected index come only from PlayManager's onMovieSourceChanged callback. A tap does not change
 * the view's state directly: it asks PlayManager to switch, and the view updates when that
 * callback fires. destroy() must unregister the callback.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.PlayersDTO;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;

import java.util.List;

/**
 * 控制面板显示
 */
public class PlaySourceView extends BaseControlView {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private BaseQuickAdapter<PlayersDTO, BaseViewHolder> baseQuickAdapter;
    private SimplePlayCallBack onPlayCallBack;
    /**
     * Index of the active source as PlayManager last reported it. It starts at 0, so the first row
     * appears selected until the first callback arrives.
     */
    private int movieSourcePos;

    public PlaySourceView(Context context) {
        this(context, null);
    }

    public PlaySourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaySourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        inflate(getContext(), R.layout.layout_play_source, this);
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        baseQuickAdapter = new BaseQuickAdapter<PlayersDTO, BaseViewHolder>(R.layout.layout_source_item_2) {
            @Override
            protected void convert(BaseViewHolder helper, PlayersDTO item) {
                helper.setText(R.id.tv_text, item.getPlayers_name());
                // Compares each row's layout position with the stored index. For example, with
                // three sources and index 1, only the second row's text is selected.
                helper.getView(R.id.tv_text).setSelected(helper.getLayoutPosition() == movieSourcePos);
            }
        };
        rvList.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Leaves movieSourcePos unchanged on purpose. The highlight moves only when
                // PlayManager confirms the change through the callback.
                PlayManager.getInstance().changeMovieSource(position);
            }
        });
        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onMovieSourceChanged(List<PlayersDTO> movieSources, int position) {
                // Stored before setNewData so that the rebind triggered by the new list already
                // highlights the new row.
                movieSourcePos = position;
                baseQuickAdapter.setNewData(movieSources);
            }
        };
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
    }

    public void destroy() {
        // Unregisters the callback so that PlayManager stops updating this view after it is gone.
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }
}
