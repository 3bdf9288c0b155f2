/* Stand-in for com.shizhefei.view.indicator.slidebar.ColorBar (shizhefei ViewPagerIndicator), which is not served: only the members this app calls. */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

/** A plain colour bar; its width is the tab's width unless setWidth gives one. */
public class ColorBar implements ScrollBar {

    private final View view;
    private int color;
    private int height;
    private int width;

    public ColorBar(Context context, int color, int height) {
        this.view = new View(context);
        this.height = height;
        setColor(color);
    }

    public ColorBar setColor(int color) {
        this.color = color;
        view.setBackgroundColor(color);
        return this;
    }

    public int getColor() {
        return color;
    }

    public ColorBar setWidth(int width) {
        this.width = width;
        return this;
    }

    public ColorBar setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height == 0 ? tabHeight : height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return width == 0 ? tabWidth : width;
    }

    @Override
    public View getSlideView() {
        return view;
    }
}
