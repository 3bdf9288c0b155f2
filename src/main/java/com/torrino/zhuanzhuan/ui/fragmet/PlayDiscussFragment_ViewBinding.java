/*
 * Connects PlayDiscussFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields and attaches debounced click listeners, and unbind undoes all
 * of this. The two sort tabs call onClick(View), which tells them apart by id, while the comment
 * bar calls the no-argument onClick.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;

public class PlayDiscussFragment_ViewBinding implements Unbinder {
  private PlayDiscussFragment target;

  /**
   * Views that have click listeners are kept here as well, so unbind can detach the listeners
   * after the fragment's fields are cleared.
   */
  private View tvHotView;

  private View tvNewView;

  private View llCommentsView;

  public PlayDiscussFragment_ViewBinding(final PlayDiscussFragment target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'rvList'", SwipeRecyclerView.class);
    // The description string names both the field and the handler, so a missing id in the layout
    // reports which binding needed it.
    view = Utils.findRequiredView(source, R.id.tv_hot, "field 'tvHot' and method 'onClick'");
    target.tvHot = Utils.castView(view, R.id.tv_hot, "field 'tvHot'", TextView.class);
    tvHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new, "field 'tvNew' and method 'onClick'");
    target.tvNew = Utils.castView(view, R.id.tv_new, "field 'tvNew'", TextView.class);
    tvNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'ivMyAvatar'", ImageView.class);
    // This view has no field on the fragment and is kept only for its click listener.
    view = Utils.findRequiredView(source, R.id.ll_comments, "method 'onClick'");
    llCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayDiscussFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tvHot = null;
    target.tvNew = null;
    target.ivMyAvatar = null;

    // Listeners are removed through the views kept here, since the fragment's fields are already
    // null at this point.
    tvHotView.setOnClickListener(null);
    tvHotView = null;
    tvNewView.setOnClickListener(null);
    tvNewView = null;
    llCommentsView.setOnClickListener(null);
    llCommentsView = null;
  }
}
