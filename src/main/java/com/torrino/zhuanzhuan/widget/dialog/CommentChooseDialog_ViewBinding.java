/*
 * Wires the three action views of CommentChooseDialog to its single onClick(View), which tells
 * them apart by view id. unbind detaches those listeners again.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class CommentChooseDialog_ViewBinding implements Unbinder {
  private CommentChooseDialog target;

  /**
   * Kept so unbind can remove the listener from this view; the next two fields do the same for
   * tv_jubao and tv_cancel.
   */
  private View view7f090308;

  private View view7f090300;

  private View view7f090291;

  @UiThread
  public CommentChooseDialog_ViewBinding(CommentChooseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentChooseDialog_ViewBinding(final CommentChooseDialog target, View source) {
    this.target = target;

    View view;
    // Throws if tv_report is missing from the layout; the same holds for the next two lookups.
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'onClick'");
    view7f090308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jubao, "method 'onClick'");
    view7f090300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f090291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Fails on a second unbind. No dialog fields are cleared, since this binding sets only
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090308.setOnClickListener(null);
    view7f090308 = null;
    view7f090300.setOnClickListener(null);
    view7f090300 = null;
    view7f090291.setOnClickListener(null);
    view7f090291 = null;
  }
}
