/*
 * Connects a PlayPermissionView to its layout. It fills six view fields from the source view and
 * routes clicks on btn_1, btn_2 and iv_play to target.onClick. The clickable views are kept so
 * that unbind can detach their listeners after clearing the fields.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayPermissionView_ViewBinding implements Unbinder {
  private PlayPermissionView target;

  private View btn1View;
  private View btn2View;
  private View ivPlayView;

  public PlayPermissionView_ViewBinding(PlayPermissionView target) {
    // With a single argument, the view searches its own inflated children.
    this(target, target);
  }

  public PlayPermissionView_ViewBinding(final PlayPermissionView target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // One lookup serves both the field and the listener, and the description names both so that a
    // missing view is reported clearly.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'onClick'");
    target.btn1 = Utils.castView(view, R.id.btn_1, "field 'btn1'", TextView.class);
    btn1View = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'onClick'");
    target.btn2 = Utils.castView(view, R.id.btn_2, "field 'btn2'", TextView.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayoutCompat.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayoutCompat.class);
    // iv_play has no field on the target. It is only looked up to attach the listener, and it is
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_play, "method 'onClick'");
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayPermissionView target = this.target;
    // A second unbind throws because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btn1 = null;
    target.btn2 = null;
    target.llContainer = null;
    target.llControl = null;

    // Removing the listeners stops these views from holding the released target through their
    // anonymous click handlers.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
  }
}
