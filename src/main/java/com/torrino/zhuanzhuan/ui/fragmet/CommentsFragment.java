/*
 * Loads pages of dynamics from HttpService.getDynamicList into a SwipeRecyclerView, using the sort
 * value read from the arguments. The page field is reset by loadData and by pull-to-refresh, and
 * advanced by load-more. Each request passes the page, the list and the adapter to HttpObserver,
 * which takes the rows through getList. Tapping an iv_close tags that view with the dynamic id and
 * opens a popup whose options call setDynamicBlock. Once the server answers, setDynamicBlock
 * removes the row locally.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.http.fragment.BaseFragment;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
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
 * Paged list of dynamics, PAGE_SIZE per page, ordered by the sort argument. Each row's iv_close opens a
 * menu for blocking that entry.
 */
public class CommentsFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;

    /**
     * Sort order sent with each request; it stays 0 when no arguments were set.
     */
    private int sort;
    /**
     * The most recent popup, kept so that setDynamicBlock can dismiss it after success; each
     * iv_close tap replaces it.
     */
    private PopupWindow popWindow;

    /**
     * Stores sort in the arguments so that initViews can read it back, including after the
     * fragment is recreated.
     */
    public static CommentsFragment newInstance(int sort) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putInt("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 1-based page index of the last request.
     */
    private int page = 1;
    private SquareListAdapter baseQuickAdapter;

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            sort = getArguments().getInt("sort");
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
        baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicEntity dynamicEntity = (DynamicEntity) adapter.getItem(position);
                if (view.getId() == R.id.iv_close) {
                    // The id is stored on the tapped view so that the popup's listener can read it
                    // back when an option is chosen.
                    view.setTag(dynamicEntity.getDynamic_id());
                    initPopWindow(view);
                }
            }
        });
        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1 without the dialog, while load-more asks for the
                // next page.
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
                // Retry goes through loadData, which resets to page 1 and requests with the dialog
                // flag set.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        page = 1;
        requestData(true);
    }

    /**
     * isDialog is true only when called from loadData; refresh and load-more pass false.
     */
    private void requestData(boolean isDialog) {
        RetrofitManager.getInstance().create(HttpService.class)
                .getDynamicList(page, HttpObserver.PAGE_SIZE, sort)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<DynamicEntity>>(isDialog, page, rvList, baseQuickAdapter) {
                    @Override
                    public List getList(Root<ListRoot<DynamicEntity>> root) throws Exception {
                        // Extracts the page's rows from the ListRoot wrapper of the response.
                        return root.getData().getList();
                    }
                });
    }

    private void initPopWindow(View v) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_popup, null, false);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View option) {
                // The three options share one listener. The chosen option's own text is sent as
                // the block reason, and the id is read back from the anchor's tag.
                setDynamicBlock((Integer) v.getTag(), ((TextView) option).getText().toString());
            }
        };
        view.findViewById(R.id.tv_1).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_2).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_3).setOnClickListener(onClickListener);
        // Created focusable, so the popup takes input while it is shown.
        popWindow = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
        // Drops below the iv_close anchor, shifted up by 20dp so that it overlaps the icon.
        popWindow.showAsDropDown(v, 0, -DisplayUtil.dip2px(getContext(), 20));
    }

    private void setDynamicBlock(int dynamicId, String blockReason) {
        RetrofitManager.getInstance().create(HttpService.class)
                .setDynamicBlock(dynamicId, blockReason)
                .compose(ProgressTransformer.applyProgressBar(getActivity()))
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        // On success the popup closes, and the first row with a matching id is
                        // removed from the adapter's data and announced with notifyItemRemoved, so
                        // the list is not reloaded. If no row matches, the list is left as it is.
                        ToastUtils.show(root.getMsg());
                        if (popWindow != null) {
                            popWindow.dismiss();
                        }
                        List<DynamicEntity> data = baseQuickAdapter.getData();
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getDynamic_id() == dynamicId) {
                                    data.remove(i);
                                    baseQuickAdapter.notifyItemRemoved(i);
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.fragment_comments;
    }

}
