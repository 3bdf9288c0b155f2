/*
 * Wires PlayFragment to its layout. The constructor fills the tab bar, pager, comment count and
 * barrage fields from required views and routes both barrage views to onClick(View) through
 * debounced listeners. unbind clears the fields, detaches both listeners and drops target, so
 * calling it a second time throws IllegalStateException.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.torrino.zhuanzhuan.R;

public class PlayFragment_ViewBinding implements Unbinder {
  private PlayFragment target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  private View tvSendBarrageView;

  private View ivChangeBarrageView;

  public PlayFragment_ViewBinding(final PlayFragment target, View source) {
    this.target = target;

    View view;
    target.tabPlay = Utils.findRequiredViewAsType(source, R.id.tab_play, "field 'tabPlay'", ScrollIndicatorView.class);
    target.vpPlay = Utils.findRequiredViewAsType(source, R.id.vp_play, "field 'vpPlay'", ViewPager.class);
    target.tvDiscuss = Utils.findRequiredViewAsType(source, R.id.tv_discuss, "field 'tvDiscuss'", TextView.class);
    // The description string names both the field and the handler, so a missing id reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.tv_send_barrage, "field 'tvSendBarrage' and method 'onClick'");
    target.tvSendBarrage = Utils.castView(view, R.id.tv_send_barrage, "field 'tvSendBarrage'", TextView.class);
    tvSendBarrageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_barrage, "field 'ivChangeBarrage' and method 'onClick'");
    target.ivChangeBarrage = Utils.castView(view, R.id.iv_change_barrage, "field 'ivChangeBarrage'", ImageView.class);
    ivChangeBarrageView = view;
    // Both listeners call the same handler, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabPlay = null;
    target.vpPlay = null;
    target.tvDiscuss = null;
    target.tvSendBarrage = null;
    target.ivChangeBarrage = null;

    // Listeners are removed through the views kept here, since the fragment's fields were cleared
    // just above.
    tvSendBarrageView.setOnClickListener(null);
    tvSendBarrageView = null;
    ivChangeBarrageView.setOnClickListener(null);
    ivChangeBarrageView = null;
  }
}
