/*
 * Shows the film-list screen: a search icon in the title bar and four tabs, each a
 * FilmListFragment built with the matching id from tabIds. A ViewPager pages the tabs under a
 * scrollable indicator. initViews sets up the tab colours and the slide bar first, then the
 * fragments and the adapter that ties indicator to pager. loadData does nothing here, so any data
 * loading is left to the fragments. Tapping the right title image opens FilmListSearchActivity.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.ui.adapter.PageIndicatorAdapter;
import com.torrino.zhuanzhuan.ui.fragmet.FilmListFragment;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class FilmListActivity extends HDBaseActivity {
    @BindView(R.id.tab_film_list)
    ScrollIndicatorView tabFilmList;
    @BindView(R.id.vp_film_list)
    ViewPager vpFilmList;

    /**
     * tabs and tabIds are read by the same index, so both arrays must keep the same length and
     * order; tab i gets id i + 1.
     */
    String[] tabs = new String[]{"片单推荐", "最新发布", "热门人气", "最多收藏"};
    int[] tabIds = new int[]{1, 2, 3, 4};

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("片单");
        setRightImageRes(R.drawable.icon_search_white);
        initTabs();
    }

    @Override
    protected void loadData() {

    }

    private void initTabs() {
        setUpColorBar();
        // Keeps up to two pages on each side of the current one alive; from the first tab, pages
        // two and three stay built and the fourth is made once the pager reaches the second tab.
        vpFilmList.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        for(int i = 0; i < tabs.length; i ++) {
            fragments.add(FilmListFragment.newInstance(tabIds[i]));
        }
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabFilmList, vpFilmList);
        indicatorViewPager.setAdapter(new PageIndicatorAdapter(getSupportFragmentManager(), fragments,
                tabs));
    }

    private void setUpColorBar() {
        //颜色选中类
        int selectColor = ContextCompat.getColor(this, R.color.main_color);
        //颜色未选择
        int unSelectColor = ContextCompat.getColor(this, SkinUtils.isDefaultSkin ?  R.color.home_tab_uncheck_text_color : R.color.home_tab_uncheck_text_color_night);
        //颜色改变的监听
        tabFilmList.setOnTransitionListener((new OnTransitionTextListener() {
            @Override
            public void onTransition(View view, int position, float selectPercent) {
                super.onTransition(view, position, selectPercent);
                TextView textView = getTextView(view, position);
                // Bold only at exactly full selection, so a tab mid-swipe stays normal weight; the
                // reset to normal is skipped when the typeface already is normal.
                if (selectPercent == 1.0f) {
                    //选择的情况下加粗
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (textView.getTypeface() != Typeface.defaultFromStyle(Typeface.NORMAL)) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }).setColor(selectColor, unSelectColor).setSize(16, 16));

        //滚动条样式
        DrawableBar drawable = new DrawableBar(this, R.drawable.shape_indicator);
        tabFilmList.setScrollBar(drawable);
    }

    @Override
    public void clickRightImg(View view) {
        super.clickRightImg(view);
        // The super call runs first, so whatever the base class does on this tap still happens
        // before search opens.
        startNext(FilmListSearchActivity.class);
    }

    @Override
    public int getResId() {
        return R.layout.activity_film_list;
    }
}
