/*
 * Binds MovieListFragment's view fields to views found under the source view and routes clicks on
 * tv_all and tv_delete to the fragment's onClick; unbind reverses both steps.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.meetsl.scardview.SCardView;
import com.torrino.zhuanzhuan.R;

public class MovieListFragment_ViewBinding implements Unbinder {
  private MovieListFragment target;

  private View tvAllClickView;
  private View tvDeleteClickView;

  public MovieListFragment_ViewBinding(final MovieListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the id is absent, naming the field and method in its
    // message; the view is kept so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", SCardView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    MovieListFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAll = null;
    target.tvDelete = null;
    target.llEdit = null;
    target.rvList = null;

    // Removing the listeners drops the anonymous listeners, which hold the fragment through the
    // final target parameter.
    tvAllClickView.setOnClickListener(null);
    tvAllClickView = null;
    tvDeleteClickView.setOnClickListener(null);
    tvDeleteClickView = null;
  }
}
