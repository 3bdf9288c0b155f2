/*
 * Connects HomeFragment to its layout. The constructor looks up tab_home and vp_home by id into
 * the fragment's fields. It also attaches a DebouncingOnClickListener to four clickable views, and
 * each listener forwards the click to HomeFragment.onClick, which switches on the view id. The
 * four views are kept in fields so unbind can detach their listeners. unbind clears target first,
 * so a second call throws IllegalStateException.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.torrino.zhuanzhuan.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null as the mark of an
   * already-released binding.
   */
  private HomeFragment target;

  private View view7f0805cf;

  private View view7f08015b;

  private View view7f08015d;

  private View view7f0801ac;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent from the layout or the view has another type. The quoted text
    // names the field in that error.
    target.tabHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'tabHome'", ScrollIndicatorView.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vpHome'", ViewPager.class);
    // The same view reference goes into a field so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.ll_search_container, "method 'onClick'");
    view7f0805cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_download, "method 'onClick'");
    view7f08015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_history, "method 'onClick'");
    view7f08015d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    view7f0801ac = view;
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
    HomeFragment target = this.target;
    // Guards against a second unbind, since every field below has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHome = null;
    target.vpHome = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the released fragment.
    view7f0805cf.setOnClickListener(null);
    view7f0805cf = null;
    view7f08015b.setOnClickListener(null);
    view7f08015b = null;
    view7f08015d.setOnClickListener(null);
    view7f08015d = null;
    view7f0801ac.setOnClickListener(null);
    view7f0801ac = null;
  }
}
