/*
 * Shows one movie list screen. It reads the origin code, channel id and title from the launching
 * intent, sets the title, and puts a list fragment built from the two numbers into the container.
 * Missing numeric extras default to 0.
 */
package com.torrino.zhuanzhuan.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.ui.fragmet.MovieListFragment;

/**
 * 影片列表
 */
public class MovieListActivity extends HDBaseActivity {

    @Override
    protected void initViews() {
        super.initViews();
        int fromWhere = getIntent().getIntExtra("fromWhere", 0);
        int channelId = getIntent().getIntExtra("channel_id", 0);
        setTitle(getIntent().getStringExtra("title"));
        MovieListFragment movieListFragment = MovieListFragment.newInstanceFromHome(fromWhere, channelId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_container, movieListFragment);
        // commitNow runs the transaction right away, so the fragment is attached before initViews
        // returns.
        fragmentTransaction.commitNow();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getResId() {
        return R.layout.activity_movie_list;
    }
}
