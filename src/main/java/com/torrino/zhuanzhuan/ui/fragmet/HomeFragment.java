/*
 * Builds the home screen's channel tab strip and its pager of channel pages. loadData fetches the
 * channel list and puts a local "精选" entry at index 0. It then reads a saved name order from
 * SPUtils under "channels" and hands it to initTabs, which orders the channels, builds one page
 * per tab and binds them to the indicator. The "more" icon sends the current order to
 * TypeGuideActivity, and a RESULT_OK reply is saved under the same key and rebuilds the tabs.
 * EventBus events switch the current page or re-style the tab colors for a new skin.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.SPUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.torrino.zhuanzhuan.Event;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ChannelEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.event.HomeTabChangedEvent;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.ui.activity.DownloadActivity;
import com.torrino.zhuanzhuan.ui.activity.HistoryActivity;
import com.torrino.zhuanzhuan.ui.activity.SearchActivity;
import com.torrino.zhuanzhuan.ui.activity.TypeGuideActivity;
import com.torrino.zhuanzhuan.ui.adapter.PageIndicatorAdapter;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends HDBaseFragment {


    @BindView(R.id.tab_home)
    ScrollIndicatorView tabHome;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    /**
     * Server order with the local "精选" entry at index 0. loadData sets it and initTabs reads it,
     * so initTabs can only run after a successful channel load.
     */
    ChannelEntity[] tabs;
    /**
     * Tags the TypeGuideActivity launch so onActivityResult can tell its reply apart from other
     * results.
     */
    private final int requestCode = 1024;
    /**
     * Order actually shown. It holds the same ChannelEntity objects as tabs, rearranged, and the
     * iv_more click reads their names from it to send the current order.
     */
    private ChannelEntity[] ctabs;
    /**
     * Starts from SkinUtils.isDefaultSkin and is replaced by onSkinChanged. setUpColorBar uses it
     * to choose the day or night color for unselected tabs.
     */
    private boolean isDefaultSkin = SkinUtils.isDefaultSkin;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
        //设置顶部菜单栏占位
        showStatusBar();
    }

    private void initTabs(ArrayList<String> tabsCache) {

        // The channel at this position of tabs (the local "精选") gets HomeChildFragment wherever a
        // reorder puts it. Every other channel gets a HomeItemFragment for its channel id.
        int featuredIndex = 0;
        ctabs = new ChannelEntity[tabs.length];
        // The cache is used only when it holds exactly one name per channel. For example, 5 saved
        // names against 6 channels (a channel added on the server) falls straight back to server
        // order.
        if (tabsCache != null && !tabsCache.isEmpty() && tabsCache.size() == tabs.length) {
            for (int i = 0; i < tabsCache.size(); i++) {
                for (ChannelEntity tab : tabs) {
                    // Matching is by name, so ctabs[i] stays null when no channel carries the i-th
                    // saved name.
                    if (TextUtils.equals(tab.getChannel_name(), tabsCache.get(i))) {
                        ctabs[i] = tab;
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < ctabs.length; i++) {
                ctabs[i] = tabs[i];
            }
        }
        // A cached name that the server no longer has (a renamed channel) leaves a gap, so the
        // server order is used instead.
        if (Arrays.asList(ctabs).contains(null)) {
            ctabs = tabs.clone();
        }

        setUpColorBar();
        // Keeps two pages on each side of the current one alive, so nearby channel pages are not
        // rebuilt while swiping.
        vpHome.setOffscreenPageLimit(2);
        String[] titles = new String[ctabs.length];
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < ctabs.length; i++) {
            titles[i] = ctabs[i].getChannel_name();
            // This is an identity comparison. It works because ctabs holds the very objects in
            // tabs, either matched from them or copied over by reference.
            if (ctabs[i] == tabs[featuredIndex]) {
                fragments.add(HomeChildFragment.newInstance());
            } else {
                fragments.add(HomeItemFragment.newInstance(ctabs[i].getChannel_id()));
            }
        }
        // Each call builds new page fragments and a new adapter, so a reorder replaces every page
        // rather than moving existing ones.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabHome, vpHome);
        PageIndicatorAdapter homeTabAdapter = new PageIndicatorAdapter(getChildFragmentManager(), fragments, titles);
        indicatorViewPager.setAdapter(homeTabAdapter);


        //矫正viewpager
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(new HttpTransformer<>(this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        try {
                            // Runs 500 ms after the rebuild, with the delay bound to this fragment
                            // through HttpTransformer. It puts both the pager and the tab strip
                            // back on the first position so they agree. A failure is only printed.
                            vpHome.setCurrentItem(0);
                            tabHome.setCurrentItem(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Applies the selected and unselected text colors, a text size of 16 in both states,
     * bold-on-select and the drawable scroll bar. onSkinChanged calls it again, so the unselected
     * color follows isDefaultSkin.
     */
    private void setUpColorBar() {

        int selectColor = ContextCompat.getColor(getContext(), R.color.main_color);

        @ColorInt
        int unSelectColor = ContextCompat.getColor(getContext(),
                isDefaultSkin ? R.color.home_tab_uncheck_text_color : R.color.home_tab_uncheck_text_color_night);
        tabHome.setOnTransitionListener(new OnTransitionTextListener() {
            @Override
            public void onTransition(View view, int position, float selectPercent) {
                super.onTransition(view, position, selectPercent);
                TextView textView = getTextView(view, position);
                // Only a fully selected tab (selectPercent exactly 1.0) turns bold. Mid-swipe both
                // tabs are below 1.0 and drop to normal, and the typeface is reset only when it
                // differs.
                if (selectPercent == 1.0) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (textView.getTypeface() != Typeface.defaultFromStyle(Typeface.NORMAL)) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }.setColor(selectColor, unSelectColor).setSize(16, 16));
        DrawableBar drawableBar = new DrawableBar(getContext(), R.drawable.shape_indicator);
        tabHome.setScrollBar(drawableBar);
    }


    @Override
    protected void loadData() {
        RetrofitManager.getInstance().create(HttpService.class)
                .getMoviesChannel(1)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<ChannelEntity>>(true, this) {

                    @Override
                    public void onSuccess(Root<ListRoot<ChannelEntity>> response) {
                        List<ChannelEntity> data = response.getData().getList();
                        // Reserves one extra slot. For example, 4 server channels give a 5-entry
                        // array with "精选" at 0 and the server channels at 1 to 4. Only the local
                        // entry's name is set.
                        tabs = new ChannelEntity[data.size() + 1];
                        ChannelEntity channelEntity = new ChannelEntity();
                        channelEntity.setChannel_name("精选");
                        tabs[0] = channelEntity;
                        for (int i = 0; i < data.size(); i++) {
                            tabs[i + 1] = data.get(i);
                        }

                        //读取缓存的频道排序
                        ArrayList<String> tabsCache = null;
                        // A parse failure is swallowed and leaves tabsCache null, so initTabs
                        // falls back to server order.
                        try {
                            String cache = SPUtils.getInstance().getString("channels");
                            tabsCache = new Gson().fromJson(cache, new TypeToken<ArrayList<String>>() {
                            }.getType());
                        } catch (Exception e) {
                        }
                        initTabs(tabsCache);
                    }

                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabChanged(HomeTabChangedEvent event) {
        // event.pos is used directly as a page index in the displayed order.
        vpHome.setCurrentItem(event.pos);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(Event.ChangeSkin skin) {
        Log.e("dev_user", "onSkinChanged:" + skin.isDefault);

        // The flag must be stored before setUpColorBar runs, because that method reads it to pick
        // the unselected color.
        isDefaultSkin = skin.isDefault;
        setUpColorBar();
    }


    @Override
    @OnClick({R.id.ll_search_container, R.id.icon_download, R.id.icon_history, R.id.iv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search_container:
                startNext(SearchActivity.class);
                break;
            case R.id.icon_download:
                startNext(DownloadActivity.class);
                break;
            case R.id.icon_history:

                // 播放记录

                if (UserManager.get().isLoginIfNotToLoginActivity()) {
                    startNext(HistoryActivity.class);
                }
                break;
            case R.id.iv_more:

                //跳转到频道排序页面
                if (ctabs == null || ctabs.length == 0) {
                    return;
                }
                ArrayList<String> tabs = new ArrayList<>();
                for (int i = 0; i < ctabs.length; i++) {
                    tabs.add(ctabs[i].getChannel_name());
                }
                startTypeGuideActivity(tabs);
                break;
        }
    }

    private void startTypeGuideActivity(ArrayList<String> tabs) {
        Intent intent = new Intent(getContext(), TypeGuideActivity.class);
        intent.putExtra("channels", tabs);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned order is saved and applied at once. initTabs still falls back to server
        // order if its size or names do not match.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            ArrayList<String> tabs = (ArrayList<String>) data.getSerializableExtra("channels");
            SPUtils.getInstance().put("channels", new Gson().toJson(tabs));
            initTabs(tabs);
        }
    }

    @Override
    public int getResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
