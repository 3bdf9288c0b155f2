/*
 * Finds MessageSettingActivity's five SwitchButtons in a root view and stores them in its fields.
 * The one-argument constructor uses the window's decor view as the root. No click listeners are
 * set here. unbind nulls the five fields and throws IllegalStateException on a second call,
 * because the first call clears target.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.torrino.zhuanzhuan.R;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageSettingActivity_ViewBinding(MessageSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view found is not a SwitchButton.
    target.sbZan = Utils.findRequiredViewAsType(source, R.id.sb_zan, "field 'sbZan'", SwitchButton.class);
    target.sbComment = Utils.findRequiredViewAsType(source, R.id.sb_comment, "field 'sbComment'", SwitchButton.class);
    target.sbFans = Utils.findRequiredViewAsType(source, R.id.sb_fans, "field 'sbFans'", SwitchButton.class);
    target.sbZhuigen = Utils.findRequiredViewAsType(source, R.id.sb_zhuigen, "field 'sbZhuigen'", SwitchButton.class);
    target.sbDanmu = Utils.findRequiredViewAsType(source, R.id.sb_danmu, "field 'sbDanmu'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    MessageSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbZan = null;
    target.sbComment = null;
    target.sbFans = null;
    target.sbZhuigen = null;
    target.sbDanmu = null;
  }
}
