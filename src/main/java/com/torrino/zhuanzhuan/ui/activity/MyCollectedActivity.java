/*
 * Shows the user's collections in two swipeable tabs, a movie list and a film list, both built
 * with code 2 and the current user's id. The right title text toggles the movie tab's edit mode.
 * When that fragment reports a delete, delete joins the selected movie ids, sends them in one
 * batch cancel request, and tells the fragment the delete succeeded. movieListFragment is created
 * in initTabs, which runs inside initViews before clickRightText or delete can use it.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.ui.adapter.PageIndicatorAdapter;
import com.torrino.zhuanzhuan.ui.fragmet.FilmListFragment;
import com.torrino.zhuanzhuan.ui.fragmet.MovieListFragment;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectedActivity extends HDBaseActivity {


    @BindView(R.id.tab_collected) ScrollIndicatorView tabCollected;
    @BindView(R.id.vp_collected) ViewPager vpCollected;

    private MovieListFragment movieListFragment;
    /**
     * These are the tab titles, and their order must match the order in which initTabs adds the
     * fragments.
     */
    String[] tabs = new String[]{"收藏", "片单"};

    @Override
    protected void initViews() {
        super.initViews();
        initTabs();
        setTitle("我的收藏");
        setRightText("编辑");
        setRightTextColor(Color.WHITE);
    }

    private void initTabs() {
        setUpColorBar();
        // A limit of 2 keeps up to two pages on each side alive, so with two tabs neither fragment
        // is destroyed while swiping.
        vpCollected.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        movieListFragment = MovieListFragment.newInstance(2, UserManager.get().getUserId());
        // The callback receives the fragment's list, and delete itself picks out the entries
        // marked selected.
        movieListFragment.setOnDeleteCallBack(new CallBack<List<MovieEntity>>() {
            @Override
            public void onCallBack(List<MovieEntity> movies) {
                delete(movies);
            }
        });
        fragments.add(movieListFragment);
        fragments.add(FilmListFragment.newInstance(2, UserManager.get().getUserId()));
        // Links the tab strip and the pager so that taps and swipes stay in step;
        // PageIndicatorAdapter pairs fragments with tab titles by index.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabCollected, vpCollected);
        indicatorViewPager.setAdapter(new PageIndicatorAdapter(getSupportFragmentManager(), fragments, tabs));
    }

    private void delete(List<MovieEntity> movies) {
        // Builds a comma-separated id list, adding a comma before every id except the first; for
        // example, selected ids 12 and 34 give "12,34". If nothing is selected, an empty string is
        // sent.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < movies.size(); i++) {
            MovieEntity movieEntity = movies.get(i);
            if (movieEntity.isSelected()) {
                if (!TextUtils.isEmpty(ids)) {
                    ids.append(",");
                }
                ids.append(movieEntity.getMovies_id());
            }
        }
        // A progress bar shows while the request runs. On success the server message is toasted
        // and the movie fragment is told the delete succeeded.
        RetrofitManager.getInstance().create(HttpService.class)
                .batchCancelUserCollect(ids.toString())
                .compose(ProgressTransformer.<Root<List>>applyProgressBar(this))
                .compose(new HttpTransformer<Root<List>>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        ToastUtils.show(root.getMsg());
                        movieListFragment.notifyDeleteSuccess();
                    }
                });
    }

    private void setUpColorBar() {


        int selectColor = ContextCompat.getColor(this, R.color.main_color);
        // The unselected text color depends on SkinUtils.isDefaultSkin and is chosen once, at
        // setup.
        int unSelectColor = ContextCompat.getColor(this, SkinUtils.isDefaultSkin ? R.color.home_tab_uncheck_text_color : R.color.home_tab_uncheck_text_color_night);

        // Both states use size 16, so only the color changes as the selection moves.
        tabCollected.setOnTransitionListener(
                new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(16, 16));
        // The indicator bar uses the selected color and is 2dp tall and 15dp wide.
        ColorBar colorBar = new ColorBar(this, selectColor, DisplayUtil.dip2px(this, 2));
        colorBar.setWidth(DisplayUtil.dip2px(this, 15));
        tabCollected.setScrollBar(colorBar);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void clickRightText(View v) {
        // Toggles edit mode and then reads the new state back to pick the label: 取消 while editing,
        // 编辑 otherwise.
        movieListFragment.setEditModel(!movieListFragment.isEditModel());
        setRightText(movieListFragment.isEditModel() ? "取消" : "编辑");
    }

    @Override
    public int getResId() {
        return R.layout.activity_my_collected;
    }
}
