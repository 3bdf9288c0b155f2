/* Stand-in for com.leibown.base.widget.swipe.SwipeRecyclerView (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.leibown.base.status.SwipeStatusViewContainer;

/**
 * A RecyclerView with pull-to-refresh, load-more when the list is scrolled to its end, and
 * loading/empty/error views. The RecyclerView is made with this view's own context, so item views
 * see the Activity as their context.
 */
public class SwipeRecyclerView extends FrameLayout {
    private final SwipeStatusViewContainer container;
    private final RecyclerView recyclerView;
    private OnSimpleLoadListener loadListener;
    private OnClickListener buttonListener;
    private boolean loadingMore;
    private boolean noMore;
    private boolean loadMoreEnabled = true;

    public SwipeRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        container = new SwipeStatusViewContainer(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        container.setContentView(recyclerView);
        container.setEnableRefresh(true);
        container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                noMore = false;
                loadingMore = false;
                if (loadListener != null) {
                    loadListener.onRefresh();
                } else {
                    container.finishRefresh();
                }
            }
        });
        container.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                } else if (loadListener != null) {
                    loadListener.onReRequest();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    private void checkLoadMore() {
        if (loadListener == null || !loadMoreEnabled || loadingMore || noMore || container.isRefreshing()) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (!recyclerView.canScrollVertically(1)) {
            loadingMore = true;
            loadListener.onLoadMore();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeStatusViewContainer getStatusViewContainer() {
        return container;
    }

    public void setOnLoadListener(OnSimpleLoadListener listener) {
        this.loadListener = listener;
    }

    public void showContent() {
        container.showContent();
    }

    public void showLoading() {
        container.showLoading();
    }

    public void showEmpty() {
        container.showEmpty();
    }

    public void showError() {
        container.showError();
    }

    public void setEmptyText(String text) {
        container.setEmptyText(text);
    }

    public void setErrorText(String text) {
        container.setErrorText(text);
    }

    public void setButtonText(String text) {
        container.setButtonText(text);
    }

    /** Replaces the default action of the error button (OnSimpleLoadListener.onReRequest). */
    public void setOnButtonClickListener(OnClickListener listener) {
        this.buttonListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        container.setEnableRefresh(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    /** Ends a running pull-to-refresh. */
    public void finishRefresh() {
        container.finishRefresh();
    }

    /** A page arrived; more may follow. */
    public void loadMoreComplete() {
        loadingMore = false;
        noMore = false;
    }

    /** The last page arrived: no more load-more until the next refresh. */
    public void loadMoreEnd() {
        loadingMore = false;
        noMore = true;
    }

    /** Load-more failed: the next scroll to the end tries again. */
    public void loadMoreFail() {
        loadingMore = false;
    }

    public boolean isNoMore() {
        return noMore;
    }
}
