/*
 * Binds FilmStoreActivity's only annotated view, the swipe list, by id and clears it in unbind;
 * the filter rows are looked up by the activity itself.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;

public class FilmStoreActivity_ViewBinding implements Unbinder {
  private FilmStoreActivity target;

  @UiThread
  public FilmStoreActivity_ViewBinding(FilmStoreActivity target) {
    // Defaults to searching the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilmStoreActivity_ViewBinding(FilmStoreActivity target, View source) {
    this.target = target;

    // Fails with the field description if the id is missing or the view is not a
    // SwipeRecyclerView.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", SwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmStoreActivity target = this.target;
    // A second unbind throws since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
