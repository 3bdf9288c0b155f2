/* Stand-in for com.leibown.base.http.fragment.BaseFragment (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.http.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.widget.TextViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.leibown.base.status.StatusHost;
import com.leibown.base.status.SwipeStatusViewContainer;
import com.leibown.base.utils.DisplayUtil;
import com.torrino.zhuanzhuan.R;
import com.trello.rxlifecycle3.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. The view is a root of its own (status-bar spacer and title bar,
 * both hidden by default, and a status container holding {@link #getResId()}, pull-to-refresh off
 * by default). ButterKnife is bound on it, EventBus registered when
 * {@link #isRegisterEventBus()} says so, then {@link #initViews()} and {@link #loadData()} run.
 */
public abstract class BaseFragment extends RxFragment implements View.OnClickListener, StatusHost {
    private View rootView;
    private View statusBar;
    private View titleBar;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivRightImg;
    private SwipeStatusViewContainer statusViewContainer;
    private View contentView;

    public abstract int getResId();

    protected abstract void initViews();

    protected abstract void loadData();

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_fragment_root, container, false);
        statusBar = rootView.findViewById(R.id.base_status_bar);
        titleBar = rootView.findViewById(R.id.base_title_bar);
        ivBack = rootView.findViewById(R.id.base_back);
        tvTitle = rootView.findViewById(R.id.base_title);
        ivRightImg = rootView.findViewById(R.id.base_right_img);
        statusViewContainer = rootView.findViewById(R.id.base_status_container);

        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        lp.height = DisplayUtil.getBarHeight(inflater.getContext());
        statusBar.setLayoutParams(lp);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        ivRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRightImg(v);
            }
        });
        statusViewContainer.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        statusViewContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseFragment.this.onRefresh();
            }
        });
        if (getResId() != 0) {
            contentView = inflater.inflate(getResId(), statusViewContainer.getContentFrame(), false);
            statusViewContainer.setContentView(contentView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        loadData();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /** The right image of the title bar was tapped; v is that ImageView. */
    public void clickRightImg(View v) {
    }

    /** Pull-to-refresh of this fragment's container (see setEnableRefresh). Reloads by default. */
    public void onRefresh() {
        loadData();
    }

    public void setEnableRefresh(boolean enable) {
        statusViewContainer.setEnableRefresh(enable);
    }

    /** Ends the container's refresh; nothing more is loaded until the next refresh. */
    public void finishLoadMoreWithNoMoreData() {
        if (statusViewContainer != null) {
            statusViewContainer.finishRefresh();
        }
    }

    public View getContentView() {
        return contentView != null ? contentView : rootView;
    }

    @Override
    public SwipeStatusViewContainer getStatusViewContainer() {
        return statusViewContainer;
    }

    public void startNext(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    // ---- bars ----

    public void showStatusBar() {
        statusBar.setVisibility(View.VISIBLE);
    }

    public void hideStatusBar() {
        statusBar.setVisibility(View.GONE);
    }

    /** Shows the title bar, with the status-bar spacer above it. */
    public void showActionBar() {
        titleBar.setVisibility(View.VISIBLE);
        statusBar.setVisibility(View.VISIBLE);
    }

    public void hideActionBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void hideBackBtn() {
        ivBack.setVisibility(View.GONE);
    }

    public void showBackBtn() {
        ivBack.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightImageRes(@DrawableRes int resId) {
        ivRightImg.setImageResource(resId);
    }

    public void showRightImg() {
        ivRightImg.setVisibility(View.VISIBLE);
    }

    public void hideRightImg() {
        ivRightImg.setVisibility(View.GONE);
    }

    public void setActionBarBackgroundResource(@DrawableRes int resId) {
        titleBar.setBackgroundResource(resId);
    }

    public void setStatusBarBackgroundResource(@DrawableRes int resId) {
        statusBar.setBackgroundResource(resId);
    }

    /** Text appearance of the title (sic: the app spells it with two t's). */
    public void settTitleTextAppearance(@StyleRes int resId) {
        TextViewCompat.setTextAppearance(tvTitle, resId);
    }

    // ---- status views ----

    public void showLoading() {
        if (statusViewContainer != null) {
            statusViewContainer.showLoading();
        }
    }

    public void showContent() {
        if (statusViewContainer != null) {
            statusViewContainer.showContent();
        }
    }

    public void showEmpty() {
        if (statusViewContainer != null) {
            statusViewContainer.showEmpty();
        }
    }

    public void showError() {
        if (statusViewContainer != null) {
            statusViewContainer.showError();
        }
    }
}
