/*
 * Shows the invite records returned by getUserShare, one page at a time, in a swipe-to-refresh
 * list. The adapter draws each record's circular avatar, nickname and creation time. All loading
 * goes through requestData, which asks for the page held in the shared page field and hands the
 * response, the list view and the adapter to HttpObserver. Refresh and the initial load reset page
 * to 1 and load-more advances it first, so page always names the page being requested.
 */
package com.torrino.zhuanzhuan.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.glide.GlideUtils;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.InviteEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.http.HttpService;

import java.util.List;

/**
 * 邀请记录
 */
public class InviteActivity extends HDBaseActivity {

    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;

    /**
     * 1-based page of the latest request; after two load-mores it is 3, and any refresh sets it
     * back to 1.
     */
    private int page = 1;
    private BaseQuickAdapter<InviteEntity, BaseViewHolder> baseQuickAdapter;

    @Override
    public int getResId() {
        return R.layout.activity_invite;
    }


    @Override
    protected void initViews() {
        super.initViews();

        setTitle("邀请记录");


        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));

        baseQuickAdapter = new BaseQuickAdapter<InviteEntity, BaseViewHolder>(R.layout.layout_invite_item) {
            @Override
            protected void convert(BaseViewHolder helper, InviteEntity item) {
                GlideUtils.showImageViewToCircle(InviteActivity.this,
                        0,
                        item.getAvatar(),
                        helper.getView(R.id.iv_avatar));

                helper.setText(R.id.tv_name, item.getNickname());
                helper.setText(R.id.tv_time, item.getCreate_time());
            }
        };
        rvList.getRecyclerView().setAdapter(baseQuickAdapter);

        // Swipe refresh and load-more both call requestData(false); only loadData, also reached
        // through onReRequest, passes true.
        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData(false);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so requestData fetches the page after the last
                // one asked for.
                page++;
                requestData(false);
            }

            @Override
            protected void onReRequest() {
                loadData();
            }

        });

    }

    @Override
    protected void loadData() {
        page = 1;
        requestData(true);
    }

    private void requestData(boolean isRefresh) {
        HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
        // The observer is given isRefresh, page, the list view and the adapter, so the paging
        // state travels with the response it belongs to.
        httpService.getUserShare(page, HttpObserver.PAGE_SIZE)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<InviteEntity>>(isRefresh, page, rvList, baseQuickAdapter) {
                    @Override
                    public List getList(Root<ListRoot<InviteEntity>> listRoot) throws Exception {
                        return listRoot.getData().getList();
                    }
                });
    }
}
