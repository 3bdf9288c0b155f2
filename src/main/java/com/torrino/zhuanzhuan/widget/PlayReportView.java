/*
 * Lets the user report a barrage with a reason picked from a server-supplied list. initViews loads
 * the reasons once into a list. Tapping a reason sends it together with the barrage id that was
 * set through setReportBarrage, then shows the server's message and hides the panel. The Context
 * must be a BaseActivity because both requests cast it.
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
import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.BarrageEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;

import java.util.List;

/**
 * 控制面板显示
 */
public class PlayReportView extends BaseControlView {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private BaseQuickAdapter<SimpleEntity, BaseViewHolder> baseQuickAdapter;
    /**
     * Set from outside before the panel is used. Until it is set, tapping a reason does nothing.
     */
    private BarrageEntity barrageEntity;

    public PlayReportView(Context context) {
        this(context, null);
    }

    public PlayReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides BaseControlView's hook. The reason list is requested here, so it is fetched once
     * per view and not each time the panel is shown.
     */
    @Override
    public void initViews() {
        inflate(getContext(), R.layout.layout_play_report, this);
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        baseQuickAdapter = new BaseQuickAdapter<SimpleEntity, BaseViewHolder>(R.layout.layout_source_item_2) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleEntity item) {
                helper.setText(R.id.tv_text, item.getTitle());
            }
        };
        rvList.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SimpleEntity item = (SimpleEntity) adapter.getItem(position);
                // The reason's own title is sent as the report text, so the list labels and the
                // submitted text always match.
                report(item.getTitle());
            }
        });
        loadData();
    }

    private void report(String msg) {
        // With no barrage set, no request is made and the panel stays visible.
        if (barrageEntity == null) return;
        RetrofitManager.getInstance().create(HttpService.class)
                .sendBarrageReport(barrageEntity.getMovies_barrage_id(), msg)
                .compose(new HttpTransformer<>((BaseActivity) getContext()))
                .subscribe(new HttpObserver<List>() {
                    @Override
                    public void onSuccess(Root<List> root) {
                        // The panel hides only when the request succeeds. After a failure it stays
                        // open so the user can pick again.
                        ToastUtils.show(root.getMsg());
                        setVisibility(GONE);
                    }
                });
    }

    /**
     * Replaces any barrage set before, so the next report targets only the latest one.
     */
    public void setReportBarrage(BarrageEntity reportBarrage) {
        barrageEntity = reportBarrage;
    }

    private void loadData() {
        RetrofitManager.getInstance().create(HttpService.class)
                .getReportConfig()
                .compose(new HttpTransformer<>((BaseActivity) getContext()))
                .subscribe(new HttpObserver<ListRoot<SimpleEntity>>() {
                    @Override
                    public void onSuccess(Root<ListRoot<SimpleEntity>> root) {
                        // Replaces the adapter's whole data set with the returned reasons instead
                        // of appending them.
                        baseQuickAdapter.setNewData(root.getData().getList());
                    }
                });
    }
}
