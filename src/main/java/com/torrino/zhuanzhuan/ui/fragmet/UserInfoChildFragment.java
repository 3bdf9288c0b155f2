/*
 * Shows one list of a user profile page; the layout manager and adapter are chosen from the tab
 * label passed to newInstance. The label travels in the fragment arguments under "tab", so it is
 * kept when the framework recreates the fragment. initViews reads the label back and sets up the
 * RecyclerView to match.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.ui.adapter.FilmListAdapter;
import com.torrino.zhuanzhuan.ui.adapter.MovieItemAdapter;
import com.torrino.zhuanzhuan.ui.adapter.MovieListAdapter;
import com.torrino.zhuanzhuan.ui.adapter.SquareListAdapter;

public class UserInfoChildFragment extends HDBaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    public static UserInfoChildFragment newInstance(String tab) {
        UserInfoChildFragment fragment = new UserInfoChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_user_info_child;
    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void initViews() {
        super.initViews();
        // Expects the fragment to have been created through newInstance; otherwise getArguments
        // returns null.
        String tabName = getArguments().getString("tab");
        // In order, the labels map to a two-column grid, a vertical list, a vertical list and a
        // three-column grid. Any other label leaves the RecyclerView with no layout manager or
        // adapter.
        if (TextUtils.equals(tabName, "片单")) {
            rvList.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // Each adapter is created empty and loadData does nothing, so the list starts with no
            // items.
            FilmListAdapter filmListAdapter = new FilmListAdapter();
            rvList.setAdapter(filmListAdapter);
        } else if (TextUtils.equals(tabName, "动态")) {
            rvList.setLayoutManager(new LinearLayoutManager(getContext()));
            SquareListAdapter dynamicAdapter = new SquareListAdapter();
            rvList.setAdapter(dynamicAdapter);
        } else if (TextUtils.equals(tabName, "收藏")) {
            MovieListAdapter movieAdapter = new MovieListAdapter();
            rvList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvList.setAdapter(movieAdapter);
        } else if (TextUtils.equals(tabName, "追剧")) {
            rvList.setLayoutManager(new GridLayoutManager(getContext(), 3));
            MovieItemAdapter movieItemAdapter = new MovieItemAdapter();
            rvList.setAdapter(movieItemAdapter);
        }
    }
}
