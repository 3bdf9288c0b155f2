/*
 * Connects SearchActivity's annotated view fields and click handler to the inflated layout, and
 * undoes that on unbind. The constructor looks up each required view, stores it in the target's
 * field, and sends clicks on the search label, delete icon and change button through a debouncing
 * listener to target.onClick. Those three click views are also kept here so unbind can detach
 * their listeners.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view2131232886;

  private View view2131232811;

  private View view2131231131;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.rvHistoty = Utils.findRequiredViewAsType(source, R.id.rv_histoty, "field 'rvHistoty'", RecyclerView.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // tvSearch is both a bound field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view2131232886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvKeyword = Utils.findRequiredViewAsType(source, R.id.rv_keyword, "field 'rvKeyword'", RecyclerView.class);
    // iv_delete and tv_change are click sources only; no field receives them.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    view2131231131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'onClick'");
    view2131232811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // The stored target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistoty = null;
    target.rvRecommend = null;
    target.rvRecord = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.rvKeyword = null;

    // The listeners are removed so these views no longer call back into the activity.
    view2131232886.setOnClickListener(null);
    view2131232886 = null;
    view2131231131.setOnClickListener(null);
    view2131231131 = null;
    view2131232811.setOnClickListener(null);
    view2131232811 = null;
  }
}
