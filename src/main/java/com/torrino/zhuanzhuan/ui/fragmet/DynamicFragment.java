/*
 * Loads one user's dynamics page by page through HttpService.getUserDynamicList into a
 * SwipeRecyclerView. loadData and refresh reset page to 1, and load-more advances it. Each request
 * hands the page, the list and the adapter to HttpObserver, which takes the rows from getList.
 * Every bound row also has its ll_container hidden through the adapter's convert hook.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.http.fragment.BaseFragment;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.DynamicEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.ui.adapter.SquareListAdapter;

import java.util.List;

/**
 * Paged list of one user's dynamics, PAGE_SIZE per page, for the userId passed in the arguments. It opens
 * the detail screen when an entry is tapped.
 */
public class DynamicFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    /**
     * User whose dynamics are requested; it is 0 when no arguments were set.
     */
    private int userId;

    public static DynamicFragment newInstance(int userId) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 1-based page of the last request.
     */
    private int page = 1;
    private SquareListAdapter baseQuickAdapter;

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
        }
        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        baseQuickAdapter = new SquareListAdapter();
        rvList.getRecyclerView().setAdapter(baseQuickAdapter);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicEntity dynamicEntity = (DynamicEntity) adapter.getItem(position);
                ActivityJumpManager.startSquareDetailsActivity(getContext(), dynamicEntity.getDynamic_id());
            }
        });
        // Runs for each bound row. setGone with false hides ll_container, so these rows leave out
        // that section.
        baseQuickAdapter.setOnCoverItem(new SquareListAdapter.OnCoverItem() {
            @Override
            public void onConvert(BaseViewHolder helper, DynamicEntity item) {
                helper.setGone(R.id.ll_container, false);
            }
        });
        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and load-more moves to the next page, both without
                // the dialog flag that loadData passes.
                page = 1;
                requestData(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                requestData(false);
            }

            @Override
            protected void onReRequest() {
                // Retry restarts from page 1 through loadData.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        page = 1;
        requestData(true);
    }

    private void requestData(boolean isDialog) {
        RetrofitManager.getInstance().create(HttpService.class)
                .getUserDynamicList(page, HttpObserver.PAGE_SIZE, userId)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<DynamicEntity>>(isDialog, page, rvList, baseQuickAdapter) {
                    @Override
                    public List getList(Root<ListRoot<DynamicEntity>> root) throws Exception {
                        // Pulls the page's rows out of the ListRoot wrapper for HttpObserver.
                        return root.getData().getList();
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.fragment_dynamic;
    }

}
