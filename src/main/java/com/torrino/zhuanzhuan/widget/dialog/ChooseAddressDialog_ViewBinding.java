/*
 * Binds ChooseAddressDialog's two tab labels and its list, and sends taps on both tabs and on the
 * confirm view to the dialog's single onClick. unbind releases all of them. The one-argument
 * constructor searches the dialog's decor view, so it works only once the content view is set. A
 * missing id or a wrong view type throws during binding.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class ChooseAddressDialog_ViewBinding implements Unbinder {
  private ChooseAddressDialog target;

  private View tv1ClickView;
  private View tv2ClickView;
  private View tvDialogConfirmView;

  public ChooseAddressDialog_ViewBinding(ChooseAddressDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseAddressDialog_ViewBinding(final ChooseAddressDialog target, View source) {
    this.target = target;

    View view;
    // tv1 is both a field and a tap target, so one lookup serves both, and castView checks the
    // type.
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv1' and method 'onClick'");
    target.tv1 = Utils.castView(view, R.id.tv_1, "field 'tv1'", TextView.class);
    tv1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv2' and method 'onClick'");
    target.tv2 = Utils.castView(view, R.id.tv_2, "field 'tv2'", TextView.class);
    tv2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rvList gets no click handler here, because row taps go through the adapter.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // This view is kept only so its listener can be cleared later; the dialog has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_dialog_confirm, "method 'onClick'");
    tvDialogConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseAddressDialog target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the dialog no longer holds its views. The listeners are cleared next
    // because each handler captures the dialog.
    target.tv1 = null;
    target.tv2 = null;
    target.rvList = null;

    tv1ClickView.setOnClickListener(null);
    tv1ClickView = null;
    tv2ClickView.setOnClickListener(null);
    tv2ClickView = null;
    tvDialogConfirmView.setOnClickListener(null);
    tvDialogConfirmView = null;
  }
}
