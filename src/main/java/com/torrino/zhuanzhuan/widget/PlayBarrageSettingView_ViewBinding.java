/*
 * Assigns the four seek bars of PlayBarrageSettingView and their four labels by id, and sets them
 * to null again on unbind. No listeners are set here, since the settings view attaches its own
 * seek bar listener after binding.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayBarrageSettingView_ViewBinding implements Unbinder {
  private PlayBarrageSettingView target;

  /**
   * The one-argument form searches the settings view's own hierarchy.
   */
  public PlayBarrageSettingView_ViewBinding(PlayBarrageSettingView target) {
    this(target, target);
  }

  public PlayBarrageSettingView_ViewBinding(PlayBarrageSettingView target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has the wrong type, and the message
    // names the field. The layout must therefore contain all eight ids.
    target.alphaSeekbar = Utils.findRequiredViewAsType(source, R.id.alpha_seekbar, "field 'alphaSeekbar'", SeekBar.class);
    target.tvAlpha = Utils.findRequiredViewAsType(source, R.id.tv_alpha, "field 'tvAlpha'", TextView.class);
    target.displaySeekbar = Utils.findRequiredViewAsType(source, R.id.display_seekbar, "field 'displaySeekbar'", SeekBar.class);
    target.tvDisplay = Utils.findRequiredViewAsType(source, R.id.tv_display, "field 'tvDisplay'", TextView.class);
    target.sizeSeekbar = Utils.findRequiredViewAsType(source, R.id.size_seekbar, "field 'sizeSeekbar'", SeekBar.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.speedSeekbar = Utils.findRequiredViewAsType(source, R.id.speed_seekbar, "field 'speedSeekbar'", SeekBar.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayBarrageSettingView target = this.target;
    // unbind works only once; the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alphaSeekbar = null;
    target.tvAlpha = null;
    target.displaySeekbar = null;
    target.tvDisplay = null;
    target.sizeSeekbar = null;
    target.tvSize = null;
    target.speedSeekbar = null;
    target.tvSpeed = null;
  }
}
