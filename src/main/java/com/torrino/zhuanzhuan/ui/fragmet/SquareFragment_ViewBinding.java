/*
 * Wires SquareFragment to its inflated layout. The constructor looks up the tab indicator and
 * ViewPager into the fragment's fields and routes clicks on the submit view to the fragment's
 * onClick; unbind undoes all of this.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.torrino.zhuanzhuan.R;

public class SquareFragment_ViewBinding implements Unbinder {

    private SquareFragment target;

    private View llSubmitView;

    public SquareFragment_ViewBinding(final SquareFragment target, View source) {
        this.target = target;

        target.tabSquare = Utils.findRequiredViewAsType(source, R.id.tab_square, "field 'tabSquare'", ScrollIndicatorView.class);
        target.vpSquare = Utils.findRequiredViewAsType(source, R.id.vp_square, "field 'vpSquare'", ViewPager.class);
        llSubmitView = Utils.findRequiredView(source, R.id.ll_submit, "method 'onClick'");
        // The debouncing listener suppresses near-simultaneous repeat clicks before forwarding to
        // onClick.
        llSubmitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        SquareFragment target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tabSquare = null;
        target.vpSquare = null;
        llSubmitView.setOnClickListener(null);
        llSubmitView = null;
    }
}
