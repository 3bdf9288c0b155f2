/*
 * Binds SubmitDynamicActivity's five view fields from the layout and routes clicks on ll_recommend
 * and tv_count to the activity's onClick. unbind clears the fields and those two listeners, and
 * throws if called twice.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class SubmitDynamicActivity_ViewBinding implements Unbinder {
  private SubmitDynamicActivity target;

  /**
   * Same view as target.llRecommend, kept here so unbind can detach its listener after the target
   * field is cleared.
   */
  private View llRecommendView;

  private View tvCountView;

  public SubmitDynamicActivity_ViewBinding(SubmitDynamicActivity target) {
    // Searches from the window's decor view, so the content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SubmitDynamicActivity_ViewBinding(final SubmitDynamicActivity target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    View view;
    // One lookup serves both the field and the click method. The description string appears in the
    // exception thrown when the id is missing or the cast fails.
    view = Utils.findRequiredView(source, R.id.ll_recommend, "field 'llRecommend' and method 'onClick'");
    target.llRecommend = Utils.castView(view, R.id.ll_recommend, "field 'llRecommend'", LinearLayoutCompat.class);
    llRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onClick'");
    target.tvCount = Utils.castView(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    tvCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SubmitDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a repeat call hit the exception above instead of
    // reaching the already-cleared listener fields.
    this.target = null;

    target.etContent = null;
    target.llRecommend = null;
    target.llTips = null;
    target.tvCount = null;
    target.rvList = null;

    llRecommendView.setOnClickListener(null);
    llRecommendView = null;
    tvCountView.setOnClickListener(null);
    tvCountView = null;
  }
}
