/*
 * Finds the icon and label children by id and assigns them to the tab item's fields, then sets
 * those fields to null again on unbind.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class MineTabItemView_ViewBinding implements Unbinder {
  private MineTabItemView target;

  /**
   * The one-argument form searches the tab item's own view hierarchy.
   */
  public MineTabItemView_ViewBinding(MineTabItemView target) {
    this(target, target);
  }

  public MineTabItemView_ViewBinding(MineTabItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // message names the field.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    MineTabItemView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvText = null;
  }
}
