/*
 * Shows the user's watch history by hosting a MovieListFragment in fl_container and customising it
 * through callbacks instead of owning the list itself. Each row is restyled as a resume entry, a
 * tap opens the player with the saved watch time, and the title bar's right text toggles the
 * fragment's edit mode. When the fragment reports a delete, the selected entries' history ids are
 * joined and sent in one batch request, and the fragment is notified once the server answers with
 * success.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.ui.adapter.MovieListAdapter;
import com.torrino.zhuanzhuan.ui.fragmet.MovieListFragment;

import java.util.List;

/**
 * 历史记录
 */
public class HistoryActivity extends HDBaseActivity {

    /**
     * Created in initViews and used later by delete and clickRightText, so neither path may run
     * before initViews.
     */
    private MovieListFragment movieListFragment;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("历史记录");
        setRightText("编辑");
        setRightTextColor(Color.WHITE);

        movieListFragment = MovieListFragment.newInstance(9);

        // commit() schedules the add rather than running it at once; the listeners below are set
        // on the same instance in this call, before the fragment is shown.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_container, movieListFragment);
        transaction.commit();

        movieListFragment.setOnCoverItem(new MovieListAdapter.OnCoverItem() {
            @Override
            public void onConvert(BaseViewHolder helper, MovieEntity item) {
                // Overrides the shared row layout: the action button reads 继续播放 (continue playing)
                // and the cover is forced to 110 by 147 dp.
                helper.setText(R.id.tv_play_now, "继续播放");
                View imgView = helper.getView(R.id.iv_img);
                ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
                // dip2px converts dp for this screen's density, so the cover keeps one physical
                // size everywhere; requestLayout is needed because the existing params object is
                // edited in place.
                layoutParams.width = DisplayUtil.dip2px(helper.itemView.getContext(), 110);
                layoutParams.height = DisplayUtil.dip2px(helper.itemView.getContext(), 147);
                imgView.requestLayout();
                helper.setVisible(R.id.ll_history, true);
                // Episode name and watch-time text are concatenated with no separator, so any
                // spacing must come from the strings themselves.
                helper.setText(R.id.tv_history, item.getEpisodes_name() + item.getWatch_time_str());
            }
        });

        movieListFragment.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MovieEntity item = (MovieEntity) adapter.getItem(position);
                // The saved watch time goes along with the player, movie and episode ids, so the
                // play screen receives the position as well as the episode.
                ActivityJumpManager.startPlayActivity(HistoryActivity.this, item.getPlayers_id(),
                        item.getMovies_id(), item.getEpisodes_id(), item.getWatch_time());
            }
        });

        // The fragment hands back its whole list; delete picks out the selected entries itself.
        movieListFragment.setOnDeleteCallBack(new CallBack<List<MovieEntity>>() {
            @Override
            public void onCallBack(List<MovieEntity> movies) {
                delete(movies);
            }
        });
    }

    /**
     * Joins the user_history_id of every selected entry with commas, e.g. selected ids 12 and 40
     * give "12,40", and sends that string in one batchDelUserHistory call. Unselected entries are
     * skipped; if none are selected the request still goes out with an empty string.
     */
    private void delete(List<MovieEntity> list) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            MovieEntity movieEntity = list.get(i);
            if (movieEntity.isSelected()) {
                // A comma is added only once the builder already holds an id, so the result has no
                // leading or trailing comma.
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(movieEntity.getUser_history_id());
            }
        }

        HttpService httpService = RetrofitManager.getInstance().create(HttpService.class);
        httpService.batchDelUserHistory(stringBuilder.toString())
                .compose(ProgressTransformer.applyProgressBar(HistoryActivity.this))
                .compose(new HttpTransformer<>(HistoryActivity.this))
                .subscribe(new HttpObserver<List>(HistoryActivity.this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        ToastUtils.show(root.getMsg());
                        // The fragment is notified only from onSuccess, so a failed request sends
                        // it nothing.
                        movieListFragment.notifyDeleteSuccess();
                    }
                });

    }


    @Override
    protected void loadData() {

    }

    @Override
    public int getResId() {
        return R.layout.activity_history;
    }

    @Override
    public void clickRightText(View view) {
        // Flips the fragment's edit mode, then reads it back for the label: 取消 (cancel) while
        // editing, 编辑 (edit) otherwise.
        movieListFragment.setEditModel(!movieListFragment.isEditModel());
        setRightText(movieListFragment.isEditModel() ? "取消" : "编辑");
    }

}
