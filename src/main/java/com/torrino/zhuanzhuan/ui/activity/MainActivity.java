/*
 * Main screen with four bottom tabs that switch between home, square, message and mine fragments
 * held by a ViewSwitcher. initViews builds the tab bar in code, adds the fragments in the same
 * order as the tab arrays, starts loading an interstitial ad that shows itself once loaded, and
 * applies the current skin. loadData requests the system config, shows a last-watched banner for
 * logged-in users that hides after five seconds, and checks for an update. Skin events from
 * EventBus and system night-mode changes recolour the bars, onResume refreshes the message tab on
 * returns, and back must be pressed twice within one second to leave.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.ToastUtils;
import com.leibown.library.ChildView;
import com.leibown.library.OnChangedListener;
import com.leibown.library.SwitcherHelper;
import com.leibown.library.ViewSwitcher;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmInterstitialAd;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.zhuanzhuan.Event;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.EpisodesEntity;
import com.torrino.zhuanzhuan.entity.SystemConfigEntity;
import com.torrino.zhuanzhuan.entity.VersionEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.ui.fragmet.HomeFragment;
import com.torrino.zhuanzhuan.ui.fragmet.MessageCenterFragment;
import com.torrino.zhuanzhuan.ui.fragmet.MineFragment;
import com.torrino.zhuanzhuan.ui.fragmet.SquareFragment;
import com.torrino.zhuanzhuan.utils.ADUtils;
import com.torrino.zhuanzhuan.utils.SkinUtils;
import com.torrino.zhuanzhuan.utils.SystemConfigUtils;
import com.torrino.zhuanzhuan.widget.MainTabItemView;
import com.torrino.zhuanzhuan.widget.dialog.UpdateDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends HDBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_history)
    LinearLayoutCompat llHistory;
    /**
     * Found with findViewById in initViews rather than bound by ButterKnife.
     */
    private ViewSwitcher viewSwitcher;
    private LinearLayoutCompat llTab;
    /**
     * The first onResume follows initial loading, so it is skipped and only later resumes refresh
     * messages.
     */
    private boolean isFirst = true;
    /**
     * tabs and icons are parallel arrays: index i gives one tab's label and icon and also the
     * fragment index passed to showAt.
     */
    private String[] tabs = {"首页", "广场", "消息", "我的"};
    private int[] icons = {R.drawable.selector_tab_home, R.drawable.selector_tab_guangchang, R.drawable.selector_tab_msg, R.drawable.selector_tab_me};
    private SwitcherHelper switcherHelper;
    /**
     * Kept so onResume can refresh messages when the user returns.
     */
    private MessageCenterFragment messageCenterFragment;
    /**
     * True for one second after a first back press; a second press in that window exits.
     */
    private boolean isDoubleBack = false;
    private SjmInterstitialAd interstitialAd;


    @Override
    protected void initViews() {
        super.initViews();
        hideActionBar();
        // Any exception from ad setup is caught and printed so the tab and fragment setup below
        // still runs.
        try {
            interstitialAd = ADUtils.getInsertAd(this, new SjmInterstitialAdListener() {

                @Override
                public void onSjmAdError(SjmAdError error) {
                    Log.e("appdebug", "onSjmAdError");
                }

                @Override
                public void onSjmAdLoaded() {
                    // The ad is shown as soon as it finishes loading, without waiting for a user
                    // action.
                    interstitialAd.showAd();
                    Log.e("appdebug", "onSjmAdLoaded");
                }

                @Override
                public void onSjmAdShow() {
                    Log.e("appdebug", "onSjmAdShow");
                }

                @Override
                public void onSjmAdClicked() {
                    Log.e("appdebug", "onSjmAdClicked");
                }

                @Override
                public void onSjmAdClosed() {
                    Log.e("appdebug", "onSjmAdClosed");

                }
            });
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewSwitcher = findViewById(R.id.vs_home);
        llTab = findViewById(R.id.ll_tab);

        // The helper must exist before initTabAndFragment, which adds the fragments to it.
        switcherHelper = viewSwitcher.getSwitcherHelper();
        initTabAndFragment();

        // The current skin is applied directly at startup; later changes reach onSkinChanged
        // through EventBus.
        onSkinChanged(new Event.ChangeSkin(SkinUtils.isDefaultSkin));
    }

    private void initTabAndFragment() {
        // Clears the bar first so each run leaves exactly one item per entry in tabs.
        llTab.removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            MainTabItemView mainTabItemView = new MainTabItemView(this);
            mainTabItemView.setText(tabs[i]);
            mainTabItemView.setTag(tabs[i]);
            mainTabItemView.setSrc(icons[i]);
            mainTabItemView.setColor(R.color.selector_main_tab_text_color_night);
            // Zero width with weight 1 gives each item an equal share; with four tabs each takes a
            // quarter of the bar.
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            mainTabItemView.setLayoutParams(layoutParams);
            // A final copy of i lets each listener remember its own tab index.
            final int tabIndex = i;
            mainTabItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switcherHelper.showAt(tabIndex);
                }
            });
            llTab.addView(mainTabItemView);
        }
        // Fragments are added in tab order, so showAt(0..3) matches home, square, message and
        // mine.
        switcherHelper.addView(HomeFragment.newInstance(), getSupportFragmentManager());
        switcherHelper.addView(SquareFragment.newInstance(), getSupportFragmentManager());
        messageCenterFragment = MessageCenterFragment.newInstance();
        switcherHelper.addView(messageCenterFragment, getSupportFragmentManager());
        switcherHelper.addView(MineFragment.newInstance(), getSupportFragmentManager());
        // Tab highlighting is driven from onShow, so a tab click only changes its selected state
        // once the switcher shows the page.
        switcherHelper.setOnChangedListener(new OnChangedListener() {
            @Override
            public void onShow(int i, ChildView childView) {
                onTabChange(i);
            }

            @Override
            public void onAdd(int i, ChildView childView) {

            }

            @Override
            public void onHide(int i, ChildView childView) {

            }

            @Override
            public void onRemoved(int i, ChildView childView) {

            }
        });
        // The first item starts selected to match the initial home page.
        llTab.getChildAt(0).setSelected(true);
    }

    private void onTabChange(int index) {
        // All items are cleared before one is selected, so exactly one is highlighted; index must
        // be below the child count or getChildAt returns null.
        for (int i = 0; i < llTab.getChildCount(); i++) {
            llTab.getChildAt(i).setSelected(false);
        }
        llTab.getChildAt(index).setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            messageCenterFragment.refreshData();
        }

    }

    /**
     * Finds the message tab by its tag "消息" and sets its badge count; if no item has that tag
     * nothing changes.
     */
    public void setMessageCount(int num) {
        for (int i = 0; i < llTab.getChildCount(); i++) {
            String tag = (String) llTab.getChildAt(i).getTag();
            if (TextUtils.equals(tag, "消息")) {
                ((MainTabItemView) llTab.getChildAt(i)).setMessageNum(num);
                break;
            }
        }
    }

    @Override
    protected void loadData() {
        SystemConfigUtils.getSystemConfig(this, new CallBack<SystemConfigEntity>() {
            @Override
            public void onCallBack(SystemConfigEntity entity) {

            }
        });
        // Last-watched history is only requested when logged in; otherwise the banner stays
        // hidden.
        if (UserManager.get().isLogin()) {
            RetrofitManager.getInstance().create(HttpService.class).getLastHistory()
                    .compose(new HttpTransformer<Root<EpisodesEntity>>(this))
                    .subscribe(new HttpObserver<EpisodesEntity>(this) {
                        @Override
                        public void onSuccess(Root<EpisodesEntity> root) {
                            EpisodesEntity entity = root.getData();
                            // A null entity means no history, so the banner is hidden.
                            if (entity == null) {
                                llHistory.setVisibility(View.GONE);

                            } else {
                                llHistory.setVisibility(View.VISIBLE);
                                tvTitle.setText("上次观看 " + entity.getMovies_name() + " " + entity.getEpisodes_name() + " " + entity.getWatch_time_str());
                                // The entity is stored as the title's tag so the continue click
                                // can read it back.
                                tvTitle.setTag(entity);
                                // The banner hides itself after 5000 ms even if the user does
                                // nothing.
                                Observable.timer(5000, TimeUnit.MILLISECONDS)
                                        .compose(new HttpTransformer<Long>(MainActivity.this))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                llHistory.setVisibility(View.GONE);
                                            }
                                        });
                            }
                        }
                    });

        } else {
            llHistory.setVisibility(View.GONE);
        }
        // The update check runs whether or not the user is logged in.
        getUpdate();
    }

    private void getUpdate() {
        RetrofitManager.getInstance().create(HttpService.class).getAppUpdate()
                .compose(new HttpTransformer<Root<VersionEntity>>(this))
                .subscribe(new HttpObserver<VersionEntity>(this) {
                    @Override
                    public void onSuccess(Root<VersionEntity> root) {
                        VersionEntity entity = root.getData();

                        // 9 is the version code of this build
                        if (entity.getVersionCode() > 9) {
                            // The dialog appears only when the server's version code is strictly
                            // greater; an equal or lower code shows nothing.
                            new UpdateDialog(MainActivity.this, entity).show();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(Event.ChangeSkin changeSkinEvent) {
        Log.e("appdebug",    "onSkinChanged:"+changeSkinEvent.isDefault);
        if (changeSkinEvent.isDefault) {
            getWindow().setNavigationBarColor(Color.WHITE);
            llTab.setBackgroundColor(Color.WHITE);
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);
            llTab.setBackgroundColor(Color.parseColor("#FF17181A"));
        }
    }

    public void setCurrentItem(int index) {
        // index uses the same 0–3 order as the tabs; onShow then updates the highlighted tab.
        switcherHelper.showAt(index);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only when following the system: night mode on selects the non-default skin, night mode
        // off the default, and an undefined mode leaves the skin unchanged.
        if (SkinUtils.isFollowSystem) {
            int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;

            switch (uiMode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    SkinUtils.changeSkin(false);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    SkinUtils.changeSkin(true);
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.iv_main_close, R.id.tv_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_main_close:
                llHistory.setVisibility(View.GONE);
                break;
            case R.id.tv_continue:
                // The tag set in loadData supplies the ids and watch time passed to the player
                // screen.
                EpisodesEntity episodesEntity = (EpisodesEntity) tvTitle.getTag();
                ActivityJumpManager.startPlayActivity(this, episodesEntity.getPlayers_id(), episodesEntity.getMovies_id(), episodesEntity.getEpisodes_id(), episodesEntity.getWatch_time());
                llHistory.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true registers this activity with EventBus so onSkinChanged receives skin
        // events.
        return true;
    }

    @Override
    public int getResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        // First press shows a toast and sets the flag; a one-second timer clears it. A second
        // press at 0.6 s exits, one at 1.2 s only repeats the toast.
        if (isDoubleBack) {
            super.onBackPressed();
        } else {
            ToastUtils.show("再按一次退回主页面");
            isDoubleBack = true;
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .compose(new HttpTransformer<Long>(this))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            isDoubleBack = false;
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies the Umeng analytics agent after the activity's own teardown has run.
        MobclickAgent.onKillProcess(this);
    }
}
