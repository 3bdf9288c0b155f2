/*
 * Assigns PlayControlClarityView's list by id and sets it to null on unbind. The lookup throws if
 * rv_list is missing or is not a RecyclerView, and a second unbind throws because target has
 * already been cleared.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayControlClarityView_ViewBinding implements Unbinder {
  private PlayControlClarityView target;

  /**
   * The one-argument form searches the clarity view's own hierarchy for rv_list.
   */
  public PlayControlClarityView_ViewBinding(PlayControlClarityView target) {
    this(target, target);
  }

  public PlayControlClarityView_ViewBinding(PlayControlClarityView target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayControlClarityView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
