/*
 * Shows the user's followed movies in one list fragment, built with code 4 and the current user's
 * id. The right title text toggles the fragment's edit mode. The fragment's delete callback hands
 * its list to delete, which joins the selected ids, sends one batch removal request, and notifies
 * the fragment on success.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.MovieEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.ui.fragmet.MovieListFragment;

import java.util.List;

/**
 * 我的追更
 */
public class MyFollowActivity extends HDBaseActivity {


    private MovieListFragment movieListFragment;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("我的追更");
        setRightText("编辑");
        setRightTextColor(Color.WHITE);
        movieListFragment = MovieListFragment.newInstance(4, UserManager.get().getUserId());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_container, movieListFragment);
        fragmentTransaction.commit();
        // The callback is set on the fragment object itself, so it does not depend on the
        // asynchronous commit having attached the fragment yet.
        movieListFragment.setOnDeleteCallBack(new CallBack<List<MovieEntity>>() {
            @Override
            public void onCallBack(List<MovieEntity> movies) {
                delete(movies);
            }
        });
    }

    private void delete(List<MovieEntity> movies) {
        // Only selected entries are joined, with a comma before every id except the first; for
        // example, if only movies 7 and 9 are selected, the result is "7,9".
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
        // and notifyDeleteSuccess is called on the fragment.
        RetrofitManager.getInstance().create(HttpService.class)
                .batchDelUserWatching(ids.toString())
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

    @Override
    protected void loadData() {

    }

    @Override
    public void clickRightText(View v) {
        // The label follows the mode after toggling: 取消 while editing, 编辑 when not.
        movieListFragment.setEditModel(!movieListFragment.isEditModel());
        setRightText(movieListFragment.isEditModel() ? "取消" : "编辑");
    }

    @Override
    public int getResId() {
        return R.layout.activity_my_follow;
    }
}
