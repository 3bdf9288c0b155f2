/*
 * Looks up the tab indicator and the pager in FilmListActivity's layout and stores them in its
 * fields, throwing if either id is missing or of another type; no click handlers are set.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.torrino.zhuanzhuan.R;

public class FilmListActivity_ViewBinding implements Unbinder {
  private FilmListActivity target;

  @UiThread
  public FilmListActivity_ViewBinding(FilmListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilmListActivity_ViewBinding(FilmListActivity target, View source) {
    this.target = target;

    target.tabFilmList = Utils.findRequiredViewAsType(source, R.id.tab_film_list, "field 'tabFilmList'", ScrollIndicatorView.class);
    target.vpFilmList = Utils.findRequiredViewAsType(source, R.id.vp_film_list, "field 'vpFilmList'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmListActivity target = this.target;
    // target also marks the bindings as cleared: the first unbind nulls both fields and target,
    // and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabFilmList = null;
    target.vpFilmList = null;
  }
}
