/*
 * Hosts a three-tab square screen: initViews builds one CommentsFragment per tab, binds them to
 * the ViewPager through an IndicatorViewPager, and opens on the middle tab. setUpColorBar sets the
 * tab indicator's colours. It runs once at start and again whenever a ChangeSkin event arrives on
 * the main thread, so the unselected text colour follows the current skin. The submit button opens
 * SubmitDynamicActivity only when the login check passes.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DisplayUtil;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.torrino.zhuanzhuan.Event;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.ui.activity.SubmitDynamicActivity;
import com.torrino.zhuanzhuan.ui.adapter.PageIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareFragment extends HDBaseFragment {

    @BindView(R.id.tab_square)
    ScrollIndicatorView tabSquare;
    @BindView(R.id.vp_square)
    ViewPager vpSquare;

    /**
     * Picks the day or night unselected tab colour in setUpColorBar, and onSkinChanged updates it.
     */
    private boolean isDefaultSkin = true;

    /**
     * Tab titles and sort types are parallel arrays: tab i gets a CommentsFragment built with
     * sortType[i], so both arrays must keep the same length.
     */
    String[] tabs = new String[]{"关注", "推荐", "最新"};
    int[] sortType = new int[]{1, 2, 3};

    public static SquareFragment newInstance() {
        return new SquareFragment();
    }

    @Override
    public int getResId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void loadData() {


    }

    @Override
    protected void initViews() {
        super.initViews();

        showStatusBar();
        initTabs();
        // Index 1 opens the second of the three tabs, which uses sort type 2, rather than the
        // first.
        vpSquare.setCurrentItem(1);
    }

    private void initTabs() {
        setUpColorBar();
        // A limit of 2 pages on each side of the current one keeps all three tab fragments alive
        // while swiping.
        vpSquare.setOffscreenPageLimit(2);

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            CommentsFragment fragment = CommentsFragment.newInstance(sortType[i]);
            fragments.add(fragment);
        }

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabSquare, vpSquare);
        indicatorViewPager.setAdapter(new PageIndicatorAdapter(getChildFragmentManager(), fragments, tabs));
    }

    private void setUpColorBar() {
        int selectedColor = ContextCompat.getColor(getContext(), R.color.white);
        int unSelectedColor = ContextCompat.getColor(getContext(), isDefaultSkin ? R.color.square_tab_uncheck_text_color : R.color.square_tab_uncheck_text_color_night);
        // Selected text is size 18 and unselected 16. The listener is replaced on each call, so a
        // skin change takes effect.
        tabSquare.setOnTransitionListener(new OnTransitionTextListener().setColor(selectedColor, unSelectedColor)
                .setSize(18, 16));

        // The indicator bar uses the selected colour and is 2dp thick and 24dp wide, converted to
        // pixels.
        ColorBar scrollBar = new ColorBar(getContext(), selectedColor, DisplayUtil.dip2px(getContext(), 2));
        scrollBar.setWidth(DisplayUtil.dip2px(getContext(), 24));
        tabSquare.setScrollBar(scrollBar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(Event.ChangeSkin skin) {
        Log.e("leibown", "onSkinChanged:" + skin.isDefault);
        isDefaultSkin = skin.isDefault;
        setUpColorBar();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @OnClick(R.id.ll_submit)
    public void onClick() {
        if (UserManager.get().isLoginIfNotToLoginActivity()) {
            startNext(SubmitDynamicActivity.class);
        }
    }
}
