/*
 * ButterKnife binding for FeedBackFragment. The constructor assigns flContainer and etContent from
 * source and sends clicks on the close and submit views to target.onClick through debouncing
 * listeners. unbind nulls those fields, detaches both listeners and throws if called twice.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.torrino.zhuanzhuan.R;

public class FeedBackFragment_ViewBinding implements Unbinder {
  private FeedBackFragment target;

  /**
   * Kept only so unbind can detach the click listeners; neither click view is a fragment field.
   */
  private View ivIntroduceCloseView;

  private View tvSumitView;

  public FeedBackFragment_ViewBinding(final FeedBackFragment target, View source) {
    this.target = target;

    View view;
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FlexboxLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_introduce_close, "method 'onClick'");
    ivIntroduceCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sumit, "method 'onClick'");
    tvSumitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackFragment target = this.target;
    // target doubles as the bound flag, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.etContent = null;

    ivIntroduceCloseView.setOnClickListener(null);
    ivIntroduceCloseView = null;
    tvSumitView.setOnClickListener(null);
    tvSumitView = null;
  }
}
