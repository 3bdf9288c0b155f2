/*
 * Binds PlayLockView's lock icon both as its ivLock field and as the source of its onClick calls,
 * using one lookup for both. unbind clears the field and the listener, and throws if called twice.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayLockView_ViewBinding implements Unbinder {
  private PlayLockView target;

  private View viewLock;

  public PlayLockView_ViewBinding(PlayLockView target) {
    this(target, target);
  }

  public PlayLockView_ViewBinding(final PlayLockView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_lock, "field 'ivLock' and method 'onClick'");
    // The cast throws an exception naming the field if the view with this id is not an ImageView.
    target.ivLock = Utils.castView(view, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    viewLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayLockView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLock = null;

    viewLock.setOnClickListener(null);
    viewLock = null;
  }
}
