/*
 * Connects a LelinkActivity to its views: the constructor looks up each required view by id in a
 * source view, writes the typed fields into the activity and attaches debouncing click listeners
 * that all forward to target.onClick. The three clickable views are kept in fields so unbind can
 * later detach their listeners and drop every reference. A binding is built once per activity and
 * unbind may run only once.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class LelinkActivity_ViewBinding implements Unbinder {
  private LelinkActivity target;

  private View btnView;

  private View btn1View;

  private View btn2View;

  public LelinkActivity_ViewBinding(LelinkActivity target) {
    // The one-argument form searches the whole window's decor view, so every bound id must be in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public LelinkActivity_ViewBinding(final LelinkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the description string names the field and
    // method so the error shows which binding broke.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    // The raw view is kept so unbind can remove this listener without going through the activity's
    // field.
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'clContainer'", LinearLayoutCompat.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn1, "method 'onClick'");
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "method 'onClick'");
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LelinkActivity target = this.target;
    // A null target marks a binding that was already released, so a second unbind throws instead
    // of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.clContainer = null;
    target.rvList = null;

    btnView.setOnClickListener(null);
    btnView = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
  }
}
