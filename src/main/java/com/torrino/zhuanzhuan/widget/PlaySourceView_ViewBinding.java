/*
 * ButterKnife binder for PlaySourceView: the constructor looks up the required RecyclerView by id
 * and stores it in the view's rvList field, and unbind clears that field again.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlaySourceView_ViewBinding implements Unbinder {
  private PlaySourceView target;

  public PlaySourceView_ViewBinding(PlaySourceView target) {
    this(target, target);
  }

  public PlaySourceView_ViewBinding(PlaySourceView target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlaySourceView target = this.target;
    // A second unbind fails fast, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
