/* Stand-in for com.leibown.base.status.SwipeStatusViewContainer (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrino.zhuanzhuan.R;

/**
 * A container that shows one of four states over its content: content, loading, empty or error
 * (text plus a button). The whole sits in a SwipeRefreshLayout; pull-to-refresh is off until
 * {@link #setEnableRefresh(boolean)} turns it on.
 */
public class SwipeStatusViewContainer extends FrameLayout {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private SwipeRefreshLayout refreshLayout;
    private FrameLayout contentFrame;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private TextView tvEmpty;
    private TextView tvError;
    private TextView tvButton;
    private int state = STATE_CONTENT;
    private OnClickListener buttonListener;

    public SwipeStatusViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public SwipeStatusViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_status_container, this, true);
        refreshLayout = findViewById(R.id.base_refresh);
        contentFrame = findViewById(R.id.base_content_frame);
        loadingView = findViewById(R.id.base_loading_view);
        emptyView = findViewById(R.id.base_empty_view);
        errorView = findViewById(R.id.base_error_view);
        tvEmpty = findViewById(R.id.base_empty_text);
        tvError = findViewById(R.id.base_error_text);
        tvButton = findViewById(R.id.base_error_button);
        refreshLayout.setEnabled(false);
        // The refresh layout's direct child is a plain frame, so ask the content whether it can
        // still scroll up before a pull starts a refresh.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return state == STATE_CONTENT && canScrollUp(contentFrame);
            }
        });
        tvButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                }
            }
        });
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Puts the screen's own view in the content slot (replacing any earlier one). */
    public void setContentView(View content) {
        contentFrame.removeAllViews();
        if (content != null) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            contentFrame.addView(content, lp);
        }
    }

    public FrameLayout getContentFrame() {
        return contentFrame;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public int getState() {
        return state;
    }

    private void setState(int state) {
        this.state = state;
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        contentFrame.setVisibility(state == STATE_CONTENT ? VISIBLE : INVISIBLE);
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showEmpty() {
        setState(STATE_EMPTY);
    }

    public void showError() {
        setState(STATE_ERROR);
    }

    public void setEmptyText(String text) {
        tvEmpty.setText(text);
    }

    public void setErrorText(String text) {
        tvError.setText(text);
    }

    public void setButtonText(String text) {
        tvButton.setText(text);
    }

    /** The error view's button. */
    public void setOnButtonClickListener(OnClickListener listener) {
        this.buttonListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        refreshLayout.setEnabled(enable);
        if (!enable) {
            refreshLayout.setRefreshing(false);
        }
    }

    public boolean isEnableRefresh() {
        return refreshLayout.isEnabled();
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    /** Ends a running pull-to-refresh. */
    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
    }
}
