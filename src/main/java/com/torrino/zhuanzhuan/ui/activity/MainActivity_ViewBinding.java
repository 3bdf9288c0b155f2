/*
 * Binds MainActivity's title text and history container from a root view. It also routes clicks on
 * the close icon and the continue text to the activity's onClick through ButterKnife's debouncing
 * listener. The one-argument constructor uses the window's decor view as the root. unbind clears
 * the activity's fields, detaches both click listeners and may run only once.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Holds the close icon so unbind can remove its click listener later.
   */
  private View view7f0801ab;

  /**
   * Holds the continue text so unbind can remove its click listener later.
   */
  private View view7f080836;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayoutCompat.class);
    // The string only labels the error that the lookup throws when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.iv_main_close, "method 'onClick'");
    view7f0801ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'onClick'");
    view7f080836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llHistory = null;

    view7f0801ab.setOnClickListener(null);
    view7f0801ab = null;
    view7f080836.setOnClickListener(null);
    view7f080836 = null;
  }
}
