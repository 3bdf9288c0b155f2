/*
 * Binds MyCollectedActivity's tab strip and pager fields to the tab_collected and vp_collected
 * views, and clears both on unbind. The one-argument constructor searches the activity's decor
 * view. unbind works only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.torrino.zhuanzhuan.R;

public class MyCollectedActivity_ViewBinding implements Unbinder {
  private MyCollectedActivity target;

  public MyCollectedActivity_ViewBinding(MyCollectedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCollectedActivity_ViewBinding(MyCollectedActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist under that id and to have the stated type.
    target.tabCollected = Utils.findRequiredViewAsType(source, R.id.tab_collected, "field 'tabCollected'", ScrollIndicatorView.class);
    target.vpCollected = Utils.findRequiredViewAsType(source, R.id.vp_collected, "field 'vpCollected'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyCollectedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabCollected = null;
    target.vpCollected = null;
  }
}
