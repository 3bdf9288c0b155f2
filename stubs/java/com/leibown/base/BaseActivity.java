/* Stand-in for com.leibown.base.BaseActivity (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.widget.TextViewCompat;

import com.leibown.base.manager.ActivityStackManager;
import com.leibown.base.status.StatusHost;
import com.leibown.base.status.SwipeStatusViewContainer;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.Utils;
import com.torrino.zhuanzhuan.R;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of the app's activities. onCreate sets a root layout of its own (status-bar spacer, title
 * bar, and a status container holding {@link #getResId()}), binds ButterKnife, registers EventBus
 * when {@link #isRegisterEventBus()} says so, then calls {@link #initViews()} and
 * {@link #loadData()}.
 * <p>
 * The window is drawn under a transparent status bar; the spacer (status-bar height) keeps the
 * content below it. {@link #hideActionBar()} hides the title bar and the spacer, unless
 * {@link #showStatusBar()} asked for the spacer explicitly.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener, StatusHost {
    private View rootView;
    private View statusBar;
    private View titleBar;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRightText;
    private ImageView ivRightImg;
    private SwipeStatusViewContainer statusViewContainer;
    private View contentView;
    private boolean statusBarPinned;
    private int titleColor;

    public abstract int getResId();

    protected abstract void initViews();

    protected abstract void loadData();

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.init(getApplicationContext());
        ActivityStackManager.getInstance().addActivity(this);
        setupWindow();
        setContentView(R.layout.base_activity_root);
        rootView = findViewById(R.id.base_root);
        statusBar = findViewById(R.id.base_status_bar);
        titleBar = findViewById(R.id.base_title_bar);
        ivBack = findViewById(R.id.base_back);
        tvTitle = findViewById(R.id.base_title);
        tvRightText = findViewById(R.id.base_right_text);
        ivRightImg = findViewById(R.id.base_right_img);
        statusViewContainer = findViewById(R.id.base_status_container);

        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        lp.height = DisplayUtil.getBarHeight(this);
        statusBar.setLayoutParams(lp);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRightText(v);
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

        if (getResId() != 0) {
            contentView = LayoutInflater.from(this).inflate(getResId(), statusViewContainer.getContentFrame(), false);
            statusViewContainer.setContentView(contentView);
        }
        tvTitle.setText(getTitle());

        ButterKnife.bind(this);
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        loadData();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected void onDestroy() {
        // ButterKnife is not unbound: subclasses use bound views after super.onDestroy().
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /** The right text of the title bar was tapped. */
    public void clickRightText(View v) {
    }

    /** The right image of the title bar was tapped; v is that ImageView. */
    public void clickRightImg(View v) {
    }

    /** The view inflated from {@link #getResId()}. */
    public View getContentView() {
        return contentView != null ? contentView : rootView;
    }

    @Override
    public SwipeStatusViewContainer getStatusViewContainer() {
        return statusViewContainer;
    }

    public void startNext(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    // ---- title bar ----

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setTitleColor(int textColor) {
        super.setTitleColor(textColor);
        titleColor = textColor;
        if (tvTitle != null) {
            tvTitle.setTextColor(textColor);
        }
    }

    /** Text appearance of the title. A colour set by setTitleColor is kept. */
    public void setTextAppearance(@StyleRes int resId) {
        TextViewCompat.setTextAppearance(tvTitle, resId);
        if (titleColor != 0) {
            tvTitle.setTextColor(titleColor);
        }
    }

    public void setBackImageRes(@DrawableRes int resId) {
        ivBack.setImageResource(resId);
    }

    public void hideBackBtn() {
        ivBack.setVisibility(View.GONE);
    }

    public void showBackBtn() {
        ivBack.setVisibility(View.VISIBLE);
    }

    public void setRightText(CharSequence text) {
        tvRightText.setText(text);
        tvRightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextColor(@ColorInt int color) {
        tvRightText.setTextColor(color);
    }

    /** Sets and shows the right image. */
    public void setRightImageRes(@DrawableRes int resId) {
        ivRightImg.setImageResource(resId);
        ivRightImg.setVisibility(View.VISIBLE);
    }

    public void setActionBarBackgroundResource(@DrawableRes int resId) {
        titleBar.setBackgroundResource(resId);
    }

    public void hideActionBar() {
        titleBar.setVisibility(View.GONE);
        if (!statusBarPinned) {
            statusBar.setVisibility(View.GONE);
        }
    }

    public void showActionBar() {
        titleBar.setVisibility(View.VISIBLE);
        statusBar.setVisibility(View.VISIBLE);
    }

    // ---- status bar ----

    /** Shows the status-bar spacer; it stays until hideStatusBar(), whatever hideActionBar() does. */
    public void showStatusBar() {
        statusBarPinned = true;
        statusBar.setVisibility(View.VISIBLE);
    }

    public void hideStatusBar() {
        statusBarPinned = false;
        statusBar.setVisibility(View.GONE);
    }

    public void setStatusBarBackgroundColor(@ColorInt int color) {
        statusBar.setBackgroundColor(color);
    }

    public void setStatusBarBackgroundResource(@DrawableRes int resId) {
        statusBar.setBackgroundResource(resId);
    }

    /** Dark status-bar icons, for a light background. */
    public void setStatusBarDarkMode() {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Light status-bar icons again. */
    public void restoreStatusBarMode() {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    // ---- status views ----

    public void showLoading() {
        statusViewContainer.showLoading();
    }

    public void showContent() {
        statusViewContainer.showContent();
    }

    public void showEmpty() {
        statusViewContainer.showEmpty();
    }

    public void showError() {
        statusViewContainer.showError();
    }

    public void setEmptyText(String text) {
        statusViewContainer.setEmptyText(text);
    }

    public void setErrorText(String text) {
        statusViewContainer.setErrorText(text);
    }
}
