/*
 * Shared base fragment whose initViews applies the app's action bar background, status bar
 * background and title text style; FeedBackFragment, FeedBackFragment2 and FilmListFragment call
 * it before their own setup.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import com.leibown.base.http.fragment.BaseFragment;
import com.torrino.zhuanzhuan.R;

public abstract class HDBaseFragment extends BaseFragment {
    @Override
    protected void initViews() {
        setActionBarBackgroundResource(R.drawable.action_bar_bg);
        setStatusBarBackgroundResource(R.drawable.action_bar_bg);
        settTitleTextAppearance(R.style.title_color);
    }
}
