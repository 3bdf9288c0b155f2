/*
 * Looks up ChooseSexDialog's list and sends taps on the cancel view to the dialog's no-argument
 * onClick, so the tapped view is not passed on. unbind undoes both and throws if called again.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class ChooseSexDialog_ViewBinding implements Unbinder {
  private ChooseSexDialog target;

  private View tvCancelView;

  public ChooseSexDialog_ViewBinding(ChooseSexDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseSexDialog_ViewBinding(final ChooseSexDialog target, View source) {
    this.target = target;

    // Throws during binding if the layout lacks this id or the view is not a RecyclerView.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseSexDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;

    // Clearing the listener drops the anonymous handler and the dialog reference it captured.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
