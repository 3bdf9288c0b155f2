/*
 * Shows the current user's film lists by adding a FilmListFragment, built with code 3 and the
 * user's id, into the container. commit is asynchronous, so the fragment attaches after initViews
 * returns.
 */
package com.torrino.zhuanzhuan.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.leibown.base.manager.UserManager;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.ui.fragmet.FilmListFragment;

/**
 * 我的片单
 */
public class MyFilmActivity extends HDBaseActivity {



    @Override
    protected void initViews() {
        super.initViews();
        setTitle("我的片单");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_container, FilmListFragment.newInstance(3, UserManager.get().getUserId()));
        fragmentTransaction.commit();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getResId() {
        return R.layout.activity_my_film;
    }
}
