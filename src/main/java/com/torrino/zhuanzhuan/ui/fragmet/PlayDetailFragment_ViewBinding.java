/*
 * Connects PlayDetailFragment's @BindView fields and its onClick handler to the inflated layout.
 * The constructor looks up each view by id in source, casts it to the field's type and assigns it;
 * a lookup that finds no view or the wrong type throws. For each of the eight clickable ids it
 * also installs a listener that forwards to target.onClick, and it keeps that view so unbind can
 * detach the listener. unbind clears every bound field and listener, and a second call throws.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.widget.MineTabItemView;

public class PlayDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses that null to detect a repeated unbind.
   */
  private PlayDetailFragment target;

  /**
   * Each of these fields holds one clickable view, kept only so that unbind can remove its
   * listener.
   */
  private View view7f09014d;

  private View view7f09008f;

  private View view7f090106;

  private View view7f0900a3;

  private View view7f0900ff;

  private View view7f0902d7;

  private View view7f090087;

  private View view7f090086;

  @UiThread
  public PlayDetailFragment_ViewBinding(final PlayDetailFragment target, View source) {
    this.target = target;

    // Reused for each lookup that also needs a click listener, so each step must store it before
    // the next lookup overwrites it.
    View view;
    target.rvCount = Utils.findRequiredViewAsType(source, R.id.rv_count, "field 'rvCount'", RecyclerView.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tvSecondTitle'", TextView.class);
    // tv_choose_count is both a bound field and a click source, so it is looked up once, cast for
    // the field, and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_choose_count, "field 'tv_choose_count' and method 'onClick'");
    target.tv_choose_count = Utils.castView(view, R.id.tv_choose_count, "field 'tv_choose_count'", TextView.class);
    view7f09014d = view;
    // Butter Knife's DebouncingOnClickListener drops a click that follows another too quickly,
    // then passes the clicked view to target.onClick, where the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_collected, "field 'itemCollected' and method 'onClick'");
    target.itemCollected = Utils.castView(view, R.id.item_collected, "field 'itemCollected'", MineTabItemView.class);
    view7f09008f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivZhui = Utils.findRequiredViewAsType(source, R.id.iv_zhui, "field 'ivZhui'", ImageView.class);
    target.tvZhui = Utils.findRequiredViewAsType(source, R.id.tv_zhui, "field 'tvZhui'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhui, "field 'llZhui' and method 'onClick'");
    target.llZhui = Utils.castView(view, R.id.ll_zhui, "field 'llZhui'", LinearLayoutCompat.class);
    view7f090106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    // The fragment has no field for item_source, so the view is kept only to clear its listener
    // later.
    view = Utils.findRequiredView(source, R.id.item_source, "method 'onClick'");
    view7f0900a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_introduce, "method 'onClick'");
    view7f0900ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_feed_back, "method 'onClick'");
    view7f090087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_share, "method 'onClick'");
    view7f0902d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_cache, "method 'onClick'");
    view7f090086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayDetailFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment holds no views; onMovieDetailsChanged checks tvMovieName for
    // exactly this unbound state.
    target.rvCount = null;
    target.rvRecommend = null;
    target.tvMovieName = null;
    target.tvScore = null;
    target.tvSecondTitle = null;
    target.tv_choose_count = null;
    target.itemCollected = null;
    target.ivZhui = null;
    target.tvZhui = null;
    target.llZhui = null;
    target.flContainer = null;
    target.scroll = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the fragment.
    view7f09014d.setOnClickListener(null);
    view7f09014d = null;
    view7f09008f.setOnClickListener(null);
    view7f09008f = null;
    view7f090106.setOnClickListener(null);
    view7f090106 = null;
    view7f0900a3.setOnClickListener(null);
    view7f0900a3 = null;
    view7f0900ff.setOnClickListener(null);
    view7f0900ff = null;
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
    view7f0902d7.setOnClickListener(null);
    view7f0902d7 = null;
    view7f090086.setOnClickListener(null);
    view7f090086 = null;
  }
}
