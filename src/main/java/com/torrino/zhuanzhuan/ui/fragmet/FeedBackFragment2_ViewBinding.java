/*
 * ButterKnife binding for FeedBackFragment2. The constructor looks up each view in source, assigns
 * the fields, and routes clicks on the add and confirm views to target.onClick through debouncing
 * listeners. unbind reverses this by nulling the fields and detaching both listeners; a second
 * call throws because target is already null.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.torrino.zhuanzhuan.R;

public class FeedBackFragment2_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as its already-unbound marker.
   */
  private FeedBackFragment2 target;

  /**
   * The click views are kept so that unbind can remove their listeners.
   */
  private View ivAddView;

  private View tvConfirmView;

  public FeedBackFragment2_ViewBinding(final FeedBackFragment2 target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'llImg'", FlexboxLayout.class);
    target.etOther = Utils.findRequiredViewAsType(source, R.id.et_other, "field 'etOther'", EditText.class);
    // The confirm view gets no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvCount = null;
    target.ivAdd = null;
    target.llImg = null;
    target.etOther = null;

    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
