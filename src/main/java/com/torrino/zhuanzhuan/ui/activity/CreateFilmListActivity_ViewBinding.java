/*
 * Connects CreateFilmListActivity's annotated fields to views found under a root and routes clicks
 * on the tag, order and add-movie views to its onClick through ButterKnife's debouncing listener.
 * The one-argument constructor uses the window's decor view as the root. unbind nulls the fields
 * and detaches the listeners; the click views are kept in fields for that purpose.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.torrino.zhuanzhuan.R;

public class CreateFilmListActivity_ViewBinding implements Unbinder {
  private CreateFilmListActivity target;

  private View tvAddTagClickView;

  private View tvOrderClickView;

  private View llAddMovieClickView;

  public CreateFilmListActivity_ViewBinding(CreateFilmListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateFilmListActivity_ViewBinding(final CreateFilmListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under the root or the view has the wrong
    // type, so the layout must contain all of these ids.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.flLabel = Utils.findRequiredViewAsType(source, R.id.fl_label, "field 'flLabel'", FlexboxLayout.class);
    // tv_add_tag is both a bound field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_add_tag, "field 'tv_add_tag' and method 'onClick'");
    target.tv_add_tag = Utils.castView(view, R.id.tv_add_tag, "field 'tv_add_tag'", TextView.class);
    tvAddTagClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "method 'onClick'");
    tvOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_movie, "method 'onClick'");
    llAddMovieClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateFilmListActivity target = this.target;
    // Target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.etTitle = null;
    target.etContent = null;
    target.flLabel = null;
    target.tv_add_tag = null;

    tvAddTagClickView.setOnClickListener(null);
    tvAddTagClickView = null;
    tvOrderClickView.setOnClickListener(null);
    tvOrderClickView = null;
    llAddMovieClickView.setOnClickListener(null);
    llAddMovieClickView = null;
  }
}
