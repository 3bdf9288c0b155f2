/*
 * Wires ChooseEpisodeFragment's annotated fields and click handlers to views in the inflated
 * layout, and undoes that wiring in unbind. Both tv_reverse and iv_introduce_close send their taps
 * to the fragment's single onClick, which switches on the view id.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class ChooseEpisodeFragment_ViewBinding implements Unbinder {
  private ChooseEpisodeFragment target;

  /**
   * Holds the tv_reverse view so that unbind can remove its listener.
   */
  private View view2131232878;

  /**
   * Holds the iv_introduce_close view for the same reason.
   */
  private View view2131231139;

  public ChooseEpisodeFragment_ViewBinding(final ChooseEpisodeFragment target, View source) {
    this.target = target;

    View view;
    target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayoutCompat.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // tv_reverse is looked up once and serves both as a field and as a click source. A missing
    // view throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.tv_reverse, "field 'tvReverse' and method 'onClick'");
    target.tvReverse = Utils.castView(view, R.id.tv_reverse, "field 'tvReverse'", TextView.class);
    view2131232878 = view;
    // DebouncingOnClickListener ignores taps that follow too quickly after one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_introduce_close, "method 'onClick'");
    view2131231139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseEpisodeFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCount = null;
    target.rvList = null;
    target.tvCount = null;
    target.tvReverse = null;

    // Removing the listeners drops their references to the fragment.
    view2131232878.setOnClickListener(null);
    view2131232878 = null;
    view2131231139.setOnClickListener(null);
    view2131231139 = null;
  }
}
