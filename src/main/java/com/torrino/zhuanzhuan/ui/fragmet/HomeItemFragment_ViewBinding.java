/*
 * Connects HomeItemFragment to its layout. The constructor looks up the two grids and the banner
 * by id into the fragment's fields. It also hooks tv_more_1 and tv_more_2 to the fragment's
 * onClick through debouncing listeners. unbind nulls the fields, removes both listeners and can
 * run only once.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;
import com.youth.banner.Banner;

public class HomeItemFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the binding was already released.
   */
  private HomeItemFragment target;

  private View view7f080859;

  private View view7f08085a;

  @UiThread
  public HomeItemFragment_ViewBinding(final HomeItemFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if its id is missing from the layout or the view is of another type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
    // Both links share onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_more_1, "method 'onClick'");
    view7f080859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_2, "method 'onClick'");
    view7f08085a = view;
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
    HomeItemFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.banner = null;
    target.rvHot = null;

    // Detaching the listeners stops later clicks from reaching the released fragment.
    view7f080859.setOnClickListener(null);
    view7f080859 = null;
    view7f08085a.setOnClickListener(null);
    view7f08085a = null;
  }
}
