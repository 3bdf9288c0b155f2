/*
 * Hosts the lower area of the play screen: a two-tab pager with a detail page and a discussion
 * page, plus the barrage controls. Movie details pushed in through onMovieDetailsChanged are
 * forwarded to both child fragments and to the comment count label. A callback registered with the
 * shared PlayManager in initViews keeps the barrage buttons in step with the player, and onDestroy
 * unregisters it.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.manager.UserManager;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MovieDetailEntity;
import com.torrino.zhuanzhuan.manager.OnMovieDetailsChanged;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.play.SimplePlayCallBack;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.ui.adapter.PageIndicatorAdapter;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayFragment extends HDBaseFragment implements OnMovieDetailsChanged {

    @BindView(R.id.tab_play)
    ScrollIndicatorView tabPlay;

    @BindView(R.id.vp_play)
    ViewPager vpPlay;

    @BindView(R.id.tv_discuss)
    TextView tvDiscuss;

    /**
     * Tab titles, in the same order as the fragments added in initTabs.
     */
    String[] tabs = {"详情","讨论"};

    private PlayDetailFragment playDetailFragment;

    private PlayDiscussFragment playDiscussFragment;

    @BindView(R.id.tv_send_barrage)
    TextView tvSendBarrage;

    @BindView(R.id.iv_change_barrage)
    ImageView ivChangeBarrage;

    MovieDetailEntity detail;

    /**
     * Kept as a field so onDestroy can unregister the same instance that was registered.
     */
    private SimplePlayCallBack onPlayCallBack;

    public static PlayFragment newInstance() {
        return new PlayFragment();
    }

    @Override
    public int getResId() {
        return R.layout.fragment_play;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTabs();
        onPlayCallBack = new SimplePlayCallBack() {
            @Override
            public void onBarrageEnableChanged(boolean isBarrageEnable) {
                tvSendBarrage.setVisibility(isBarrageEnable ? View.VISIBLE : View.GONE);
                if (!isBarrageEnable) {
                    ivChangeBarrage.setBackgroundDrawable(null);
                } else {
                    ivChangeBarrage.setBackgroundResource(R.drawable.shape_danmu_btn_bg);
                }
                ivChangeBarrage.setSelected(isBarrageEnable);
            }
        };
        PlayManager.getInstance().setOnPlayCallBack(onPlayCallBack);
    }

    @Override
    protected void loadData() {

    }

    private void initTabs() {
        setUpColorBar();

        // With only two pages, a limit of 2 keeps both children alive, so the discussion page
        // keeps its list while the detail tab is shown.
        vpPlay.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        playDetailFragment = PlayDetailFragment.newInstance();
        playDiscussFragment = PlayDiscussFragment.newInstance();
        fragments.add(playDetailFragment);
        fragments.add(playDiscussFragment);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabPlay, vpPlay);
        indicatorViewPager.setAdapter(new PageIndicatorAdapter(getChildFragmentManager(),fragments,tabs));
    }

    private void setUpColorBar() {
        // Colours depend on whether the default skin is active, and both text sizes are set to 16.
        int selectedColor = ContextCompat.getColor(getContext(), SkinUtils.isDefaultSkin ?
                R.color.tColor_play_tab_selected : R.color.white);
        int unSelectedColor = ContextCompat.getColor(getContext(),
                SkinUtils.isDefaultSkin ?
                        R.color.home_tab_uncheck_text_color : R.color.home_tab_uncheck_text_color_night);

        tabPlay.setOnTransitionListener(new OnTransitionTextListener() {
            @Override
            public void onTransition(View view, int position, float progress) {
                super.onTransition(view, position, progress);
                TextView textView = getTextView(view, position);
                // A progress of 1 means the tab is fully selected and becomes bold. Any other
                // value resets the text to normal, and the check skips setting a typeface that is
                // already normal.
                if (progress == 1) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    if (textView.getTypeface() != Typeface.defaultFromStyle(Typeface.NORMAL)) {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        }.setColor(selectedColor,unSelectedColor).setSize(16,16));

        DrawableBar drawableBar = new DrawableBar(getContext(), R.drawable.shape_indicator);
        tabPlay.setScrollBar(drawableBar);
    }

    @Override
    public void onMovieDetailsChanged(MovieDetailEntity movieDetail) {
        this.detail = movieDetail;
        playDetailFragment.onMovieDetailsChanged(movieDetail);
        playDiscussFragment.onMovieDetailsChanged(movieDetail);
        tvDiscuss.setText(String.valueOf(movieDetail.getComment_num()));
    }

    @Override
    @OnClick({R.id.tv_send_barrage,R.id.iv_change_barrage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change_barrage:
                // Asks the player for the opposite of the current selected flag, e.g. a selected
                // (on) toggle requests off. The icon changes only when the callback reports the
                // new state.
                PlayManager.getInstance().setBarrageEnable(!ivChangeBarrage.isSelected());
                break;
            case R.id.tv_send_barrage:
                // A guest gets no barrage input; the host activity must be a PlayActivity, which
                // does the sending.
                if (!UserManager.get().isLoginIfNotToLoginActivity()) {
                    return;
                }
                PlayActivity activity = (PlayActivity) getActivity();
                activity.sendBarrage();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayManager.getInstance().removePlayCallBack(onPlayCallBack);
    }
}
