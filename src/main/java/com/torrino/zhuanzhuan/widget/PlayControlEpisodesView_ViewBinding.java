/*
 * Connects PlayControlEpisodesView to its layout: the constructor finds the grid and the reverse
 * button in the source view and routes that button's clicks to the view's onClick, and unbind
 * undoes both. A missing view or one of the wrong type fails at binding time, and unbind can run
 * only once.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayControlEpisodesView_ViewBinding implements Unbinder {
    private PlayControlEpisodesView target;

    private View viewTvReverse;

    @UiThread
    public PlayControlEpisodesView_ViewBinding(PlayControlEpisodesView target) {
        // Uses the view itself as the place to search, since the custom view inflates its layout
        // into itself.
        this(target, target);
    }

    @UiThread
    public PlayControlEpisodesView_ViewBinding(final PlayControlEpisodesView target, View source) {
        this.target = target;

        View view;
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_reverse, "field 'tvReverse' and method 'onClick'");
        target.tvReverse = Utils.castView(view, R.id.tv_reverse, "field 'tvReverse'", TextView.class);
        viewTvReverse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayControlEpisodesView target = this.target;
        // A second unbind throws here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.tvReverse = null;

        viewTvReverse.setOnClickListener(null);
        viewTvReverse = null;
    }
}
