/*
 * Binds FilmListSearchActivity's text box and search label by id, wires the label's clicks to the
 * activity's onClick, and undoes both in unbind.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class FilmListSearchActivity_ViewBinding implements Unbinder {
  private FilmListSearchActivity target;

  private View tvSearchView;

  @UiThread
  public FilmListSearchActivity_ViewBinding(FilmListSearchActivity target) {
    // With no explicit root given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilmListSearchActivity_ViewBinding(final FilmListSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The label is fetched once and used for both the field and the click listener, and the error
    // text names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmListSearchActivity target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvSearch = null;

    // The listener is removed so the view no longer calls back into the activity.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
