/* Stand-in for com.shizhefei.view.indicator.ScrollIndicatorView (shizhefei ViewPagerIndicator), which is not served: only the members this app calls. */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling row of tabs. The tabs share the width equally when they all fit
 * (setSplitAuto), a scroll bar is drawn under the current tab and moves with the pager, and the
 * current tab is scrolled to the middle.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout tabsLayout;
    private final List<View> tabViews = new ArrayList<>();
    private final List<Float> lastPercents = new ArrayList<>();
    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private boolean splitAuto = true;

    private int currentItem = 0;
    private int preSelectItem = -1;
    private int pageState = ViewPager.SCROLL_STATE_IDLE;
    private int scrollPosition = 0;
    private float scrollOffset = 0;

    private final Runnable dataSetObserver = new Runnable() {
        @Override
        public void run() {
            rebuildTabs();
        }
    };

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ------------------------------------------------------------------ Indicator

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unRegisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        rebuildTabs();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
        resetTransitions();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        int count = tabViews.size();
        if (count > 0) {
            item = Math.max(0, Math.min(item, count - 1));
        }
        if (item != currentItem) {
            preSelectItem = currentItem;
            currentItem = item;
        }
        if (pageState == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = currentItem;
            scrollOffset = 0;
        }
        updateTabs();
        scrollToTab(anim);
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public int getPreSelectItem() {
        return preSelectItem;
    }

    @Override
    public View getItemView(int item) {
        return item >= 0 && item < tabViews.size() ? tabViews.get(item) : null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        updateTabs();
        if (pageState != ViewPager.SCROLL_STATE_IDLE || positionOffset == 0) {
            scrollToTab(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pageState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = currentItem;
            scrollOffset = 0;
            updateTabs();
        }
    }

    // ------------------------------------------------------------------ tabs

    private void rebuildTabs() {
        List<View> old = new ArrayList<>(tabViews);
        tabsLayout.removeAllViews();
        tabViews.clear();
        lastPercents.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < old.size() ? old.get(i) : null;
            View view = adapter.getView(i, convertView, tabsLayout);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(v, position);
                }
            });
            LinearLayout.LayoutParams lp;
            ViewGroup.LayoutParams given = view.getLayoutParams();
            if (given instanceof LinearLayout.LayoutParams) {
                lp = (LinearLayout.LayoutParams) given;
            } else if (given instanceof MarginLayoutParams) {
                lp = new LinearLayout.LayoutParams((MarginLayoutParams) given);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            tabsLayout.addView(view, lp);
            tabViews.add(view);
            lastPercents.add(-1f);
        }
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        if (pageState == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = currentItem;
            scrollOffset = 0;
        }
        updateTabs();
        requestLayout();
    }

    private void onTabClick(View view, int position) {
        int pre = currentItem;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(view, position, pre);
        }
        setCurrentItem(position, true);
    }

    private void resetTransitions() {
        for (int i = 0; i < lastPercents.size(); i++) {
            lastPercents.set(i, -1f);
        }
        updateTabs();
    }

    /** Gives each tab its selection percent and selected state, then redraws the bar. */
    private void updateTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            float percent;
            if (scrollOffset > 0) {
                percent = i == scrollPosition ? 1 - scrollOffset : (i == scrollPosition + 1 ? scrollOffset : 0);
            } else {
                percent = i == currentItem ? 1 : 0;
            }
            View tab = tabViews.get(i);
            tab.setSelected(i == currentItem);
            if (onTransitionListener != null && lastPercents.get(i) != percent) {
                lastPercents.set(i, percent);
                onTransitionListener.onTransition(tab, i, percent);
            }
        }
        invalidate();
    }

    /** Left edge and width of the (interpolated) tab under the bar, in content coordinates. */
    private float[] currentTabBounds() {
        if (tabViews.isEmpty()) {
            return null;
        }
        int pos = Math.max(0, Math.min(scrollPosition, tabViews.size() - 1));
        View tab = tabViews.get(pos);
        float left = tabsLayout.getLeft() + tab.getLeft();
        float width = tab.getWidth();
        if (scrollOffset > 0 && pos + 1 < tabViews.size()) {
            View next = tabViews.get(pos + 1);
            float nextLeft = tabsLayout.getLeft() + next.getLeft();
            left += (nextLeft - left) * scrollOffset;
            width += (next.getWidth() - width) * scrollOffset;
        }
        return new float[]{left, width};
    }

    private void scrollToTab(final boolean smooth) {
        if (getWidth() == 0 || tabViews.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() != 0) scrollToTab(false);
                }
            });
            return;
        }
        float[] bounds = currentTabBounds();
        if (bounds == null) return;
        int target = (int) (bounds[0] + bounds[1] / 2 - getWidth() / 2f);
        if (smooth) {
            smoothScrollTo(target, 0);
        } else {
            scrollTo(target, 0);
        }
    }

    // ------------------------------------------------------------------ measure / draw

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean split = false;
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (splitAuto && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && !tabViews.isEmpty()) {
            int total = 0;
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (View tab : tabViews) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : unspecified;
                tab.measure(widthSpec, unspecified);
                total += tab.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            split = total <= available;
        }
        for (View tab : tabViews) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            if (split) {
                lp.width = 0;
                lp.weight = 1;
            } else if (lp.weight != 0) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.weight = 0;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && pageState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTab(false);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null) return;
        float[] bounds = currentTabBounds();
        if (bounds == null || bounds[1] <= 0) return;
        int tabHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int barWidth = scrollBar.getWidth((int) bounds[1]);
        int barHeight = scrollBar.getHeight(tabHeight);
        if (barWidth <= 0 || barHeight <= 0) return;
        View slide = scrollBar.getSlideView();
        if (slide.getWidth() != barWidth || slide.getHeight() != barHeight) {
            slide.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
            slide.layout(0, 0, barWidth, barHeight);
        }
        float left = bounds[0] + (bounds[1] - barWidth) / 2f;
        float top = getHeight() - getPaddingBottom() - barHeight;
        int save = canvas.save();
        canvas.translate(left, top);
        slide.draw(canvas);
        canvas.restoreToCount(save);
    }
}
