/*
 * Shows a paged list of help entries in which each row's answer expands or collapses when the row
 * is tapped. initViews sets up the list and adapter, and wires refresh, load-more and retry to
 * requestData through the shared page counter. loadData resets to the first page and shows a
 * loading indicator. requestData fetches one page and hands the page number, list view and adapter
 * to an HttpObserver, which fills the list from what getList returns. Each row's open state lives
 * in its item view's tag.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.widget.swipe.OnSimpleLoadListener;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;

import java.util.List;

public class HelpFragment extends HDBaseFragment {
    @BindView(R.id.rv_list)
    SwipeRecyclerView rvList;
    /**
     * One-based page counter, shared by every load path: refresh and loadData reset it to 1,
     * load-more increments it, and requestData reads it for both the request and the observer.
     */
    private int page = 1;
    private BaseQuickAdapter<SimpleEntity, BaseViewHolder> baseQuickAdapter;

    /**
     * Gives the fragment an empty argument Bundle, so getArguments() returns a Bundle rather than
     * null.
     */
    public static HelpFragment newInstance() {
        HelpFragment fragment = new HelpFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout manager must be set before the list can lay out any rows.
        rvList.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        baseQuickAdapter = new BaseQuickAdapter<SimpleEntity, BaseViewHolder>(R.layout.layout_help_item) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleEntity item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_content, item.getAnswer());
                ImageView ivArrow = helper.getView(R.id.iv_arrow);
                // Each bind starts collapsed, so a recycled row does not show another item open.
                helper.itemView.setTag(false);
                ivArrow.setImageResource(R.drawable.arrow_gray_down);
                helper.setGone(R.id.tv_content, false);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A missing tag counts as closed; convert sets it to false on every bind.
                        boolean open = view.getTag() != null && ((boolean) view.getTag());
                        // Each tap flips the row's state: from closed it shows the answer with an
                        // up arrow, and from open it hides the answer with a down arrow.
                        if (open) {
                            ivArrow.setImageResource(R.drawable.arrow_gray_down);
                            helper.setGone(R.id.tv_content, false);
                        } else {
                            ivArrow.setImageResource(R.drawable.arrow_gray_up);
                            helper.setGone(R.id.tv_content, true);
                        }
                        // The flipped state is stored so the next tap reverses this one.
                        view.setTag(!open);
                    }
                });

            }
        };
        rvList.getRecyclerView().setAdapter(baseQuickAdapter);

        rvList.setOnLoadListener(new OnSimpleLoadListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts from the first page, and no loading indicator is requested.
                page = 1;
                requestData(false);
            }

            @Override
            public void onLoadMore() {
                // The counter moves forward before the request, so after page 1 has loaded,
                // load-more asks for page 2.
                page++;

                requestData(false);
            }

            @Override
            protected void onReRequest() {
                // Retry reruns the full first load: page reset to 1, with the loading indicator.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        page = 1;
        // Only this first load passes true for the loading indicator; refresh and load-more pass
        // false.
        requestData(true);
    }

    private void requestData(boolean showLoading) {
        // Pages hold PAGE_SIZE entries. The page number and adapter go to the observer, which fills the
        // list.
        RetrofitManager.getInstance().create(HttpService.class).getHelp(page, HttpObserver.PAGE_SIZE)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<SimpleEntity>>(showLoading, page, rvList, baseQuickAdapter) {
                    @Override
                    public List getList(Root<ListRoot<SimpleEntity>> rootResponse) throws Exception {
                        // Unwraps the response's data to its list; the observer uses that list as
                        // the entries for the requested page.
                        return rootResponse.getData().getList();
                    }
                });
    }

    @Override
    public int getResId() {
        // Layout inflated for this fragment; it must contain the rv_list view bound to rvList.
        return R.layout.fragment_help;
    }
}
