/*
 * Binds PlayControlView's seven annotated views by id into its fields and sets them back to null
 * on unbind. ButterKnife.bind in that view reaches this class.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayControlView_ViewBinding implements Unbinder {
  private PlayControlView target;

  /**
   * The one-argument form looks the views up inside the target itself, as a custom view holding
   * its own inflated layout does.
   */
  public PlayControlView_ViewBinding(PlayControlView target) {
    this(target, target);
  }

  public PlayControlView_ViewBinding(PlayControlView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must contain all seven ids.
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayoutCompat.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.pbVoice = Utils.findRequiredViewAsType(source, R.id.pb_voice, "field 'pbVoice'", ProgressBar.class);
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'llVoice'", LinearLayoutCompat.class);
    target.pbLight = Utils.findRequiredViewAsType(source, R.id.pb_light, "field 'pbLight'", ProgressBar.class);
    target.llLight = Utils.findRequiredViewAsType(source, R.id.ll_light, "field 'llLight'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    PlayControlView target = this.target;
    // A second unbind throws. After the first one, both target and the view's bound fields are
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgress = null;
    target.llProgress = null;
    target.ivImg = null;
    target.pbVoice = null;
    target.llVoice = null;
    target.pbLight = null;
    target.llLight = null;
  }
}
