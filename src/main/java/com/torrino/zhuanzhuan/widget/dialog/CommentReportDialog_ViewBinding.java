/*
 * Connects CommentReportDialog to its layout by finding rvList and routing tv_cancel clicks to
 * onClick; unbind clears both.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class CommentReportDialog_ViewBinding implements Unbinder {
  private CommentReportDialog target;

  private View view7f090291;

  @UiThread
  public CommentReportDialog_ViewBinding(CommentReportDialog target) {
    // The decor view is searched, so binding must follow setContentView, as ButterKnife.bind does
    // in the dialog's onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentReportDialog_ViewBinding(final CommentReportDialog target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f090291 = view;
    // Clicks reach onClick through doClick of ButterKnife's debouncing listener, which suppresses
    // rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CommentReportDialog target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing rvList drops the dialog's reference to the bound list view.
    target.rvList = null;

    view7f090291.setOnClickListener(null);
    view7f090291 = null;
  }
}
