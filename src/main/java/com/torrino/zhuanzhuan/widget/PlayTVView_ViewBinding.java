/*
 * ButterKnife binder for PlayTVView: the constructor looks up the required RecyclerView by id into
 * rvList, and unbind nulls it again, throwing if called a second time.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayTVView_ViewBinding implements Unbinder {
  private PlayTVView target;

  public PlayTVView_ViewBinding(PlayTVView target) {
    this(target, target);
  }

  public PlayTVView_ViewBinding(PlayTVView target, View source) {
    this.target = target;

    // Throws if the inflated layout has no rv_list or it is not a RecyclerView.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayTVView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
