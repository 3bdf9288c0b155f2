/*
 * Result screen for one keyword, showing the keyword as its title and splitting results into tabs:
 * one per movie channel, plus a leading all-channels tab. initViews reads the keyword from the
 * launching intent and wires the status view's retry button to loadData. On success, loadData
 * builds tabs from the channel list and calls initTabs, which creates one MovieListFragment per
 * tab and attaches them to the pager and its indicator. Skin-change events update the unselected
 * tab colour by rebuilding the transition listener.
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

import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.status.SwipeStatusViewContainer;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.torrino.zhuanzhuan.Event;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.ChannelEntity;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.ui.adapter.MovieListAdapter;
import com.torrino.zhuanzhuan.ui.adapter.PageIndicatorAdapter;
import com.torrino.zhuanzhuan.ui.fragmet.MovieListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultActivity extends HDBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_search_result)
    ScrollIndicatorView tabSearchResult;
    @BindView(R.id.vp_search_result)
    ViewPager vpSearchResult;

    private String keyword;
    /**
     * Starts as the default skin and follows onSkinChanged.
     */
    private boolean isDefaultSkin = true;

    /**
     * Channels shown as tabs. The field stays null until the first successful loadData, and
     * initTabs reads it, so it must not run before then.
     */
    ChannelEntity[] tabs;

    @Override
    protected void initViews() {
        super.initViews();
        setEmptyText("暂无数据");
        setErrorText("网络错误，刷新试试");
        ((SwipeStatusViewContainer) getStatusViewContainer()).setButtonText("立即刷新");
        ((SwipeStatusViewContainer) getStatusViewContainer()).setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the whole channel request again, and on success the tabs and pager
                // adapter are built afresh.
                loadData();
            }
        });
        // The keyword is read before any tabs exist, because initTabs passes it to every fragment.
        keyword = getIntent().getStringExtra("keyword");
        showStatusBar();
        hideActionBar();
        tvTitle.setText(keyword);
    }

    private void initTabs() {
        setUpColorBar();
        // Keeps up to two pages on each side of the current one alive. With the all tab plus two
        // channels, all three fragments stay created.
        vpSearchResult.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        String[] channels = new String[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            channels[i] = tabs[i].getChannel_name();
            // Each fragment gets the keyword and its tab's channel id, which is 0 for the leading
            // all tab.
            MovieListFragment movieListFragment = MovieListFragment.newInstance(keyword, tabs[i].getChannel_id());
            fragments.add(movieListFragment);
            movieListFragment.setOnCoverItem(new MovieListAdapter.OnCoverItem() {
                @Override
                public void onConvert(BaseViewHolder helper, MovieEntity item) {

                }
            });
        }
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabSearchResult, vpSearchResult);
        PageIndicatorAdapter pageIndicatorAdapter = new PageIndicatorAdapter(getSupportFragmentManager(), fragments, channels);
        indicatorViewPager.setAdapter(pageIndicatorAdapter);
    }

    private void setUpColorBar() {
        int selectColor = ContextCompat.getColor(this, R.color.main_color);
        // The selected colour is always the main colour. The unselected colour follows the skin
        // flag, which is why a skin change calls this method again.
        int normalColor = ContextCompat.getColor(this, isDefaultSkin ? R.color.home_tab_uncheck_text_color : R.color.home_tab_uncheck_text_color_night);

        OnTransitionTextListener onTransitionTextListener = new OnTransitionTextListener() {
            @Override
            public void onTransition(View view, int position, float positionOffset) {
                super.onTransition(view, position, positionOffset);
                TextView textView = getTextView(view, position);
                // An offset of exactly 1 bolds the tab. Any other value resets it to normal, and
                // the typeface is set only when it is not already the normal default.
                if (positionOffset == 1) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (textView.getTypeface() != Typeface.defaultFromStyle(Typeface.NORMAL)) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        };
        // Selected tabs are drawn at size 18 and unselected ones at 16, alongside the colours
        // above.
        onTransitionTextListener.setColor(selectColor, normalColor).setSize(18, 16);
        tabSearchResult.setOnTransitionListener(onTransitionTextListener);
        DrawableBar drawableBar = new DrawableBar(this, R.drawable.shape_indicator);
        tabSearchResult.setScrollBar(drawableBar);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(Event.ChangeSkin changeSkin) {
        Log.e("leibown", "onSkinChanged:" + changeSkin.isDefault);
        // Only the tab styling is redone; the pages and their fragments are left as they are.
        isDefaultSkin = changeSkin.isDefault;
        setUpColorBar();
    }

    @Override
    protected void loadData() {
        RetrofitManager.getInstance().create(HttpService.class).getMoviesChannel(1)
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<ListRoot<ChannelEntity>>(true, this) {
                    @Override
                    public void onSuccess(Root<ListRoot<ChannelEntity>> root) {
                        List<ChannelEntity> channelList = root.getData().getList();
                        // One extra slot holds a synthetic all tab with channel id 0 at index 0,
                        // and the server's channels follow in order. Three channels give four
                        // tabs.
                        tabs = new ChannelEntity[channelList.size() + 1];
                        ChannelEntity channelEntity = new ChannelEntity();
                        channelEntity.setChannel_name("全部");
                        channelEntity.setChannel_id(0);
                        tabs[0] = channelEntity;
                        for (int i = 0; i < channelList.size(); i++) {
                            tabs[i + 1] = channelList.get(i);
                        }
                        initTabs();
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.activity_search_result;
    }

    @OnClick({R.id.ll_container, R.id.tv_cancel, R.id.ll_bottom})
    @Override
    public void onClick(View view) {
        // ll_container opens the search screen again, ll_bottom opens AskMovieActivity, and the
        // cancel label closes this screen.
        switch (view.getId()) {
            case R.id.ll_container:
                startNext(SearchActivity.class);
                break;
            case R.id.ll_bottom:
                startNext(AskMovieActivity.class);
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
