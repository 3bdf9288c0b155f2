/*
 * Wires AddTagDialog's views: it looks up etText, sends taps on the cancel and confirm views to
 * onClick, and unbind undoes both. ButterKnife.bind(dialog) uses the one-argument constructor,
 * which searches the dialog window's decor view, so binding works only after setContentView.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class AddTagDialog_ViewBinding implements Unbinder {
  private AddTagDialog target;

  private View tvCancelView;
  private View tvConfirmView;

  public AddTagDialog_ViewBinding(AddTagDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTagDialog_ViewBinding(final AddTagDialog target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or the view is not an EditText, so a layout
    // change fails at once.
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    // Both views share one onClick, and the debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddTagDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etText = null;

    // Clearing the listeners drops the anonymous handlers, each of which holds the dialog.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
