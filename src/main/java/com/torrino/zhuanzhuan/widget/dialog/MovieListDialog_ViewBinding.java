/*
 * Connects MovieListDialog to its inflated layout. It resolves the two swipe lists, the search
 * container, the suggestion list, the search field and the view switcher by id into the dialog's
 * fields. The cancel and size views are both fields and click sources for MovieListDialog.onClick.
 * unbind clears every field it set and detaches both click listeners.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.leibown.library.ViewSwitcher;
import com.torrino.zhuanzhuan.R;

import skin.support.widget.SkinCompatLinearLayout;

public class MovieListDialog_ViewBinding implements Unbinder {
  private MovieListDialog target;

  private View tvCancelView;
  private View tvSizeView;

  @UiThread
  public MovieListDialog_ViewBinding(MovieListDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieListDialog_ViewBinding(final MovieListDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup checks presence and type, so a mismatched view type throws here instead of
    // failing later.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", SwipeRecyclerView.class);
    target.llSearchContainer = Utils.findRequiredViewAsType(source, R.id.ll_search_container, "field 'llSearchContainer'", SkinCompatLinearLayout.class);
    target.rvKeyword = Utils.findRequiredViewAsType(source, R.id.rv_keyword, "field 'rvKeyword'", RecyclerView.class);
    target.rvMovies = Utils.findRequiredViewAsType(source, R.id.rv_movies, "field 'rvMovies'", SwipeRecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    // This view is found once and reused: it is cast into the field and then given the click
    // listener, because it serves both roles.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // Debounced, so rapid repeat taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_size, "field 'tvSize' and method 'onClick'");
    target.tvSize = Utils.castView(view, R.id.tv_size, "field 'tvSize'", TextView.class);
    tvSizeView = view;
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
    MovieListDialog target = this.target;
    // A second call fails, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.llSearchContainer = null;
    target.rvKeyword = null;
    target.rvMovies = null;
    target.etContent = null;
    target.viewSwitcher = null;
    target.tvCancel = null;
    target.tvSize = null;

    // Listeners are removed through the kept view references, so these views stop calling into the
    // dialog after unbinding.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSizeView.setOnClickListener(null);
    tvSizeView = null;
  }
}
