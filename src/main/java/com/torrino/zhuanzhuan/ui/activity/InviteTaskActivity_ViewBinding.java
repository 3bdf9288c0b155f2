/*
 * Connects InviteTaskActivity's score label and its three clickable views, forwarding each click
 * to the activity's onClick. Each clickable view is kept in a field so unbind can remove its
 * listener, and unbind also nulls the activity's tvJifen field. The two-argument constructor finds
 * every view under the given source view, and the one-argument form uses the window's decor view.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class InviteTaskActivity_ViewBinding implements Unbinder {
  private InviteTaskActivity target;

  /**
   * These view fields exist only so unbind can detach the listeners set in the constructor.
   */
  private View inviteHistoryView;

  private View inviteView;

  private View inviteView2;

  public InviteTaskActivity_ViewBinding(InviteTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteTaskActivity_ViewBinding(final InviteTaskActivity target, View source) {
    this.target = target;

    View view;
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite_history, "method 'onClick'");
    inviteHistoryView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not open the history screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite, "method 'onClick'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite_2, "method 'onClick'");
    inviteView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteTaskActivity target = this.target;
    // unbind nulls target first, so a second call throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJifen = null;

    inviteHistoryView.setOnClickListener(null);
    inviteHistoryView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    inviteView2.setOnClickListener(null);
    inviteView2 = null;
  }
}
