/* Stand-in for com.leibown.library.OnChangedListener (the maker's switcher library, which is not served): only the members this app calls. */
package com.leibown.library;

/**
 * Changes of a {@link SwitcherHelper}'s pages.
 */
public interface OnChangedListener {
    void onShow(int index, ChildView childView);

    void onAdd(int index, ChildView childView);

    void onHide(int index, ChildView childView);

    void onRemoved(int index, ChildView childView);
}
