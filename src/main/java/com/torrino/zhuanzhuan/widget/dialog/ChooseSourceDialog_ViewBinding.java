/*
 * Connects ChooseSourceDialog to its inflated views by finding rvList and routing tv_cancel clicks
 * to the dialog's onClick; unbind reverses both.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class ChooseSourceDialog_ViewBinding implements Unbinder {
  private ChooseSourceDialog target;

  private View view7f090291;

  @UiThread
  public ChooseSourceDialog_ViewBinding(ChooseSourceDialog target) {
    // Searches from the window's decor view, so it only works after setContentView has inflated
    // the layout, as in the dialog's onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSourceDialog_ViewBinding(final ChooseSourceDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if rv_list is absent or of another class, naming the field in
    // the message.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f090291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseSourceDialog target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;

    // The stored view loses its listener so it no longer calls into the dialog.
    view7f090291.setOnClickListener(null);
    view7f090291 = null;
  }
}
