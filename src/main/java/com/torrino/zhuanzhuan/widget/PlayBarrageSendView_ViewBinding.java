/*
 * Binds PlayBarrageSendView's input and emoji views to its fields and routes clicks on three child
 * views to its onClick, then undoes all of this in unbind. The constructor keeps each clickable
 * view in its own field because unbind needs those references to remove the listeners it set. Each
 * lookup throws if its id is missing from the layout.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayBarrageSendView_ViewBinding implements Unbinder {
  private PlayBarrageSendView target;

  private View view7f0801bc;

  private View view7f08019e;

  private View view7f080878;

  /**
   * The one-argument form uses the send view both as the target and as the hierarchy to search.
   */
  public PlayBarrageSendView_ViewBinding(PlayBarrageSendView target) {
    this(target, target);
  }

  public PlayBarrageSendView_ViewBinding(final PlayBarrageSendView target, View source) {
    this.target = target;

    View view;
    target.etBarrage = Utils.findRequiredViewAsType(source, R.id.et_barrage, "field 'etBarrage'", EditText.class);
    target.tvEmoji = Utils.findRequiredViewAsType(source, R.id.tv_emoji, "field 'tvEmoji'", TextView.class);
    // findRequiredView throws when the id is absent, and its message names the onClick method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.iv_ttf, "method 'onClick'");
    view7f0801bc = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the reset it
    // posts, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_emoji, "method 'onClick'");
    view7f08019e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    view7f080878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayBarrageSendView target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBarrage = null;
    target.tvEmoji = null;

    // Removing the listeners drops their references to target, so the unbound view can no longer
    // be reached through these children.
    view7f0801bc.setOnClickListener(null);
    view7f0801bc = null;
    view7f08019e.setOnClickListener(null);
    view7f08019e = null;
    view7f080878.setOnClickListener(null);
    view7f080878 = null;
  }
}
