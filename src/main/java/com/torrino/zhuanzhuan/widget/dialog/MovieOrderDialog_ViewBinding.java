/*
 * Connects MovieOrderDialog to its layout: it looks up rv_list into the dialog's field and routes
 * taps on tv_dialog_confirm to onClick, and unbind undoes both. It must run after the content view
 * is set, as onCreate does through ButterKnife.bind.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class MovieOrderDialog_ViewBinding implements Unbinder {
  private MovieOrderDialog target;

  private View tvDialogConfirmView;

  @UiThread
  public MovieOrderDialog_ViewBinding(MovieOrderDialog target) {
    // Searches from the window's decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieOrderDialog_ViewBinding(final MovieOrderDialog target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name if the layout has no rv_list or that view is not a
    // RecyclerView.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_dialog_confirm, "method 'onClick'");
    tvDialogConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MovieOrderDialog target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;

    // Removing the listener drops the view's reference back to the dialog.
    tvDialogConfirmView.setOnClickListener(null);
    tvDialogConfirmView = null;
  }
}
