/*
 * Connects PlayErrorView's two buttons to its onClick method and detaches them on unbind. Both go
 * through DebouncingOnClickListener, which ignores further clicks until it re-enables itself on
 * the main thread, so rapid repeat taps in that window are dropped.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayErrorView_ViewBinding implements Unbinder {
  private PlayErrorView target;

  /**
   * These views are kept only so unbind can remove their listeners.
   */
  private View viewChangeSource;

  private View viewRetry;

  public PlayErrorView_ViewBinding(PlayErrorView target) {
    this(target, target);
  }

  public PlayErrorView_ViewBinding(final PlayErrorView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_change_source, "method 'onClick'");
    viewChangeSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onClick'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws before it touches the views already set
    // to null.
    target = null;

    viewChangeSource.setOnClickListener(null);
    viewChangeSource = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
