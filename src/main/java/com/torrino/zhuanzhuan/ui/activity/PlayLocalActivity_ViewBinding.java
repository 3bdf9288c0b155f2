/*
 * Binds PlayLocalActivity's hdPlayer field to the R.id.hd_player view under a source view, which
 * is the window's decor view by default, and sets it back to null in unbind; a second unbind call
 * throws IllegalStateException.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.widget.HDPlayer;

public class PlayLocalActivity_ViewBinding implements Unbinder {
  private PlayLocalActivity target;

  public PlayLocalActivity_ViewBinding(PlayLocalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayLocalActivity_ViewBinding(PlayLocalActivity target, View source) {
    this.target = target;

    target.hdPlayer = Utils.findRequiredViewAsType(source, R.id.hd_player, "field 'hdPlayer'", HDPlayer.class);
  }

  @Override
  public void unbind() {
    PlayLocalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hdPlayer = null;
  }
}
