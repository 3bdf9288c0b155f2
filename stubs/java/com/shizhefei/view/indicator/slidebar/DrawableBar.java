/* Stand-in for com.shizhefei.view.indicator.slidebar.DrawableBar (shizhefei ViewPagerIndicator), which is not served: only the members this app calls. */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/** A bar drawn with a drawable at its intrinsic size (the tab's size where it has none). */
public class DrawableBar implements ScrollBar {

    private final View view;
    private final Drawable drawable;

    public DrawableBar(Context context, int drawableId) {
        this(context, ContextCompat.getDrawable(context, drawableId));
    }

    public DrawableBar(Context context, Drawable drawable) {
        this.drawable = drawable;
        this.view = new View(context);
        view.setBackground(drawable);
    }

    @Override
    public int getHeight(int tabHeight) {
        int h = drawable == null ? -1 : drawable.getIntrinsicHeight();
        return h > 0 ? h : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        int w = drawable == null ? -1 : drawable.getIntrinsicWidth();
        return w > 0 ? w : tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }
}
