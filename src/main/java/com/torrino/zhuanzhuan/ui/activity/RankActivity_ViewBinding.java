/*
 * Connects RankActivity's annotated view fields and its click handler to views in the activity's
 * layout, and unbind undoes both.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.torrino.zhuanzhuan.R;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  /**
   * Kept so that unbind can detach the click listener it installed.
   */
  private View llRank;

  public RankActivity_ViewBinding(RankActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // layout must contain all four ids.
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tabRank = Utils.findRequiredViewAsType(source, R.id.tab_rank, "field 'tabRank'", ScrollIndicatorView.class);
    target.vpRank = Utils.findRequiredViewAsType(source, R.id.vp_rank, "field 'vpRank'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.ll_ranck, "method 'onClick'");
    llRank = view;
    // The debouncing listener drops rapid repeated clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RankActivity target = this.target;
    // The target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRank = null;
    target.tabRank = null;
    target.vpRank = null;

    llRank.setOnClickListener(null);
    llRank = null;
  }
}
