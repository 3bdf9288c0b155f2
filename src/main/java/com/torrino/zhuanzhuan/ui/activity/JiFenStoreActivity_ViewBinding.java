/*
 * Fills JiFenStoreActivity's score label, status-bar spacer and goods list from the layout and
 * routes the back and explanation views to the activity's onClick. backView and explainView are
 * kept so unbind can remove their listeners. Unbind also nulls the three activity fields and may
 * run only once.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class JiFenStoreActivity_ViewBinding implements Unbinder {
  private JiFenStoreActivity target;

  private View backView;

  private View explainView;

  public JiFenStoreActivity_ViewBinding(JiFenStoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JiFenStoreActivity_ViewBinding(final JiFenStoreActivity target, View source) {
    this.target = target;

    View view;
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.viewTaskStatusBar = Utils.findRequiredView(source, R.id.view_task_status_bar, "field 'viewTaskStatusBar'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_child_back, "method 'onClick'");
    backView = view;
    // Debouncing drops a click that follows another too closely, so a fast double tap on back
    // calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shuoming, "method 'onClick'");
    explainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JiFenStoreActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJifen = null;
    target.viewTaskStatusBar = null;
    target.rvList = null;

    backView.setOnClickListener(null);
    backView = null;
    explainView.setOnClickListener(null);
    explainView = null;
  }
}
