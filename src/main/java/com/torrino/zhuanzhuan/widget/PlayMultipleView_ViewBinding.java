/*
 * Binds a PlayMultipleView's llContainer field to the view with id ll_container inside a source
 * view, and fails at once if no such view exists or it is not a LinearLayoutCompat.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayMultipleView_ViewBinding implements Unbinder {
  private PlayMultipleView target;

  public PlayMultipleView_ViewBinding(PlayMultipleView target) {
    // With a single argument, the target view is also the view that gets searched.
    this(target, target);
  }

  public PlayMultipleView_ViewBinding(PlayMultipleView target, View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    PlayMultipleView target = this.target;
    // Each binding can be cleared only once, so a second unbind call throws instead of clearing
    // the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
  }
}
