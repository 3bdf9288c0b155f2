/*
 * Connects TaskActivity's fields and click handler to views in its layout. The constructor looks
 * up each required view, assigns it to the target's field and sets debounced listeners on
 * iv_child_back, tv_sign and tv_gonglue, each forwarding to target.onClick. findRequiredView
 * throws when an id is missing, so the layout and this class must change together. unbind clears
 * every field and listener, and a second call throws IllegalStateException.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

/**
 * Binds against the activity's window decor view. The click ids are those of TaskActivity's
 * @OnClick.
 */
public class TaskActivity_ViewBinding implements Unbinder {
  private TaskActivity target;

  /**
   * Kept so unbind can remove the listener it set; there is one such field per clicked view.
   */
  private View view7f080194;


  private View view7f08087b;

  private View view7f080849;

  public TaskActivity_ViewBinding(TaskActivity target) {
    // Searching from the decor view covers the whole window, so views outside the content layout
    // are found too.
    this(target, target.getWindow().getDecorView());
  }

  public TaskActivity_ViewBinding(final TaskActivity target, View source) {
    this.target = target;

    View view;
    target.viewTaskStatusBar = Utils.findRequiredView(source, R.id.view_task_status_bar, "field 'viewTaskStatusBar'");
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.rvDailyTask = Utils.findRequiredViewAsType(source, R.id.rv_daily_task, "field 'rvDailyTask'", RecyclerView.class);
    target.rvNewTask = Utils.findRequiredViewAsType(source, R.id.rv_new_task, "field 'rvNewTask'", RecyclerView.class);
    target.rvSign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'rvSign'", RecyclerView.class);
    target.tvSignCount = Utils.findRequiredViewAsType(source, R.id.tv_sign_count, "field 'tvSignCount'", TextView.class);
    // tv_sign is looked up twice, once for the tvSign field and once below for its click listener;
    // both lookups return the same view.
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_child_back, "method 'onClick'");
    view7f080194 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign, "method 'onClick'");
    view7f08087b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gonglue, "method 'onClick'");
    view7f080849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind fail at once
    // instead of clearing twice.
    TaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTaskStatusBar = null;
    target.tvJifen = null;
    target.tvToday = null;
    target.rvDailyTask = null;
    target.rvNewTask = null;
    target.rvSign = null;
    target.tvSignCount = null;
    target.tvSign = null;

    // Removing the listeners drops their reference to the target, so the activity is not held
    // after unbind.
    view7f080194.setOnClickListener(null);
    view7f080194 = null;
    view7f08087b.setOnClickListener(null);
    view7f08087b = null;
    view7f080849.setOnClickListener(null);
    view7f080849 = null;
  }
}
