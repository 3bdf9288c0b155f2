/*
 * Base activity that applies the current skin in initViews: content background, navigation bar
 * colour and status bar mode follow SkinUtils.isDefaultSkin, while the action bar, status bar
 * background, title style and back arrow are the same for both skins.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.leibown.base.BaseActivity;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.utils.SkinUtils;

/**
 * 统一做皮肤改变时的处理
 */
public abstract class HDBaseActivity extends BaseActivity{
    @Override
    protected void initViews() {
        // Default skin gives a white content area and navigation bar with setStatusBarDarkMode;
        // otherwise both are black and the status bar mode is restored.
        if (SkinUtils.isDefaultSkin) {
            getContentView().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            getWindow().setNavigationBarColor(Color.WHITE);
            setStatusBarDarkMode();
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);
            restoreStatusBarMode();
            getContentView().setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        }
        setActionBarBackgroundResource(R.drawable.action_bar_bg);
        setStatusBarBackgroundResource(R.drawable.action_bar_bg);
        setTextAppearance(R.style.title_color);
        setBackImageRes(R.drawable.icon_arrow_left_white);
    }
}
