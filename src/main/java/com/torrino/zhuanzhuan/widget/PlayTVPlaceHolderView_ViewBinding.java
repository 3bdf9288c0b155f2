/*
 * ButterKnife binder for PlayTVPlaceHolderView: the constructor looks up every required child by
 * id, assigns the view fields, and attaches click listeners that all forward to the target's
 * single onClick. Views with a click handler are also kept in fields of their own so unbind can
 * detach those listeners later; unbind then clears every field and may run only once.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayTVPlaceHolderView_ViewBinding implements Unbinder {
  private PlayTVPlaceHolderView target;

  /**
   * References to each clicked view, held so unbind can remove its listener; tv_cancel_tv and back
   * have no target field and are reachable only through these.
   */
  private View tvClarityView;
  private View startFullView;
  private View ivNextView;
  private View tvXuanjiView;
  private View fullscreenView;
  private View tvCancelTvView;
  private View backView;

  public PlayTVPlaceHolderView_ViewBinding(PlayTVPlaceHolderView target) {
    this(target, target);
  }

  public PlayTVPlaceHolderView_ViewBinding(PlayTVPlaceHolderView target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click source: found once, cast to the field
    // type, then given a listener.
    View view;
    target.tvTvName = Utils.findRequiredViewAsType(source, R.id.tv_tv_name, "field 'tvTvName'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'seekBar'", SeekBar.class);
    // The description names the field and method, so a missing id or wrong type reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.tv_clarity, "field 'tvClarity' and method 'onClick'");
    target.tvClarity = Utils.castView(view, R.id.tv_clarity, "field 'tvClarity'", TextView.class);
    tvClarityView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another, so a
    // double tap on play/pause does not send two commands.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_full, "field 'startFull' and method 'onClick'");
    target.startFull = Utils.castView(view, R.id.start_full, "field 'startFull'", ImageView.class);
    startFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xuanji, "field 'tvXuanji' and method 'onClick'");
    target.tvXuanji = Utils.castView(view, R.id.tv_xuanji, "field 'tvXuanji'", TextView.class);
    tvXuanjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen, "field 'fullscreen' and method 'onClick'");
    target.fullscreen = Utils.castView(view, R.id.fullscreen, "field 'fullscreen'", ImageView.class);
    fullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
    // Click-only bindings: no field is assigned, only the listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel_tv, "method 'onClick'");
    tvCancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayTVPlaceHolderView target = this.target;
    // Guards against a second unbind, when the stored views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTvName = null;
    target.seekBar = null;
    target.tvClarity = null;
    target.startFull = null;
    target.ivNext = null;
    target.tvXuanji = null;
    target.fullscreen = null;
    target.title = null;
    target.layoutTop = null;

    // Removing the listeners stops the views from holding the target through the anonymous
    // listeners, which capture it.
    tvClarityView.setOnClickListener(null);
    tvClarityView = null;
    startFullView.setOnClickListener(null);
    startFullView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    tvXuanjiView.setOnClickListener(null);
    tvXuanjiView = null;
    fullscreenView.setOnClickListener(null);
    fullscreenView = null;
    tvCancelTvView.setOnClickListener(null);
    tvCancelTvView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
