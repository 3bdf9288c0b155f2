/*
 * Binds a PlayReportView's rvList field to the RecyclerView with id rv_list in a source view,
 * failing if it is missing, and clears the field on unbind.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayReportView_ViewBinding implements Unbinder {
  private PlayReportView target;

  public PlayReportView_ViewBinding(PlayReportView target) {
    this(target, target);
  }

  public PlayReportView_ViewBinding(PlayReportView target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayReportView target = this.target;
    // Each binding can be cleared only once, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
