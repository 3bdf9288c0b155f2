/*
 * Sends taps on ChooseShareDialog's copy, ll_haibao and cancel views to its onClick, and keeps
 * each view only so unbind can remove its listener. No dialog fields are set, so unbind just
 * clears the listeners after its repeat check. The one-argument constructor searches the dialog's
 * decor view and must run after the layout is set.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class ChooseShareDialog_ViewBinding implements Unbinder {
  private ChooseShareDialog target;

  private View llCopyView;
  private View llHaibaoView;
  private View tvCancelView;

  public ChooseShareDialog_ViewBinding(ChooseShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseShareDialog_ViewBinding(final ChooseShareDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws here, with a message naming onClick.
    view = Utils.findRequiredView(source, R.id.ll_copy, "method 'onClick'");
    llCopyView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_haibao, "method 'onClick'");
    llHaibaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseShareDialog target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    llCopyView.setOnClickListener(null);
    llCopyView = null;
    llHaibaoView.setOnClickListener(null);
    llHaibaoView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
