/*
 * Help centre screen with two swipeable tabs, common questions and feedback. initTabs styles the
 * tab strip, then an IndicatorViewPager ties the ScrollIndicatorView to the ViewPager through an
 * adapter that takes the fragment list and the tab titles. Titles and fragments are matched by
 * position, so both must keep the same order and length.
 */
package com.torrino.zhuanzhuan.ui.activity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.leibown.base.utils.DisplayUtil;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.ui.adapter.PageIndicatorAdapter;
import com.torrino.zhuanzhuan.ui.fragmet.FeedBackFragment2;
import com.torrino.zhuanzhuan.ui.fragmet.HelpFragment;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpAndFeedBackActivity extends HDBaseActivity {
    @BindView(R.id.tab_home)
    ScrollIndicatorView tabHome;
    @BindView(R.id.vp_home)
    ViewPager vpHome;

    /**
     * Order here must follow the fragments added in initTabs: help first, feedback second.
     */
    String[] tabs = {"常见问题", "意见反馈"};

    @Override
    public int getResId() {
        return R.layout.activity_help_and_feed_back;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("帮助中心");

        initTabs();
    }

    private void initTabs() {
        setUpColorBar();

        // A limit of 2 is at least one less than the page count, so both fragments stay alive when
        // switching tabs.
        vpHome.setOffscreenPageLimit(2);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HelpFragment.newInstance());
        fragments.add(FeedBackFragment2.newInstance());

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabHome, vpHome);
        PageIndicatorAdapter pageIndicatorAdapter = new PageIndicatorAdapter(getSupportFragmentManager(), fragments, tabs);
        indicatorViewPager.setAdapter(pageIndicatorAdapter);
    }

    private void setUpColorBar() {
        int selectColor = ContextCompat.getColor(this, R.color.main_color);
        // Unselected text colour follows the skin, while selected text and the bar use the main
        // colour; both states use size 15, so tabs don't change size on selection.
        int unSelectColor = ContextCompat.getColor(this,
                SkinUtils.isDefaultSkin ?
                        R.color.home_tab_uncheck_text_color : R.color.home_tab_uncheck_text_color_night);
        tabHome.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(15f, 15f));

        // The bar is 2dp thick and 15dp wide, converted to pixels for this screen.
        ColorBar colorBar = new ColorBar(this, selectColor, DisplayUtil.dip2px(this, 2f));
        colorBar.setWidth(DisplayUtil.dip2px(this, 15f));
        tabHome.setScrollBar(colorBar);
    }
}
