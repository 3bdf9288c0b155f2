/* Stand-in for com.leibown.library.ChildView (the maker's switcher library, which is not served): only the members this app calls. */
package com.leibown.library;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * One page of a {@link ViewSwitcher}: a view, or a fragment and the frame that holds its view.
 */
public class ChildView {
    private final View view;
    private final Fragment fragment;

    public ChildView(View view, Fragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    /** The page's view in the switcher (for a fragment: its frame). */
    public View getView() {
        return view;
    }

    /** The page's fragment, or null for a plain view. */
    public Fragment getFragment() {
        return fragment;
    }
}
