/* Stand-in for com.leibown.base.widget.swipe.OnSimpleLoadListener (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.widget.swipe;

/**
 * Callbacks of a {@link SwipeRecyclerView}: pull-to-refresh, load-more at the end of the list, and
 * the retry button of the error view.
 */
public abstract class OnSimpleLoadListener {
    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    protected void onReRequest() {
    }
}
