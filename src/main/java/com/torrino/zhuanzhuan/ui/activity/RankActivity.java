/*
 * Builds a ranking screen whose tabs come from a channel list fetched in loadData. On success the
 * channels are copied into tabs, and initTabs creates one RankFragment page per channel behind a
 * scrolling tab indicator. setUpColorBar styles that indicator, and it runs again whenever a
 * skin-change event arrives. Clicking the ranking switcher cycles through three ranking types,
 * pushes the new type to every page, and updates the label.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.torrino.zhuanzhuan.Event;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ChannelEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.ui.adapter.PageIndicatorAdapter;
import com.torrino.zhuanzhuan.ui.fragmet.RankFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankActivity extends HDBaseActivity {

    /**
     * Labels shown in tvRank, indexed by rankTypePos; the modulo 3 in onClick relies on there
     * being exactly three of them.
     */
    private final String[] rankType = {"日排行", "周排行", "月排行"};
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tab_rank)
    ScrollIndicatorView tabRank;
    @BindView(R.id.vp_rank)
    ViewPager vpRank;
    /**
     * Stays null until the channel request succeeds, so initTabs may only run from onSuccess.
     */
    ChannelEntity[] tabs;
    private int rankTypePos = 0;
    /**
     * Starts true and changes only through onSkinChanged; it selects the colour of unselected tab
     * text.
     */
    private boolean isDefaultSkin = true;
    /**
     * Holds one RankFragment per channel, in the same order as tabs; onClick casts every entry to
     * RankFragment.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
    }

    private void initTabs() {
        setUpColorBar();
        String[] tabTitles = new String[tabs.length];

        // Clearing first keeps the list matching the fresh tabs array if channels load again.
        fragments.clear();
        for (int i = 0; i < tabs.length; i++) {
            tabTitles[i] = tabs[i].getChannel_name();
            fragments.add(RankFragment.newInstance(tabs[i].getChannel_id()));
        }

        // With the limit set to the channel count, the ViewPager keeps every page alive instead of
        // dropping pages the user has scrolled away from.
        vpRank.setOffscreenPageLimit(tabs.length);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabRank, vpRank);
        indicatorViewPager.setAdapter(new PageIndicatorAdapter(getSupportFragmentManager(), fragments, tabTitles));
    }

    /**
     * Installs a new transition listener and scroll bar each time it runs, so the colours follow
     * isDefaultSkin as it is at that moment.
     */
    private void setUpColorBar() {

        int selectColor = ContextCompat.getColor(this, R.color.main_color);
        int unSelectColor = ContextCompat.getColor(this,
                isDefaultSkin ? R.color.home_tab_uncheck_text_color : R.color.home_tab_uncheck_text_color_night);
        tabRank.setOnTransitionListener(new OnTransitionTextListener() {
            @Override
            public void onTransition(View view, int position, float selectPercent) {
                super.onTransition(view, position, selectPercent);
                TextView textView = getTextView(view, position);
                // Only a fully selected tab (percent exactly 1) turns bold; any partial transition
                // reverts to normal, and the typeface check skips redundant setTypeface calls.
                if (selectPercent == 1) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (textView.getTypeface() != Typeface.defaultFromStyle(Typeface.NORMAL)) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }.setColor(selectColor, unSelectColor).setSize(16f, 16f));


        DrawableBar drawableBar = new DrawableBar(this, R.drawable.shape_indicator);
        tabRank.setScrollBar(drawableBar);
    }

    @Override
    protected void loadData() {
        // Requests the channel list with argument 1. Only a successful response builds the tabs;
        // on failure tabs stays null and no pages exist.
        RetrofitManager.getInstance().create(HttpService.class).getMoviesChannel(1)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<ChannelEntity>>(this) {
                    @Override
                    public void onSuccess(Root<ListRoot<ChannelEntity>> root) {
                        List<ChannelEntity> channelEntities = root.getData().getList();
                        tabs = new ChannelEntity[channelEntities.size()];
                        for (int i = 0; i < channelEntities.size(); i++) {
                            tabs[i] = channelEntities.get(i);
                        }
                        initTabs();
                    }
                });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(Event.ChangeSkin event) {
        Log.e("leibown", "onSkinChanged:" + event.isDefault);
        this.isDefaultSkin = event.isDefault;
        setUpColorBar();
    }

    @Override
    public int getResId() {
        return R.layout.activity_rank;
    }

    @OnClick(R.id.ll_ranck)
    public void onClick() {
        // Cycles 0, 1, 2, 0. For example, from 2 a click gives 3 % 3 = 0, so every page receives
        // type 1 and the label becomes rankType[0]. Before channels load the list is empty, so
        // only the label changes.
        rankTypePos++;
        rankTypePos %= 3;
        for (Fragment fragment : fragments) {
            ((RankFragment) fragment).setRanking_type(rankTypePos + 1);
        }
        tvRank.setText(rankType[rankTypePos]);
    }

}
