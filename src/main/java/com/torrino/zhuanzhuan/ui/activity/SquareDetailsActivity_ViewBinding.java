/*
 * Wires SquareDetailsActivity to its layout. The constructor stores five views in the activity's
 * fields and attaches click listeners to four views, all forwarding to the activity's single
 * onClick, which tells them apart by view id. Every lookup is required and throws if the id is
 * absent, so the layout must already be in place. unbind undoes both steps and may run only once.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;

public class SquareDetailsActivity_ViewBinding implements Unbinder {
  private SquareDetailsActivity target;

  /**
   * Kept only so unbind can detach the listener; the same view is also stored in
   * target.tvAttention.
   */
  private View tvAttentionView;

  /**
   * ll_comments, iv_square_back and ll_container have no activity field; these references exist
   * only so unbind can remove their listeners.
   */
  private View llCommentsView;

  private View ivSquareBackView;

  private View llContainerView;

  public SquareDetailsActivity_ViewBinding(SquareDetailsActivity target) {
    // Uses the window's decor view as the search root, so a view anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SquareDetailsActivity_ViewBinding(final SquareDetailsActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", SwipeRecyclerView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onClick'");
    target.tvAttention = Utils.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    tvAttentionView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'ivMyAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_comments, "method 'onClick'");
    llCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_square_back, "method 'onClick'");
    ivSquareBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container, "method 'onClick'");
    llContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SquareDetailsActivity target = this.target;
    // A second unbind call lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.ivAvatar = null;
    target.tvTitle = null;
    target.tvAttention = null;
    target.ivMyAvatar = null;

    // Each anonymous listener captures the activity, so removing the listeners means these views
    // no longer hold a reference to it.
    tvAttentionView.setOnClickListener(null);
    tvAttentionView = null;
    llCommentsView.setOnClickListener(null);
    llCommentsView = null;
    ivSquareBackView.setOnClickListener(null);
    ivSquareBackView = null;
    llContainerView.setOnClickListener(null);
    llContainerView = null;
  }
}
