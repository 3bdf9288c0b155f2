/*
 * Binds PlayActivity's vsPlay and hdPlayer fields to the R.id.vs_play and R.id.hd_player views
 * under a source view, which is the window's decor view by default, and sets both back to null in
 * unbind.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leibown.library.ViewSwitcher;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.widget.HDPlayer;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  public PlayActivity_ViewBinding(PlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    this.target = target;

    target.vsPlay = Utils.findRequiredViewAsType(source, R.id.vs_play, "field 'vsPlay'", ViewSwitcher.class);
    target.hdPlayer = Utils.findRequiredViewAsType(source, R.id.hd_player, "field 'hdPlayer'", HDPlayer.class);
  }

  @Override
  public void unbind() {
    PlayActivity target = this.target;
    // unbind works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vsPlay = null;
    target.hdPlayer = null;
  }
}
