/* Stand-in for com.shizhefei.view.indicator.slidebar.ScrollBar (shizhefei ViewPagerIndicator), which is not served: only the members this app calls. */
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

/** The bar drawn under the current tab; the indicator sizes and draws its slide view. */
public interface ScrollBar {

    /** Height in px for a tab of the given height. */
    int getHeight(int tabHeight);

    /** Width in px for a tab of the given width. */
    int getWidth(int tabWidth);

    View getSlideView();
}
