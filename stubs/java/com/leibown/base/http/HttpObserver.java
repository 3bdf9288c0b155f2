/* Stand-in for com.leibown.base.http.HttpObserver (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leibown.base.status.StatusHost;
import com.leibown.base.status.SwipeStatusViewContainer;
import com.leibown.base.utils.ToastUtils;
import com.leibown.base.widget.swipe.SwipeRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of a server reply. onSuccess runs only for code 200; any other code shows the reply's
 * msg. Three modes:
 * <ul>
 * <li>plain ({@code HttpObserver()}): nothing but the above;</li>
 * <li>host ({@code HttpObserver([showLoading,] BaseActivity|BaseFragment)}): the host's status
 * container shows loading first when asked, content on success, the error view (with its retry
 * button) on failure, and its pull-to-refresh ends;</li>
 * <li>paging ({@code HttpObserver(showLoading, page, SwipeRecyclerView, BaseQuickAdapter)}): the
 * base onSuccess fills the adapter with {@link #getList(Root)} (setNewData on page 1, addData
 * after), shows the empty view for an empty first page and ends load-more when a page comes back
 * shorter than {@link #PAGE_SIZE}.</li>
 * </ul>
 * View work always runs on the main thread, whatever thread delivers the reply.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class HttpObserver<T> implements Observer<Root<T>> {
    private static final String TAG = "HttpObserver";
    /** Every list in the app pages by 10. */
    public static final int PAGE_SIZE = 10;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StatusHost host;
    private boolean showLoading;
    private int page;
    private SwipeRecyclerView swipeRecyclerView;
    private BaseQuickAdapter adapter;
    protected Disposable disposable;

    public HttpObserver() {
    }

    public HttpObserver(StatusHost host) {
        this(false, host);
    }

    public HttpObserver(boolean showLoading, StatusHost host) {
        this.showLoading = showLoading;
        this.host = host;
    }

    public HttpObserver(boolean showLoading, int page, SwipeRecyclerView swipeRecyclerView, BaseQuickAdapter adapter) {
        this.showLoading = showLoading;
        this.page = page;
        this.swipeRecyclerView = swipeRecyclerView;
        this.adapter = adapter;
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private SwipeStatusViewContainer hostContainer() {
        return host == null ? null : host.getStatusViewContainer();
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        if (!showLoading) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (swipeRecyclerView != null) {
                    swipeRecyclerView.showLoading();
                } else {
                    SwipeStatusViewContainer c = hostContainer();
                    if (c != null) {
                        c.showLoading();
                    }
                }
            }
        });
    }

    @Override
    public void onNext(final Root<T> root) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dispatch(root);
            }
        });
    }

    private void dispatch(Root<T> root) {
        if (root == null || root.getCode() != 200) {
            if (root != null && !TextUtils.isEmpty(root.getMsg())) {
                ToastUtils.show(root.getMsg());
            }
            onFailed();
            return;
        }
        SwipeStatusViewContainer c = hostContainer();
        if (c != null) {
            c.finishRefresh();
            if (c.getState() == SwipeStatusViewContainer.STATE_LOADING
                    || c.getState() == SwipeStatusViewContainer.STATE_ERROR) {
                c.showContent();
            }
        }
        try {
            onSuccess(root);
        } catch (Throwable e) {
            Log.e(TAG, "onSuccess failed", e);
            onFailed();
        }
    }

    /**
     * Called for a code-200 reply. In paging mode this fills the adapter, so overrides call super.
     */
    public void onSuccess(Root<T> root) throws Exception {
        if (swipeRecyclerView == null || adapter == null) {
            return;
        }
        List list = getList(root);
        if (list == null) {
            list = new ArrayList();
        }
        swipeRecyclerView.finishRefresh();
        if (page <= 1) {
            adapter.setNewData(list);
            if (list.isEmpty()) {
                swipeRecyclerView.showEmpty();
            } else {
                swipeRecyclerView.showContent();
            }
        } else {
            adapter.addData(list);
            swipeRecyclerView.showContent();
        }
        if (list.size() < PAGE_SIZE) {
            swipeRecyclerView.loadMoreEnd();
        } else {
            swipeRecyclerView.loadMoreComplete();
        }
    }

    /** The rows of a page in paging mode. */
    public List getList(Root<T> root) throws Exception {
        return null;
    }

    @Override
    public void onError(final Throwable e) {
        Log.e(TAG, "request failed", e);
        final String msg;
        if (e instanceof HttpException) {
            msg = "服务器错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof IOException) {
            msg = "网络错误，请检查网络";
        } else {
            msg = "请求失败";
        }
        ToastUtils.show(msg);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onFailed();
            }
        });
    }

    /** Status views after a failed request (main thread). */
    private void onFailed() {
        if (swipeRecyclerView != null) {
            swipeRecyclerView.finishRefresh();
            if (page <= 1) {
                swipeRecyclerView.loadMoreComplete();
                if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) {
                    swipeRecyclerView.showError();
                } else {
                    swipeRecyclerView.showContent();
                }
            } else {
                swipeRecyclerView.loadMoreFail();
            }
            return;
        }
        SwipeStatusViewContainer c = hostContainer();
        if (c != null) {
            c.finishRefresh();
            if (showLoading || c.getState() == SwipeStatusViewContainer.STATE_LOADING) {
                c.showError();
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
