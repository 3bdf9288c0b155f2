/*
 * Connects a search result screen's views to its fields and its click handling. The second
 * constructor looks up the tab indicator, the pager and the title by id under a root view and
 * stores them on the activity. It then puts listeners on three views, and each one forwards to the
 * activity's onClick, which tells them apart by the view it receives. The first constructor uses
 * the window's decor view as that root. unbind undoes the binding and may run only once.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.torrino.zhuanzhuan.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
    private SearchResultActivity target;
    private View view7f0805a8;
    private View view7f0805ae;
    private View view7f080829;

    public SearchResultActivity_ViewBinding(SearchResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, with the field name in its message, if the id is missing
        // or the view has another type, so a layout mismatch shows up when the binding is made.
        target.tabSearchResult = Utils.findRequiredViewAsType(source, R.id.tab_search_result, "field 'tabSearchResult'", ScrollIndicatorView.class);
        target.vpSearchResult = Utils.findRequiredViewAsType(source, R.id.vp_search_result, "field 'vpSearchResult'", ViewPager.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ll_container, "method 'onClick'");
        this.view7f0805ae = view;
        // The debouncing listener ignores a click that arrives before clicks are re-enabled after
        // the previous one; all three listeners pass the tapped view to the same target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        this.view7f080829 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.ll_bottom, "method 'onClick'");
        this.view7f0805a8 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw; removing the listeners means the
        // views stop holding the activity through the anonymous listeners.
        this.target = null;
        target.tabSearchResult = null;
        target.vpSearchResult = null;
        target.tvTitle = null;
        this.view7f0805ae.setOnClickListener(null);
        this.view7f0805ae = null;
        this.view7f080829.setOnClickListener(null);
        this.view7f080829 = null;
        this.view7f0805a8.setOnClickListener(null);
        this.view7f0805a8 = null;
    }
}
