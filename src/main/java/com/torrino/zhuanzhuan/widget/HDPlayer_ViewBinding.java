/*
 * Binds an HDPlayer to the views inside it through Butter Knife's Unbinder. The constructor finds
 * each id under source and casts it into the matching field of target. For each clickable id it
 * also keeps the view in a private field and installs a DebouncingOnClickListener that forwards to
 * target.onClick. unbind undoes both steps: it clears every target field, detaches each stored
 * listener and drops the stored views. It may be called only once, after construction succeeded.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.widget.barrage.BarrageView;

/**
 * Binds the player's controls and panels (looked up inside the player itself) and routes every
 * clickable view to target.onClick. The @OnClick literal 2131232201 names no view of this
 * build's layouts and no case handles it, so it is left unbound.
 */
public class HDPlayer_ViewBinding implements Unbinder {
  /**
   * The player being bound. The constructor sets it and unbind clears it, and its null state is
   * how a second unbind is detected.
   */
  private HDPlayer target;

  /**
   * Each of these view fields keeps a clickable view only so that unbind can remove its listener;
   * nothing else reads them.
   */
  private View startView;

  private View fullscreenView;

  private View startFullView;

  private View tvClarityView;

  private View tvBarrageView;

  private View tvMultipleView;

  private View backView;

  private View ivDanmuView;

  private View ivTvView;

  private View ivShareView;

  private View ivScreenShotView;

  private View ivDanmuSettingView;

  private View tvXuanjiView;

  private View ivMoreView;

  private View ivNextView;


  /**
   * Single-argument form: the player both holds the fields and is the root searched for ids, so
   * every id must be a descendant of the player itself.
   */
  public HDPlayer_ViewBinding(HDPlayer target) {
    this(target, target);
  }

  public HDPlayer_ViewBinding(final HDPlayer target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message. A layout that drops or retypes any of these ids therefore fails
    // here instead of leaving a null field.
    target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", SurfaceView.class);
    // A clickable view takes two steps: findRequiredView, then castView into the field. The uncast
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", ImageView.class);
    startView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread has moved on, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button shares target.onClick, which has to tell them apart by p0's id.
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.llHorizontal1 = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_1, "field 'llHorizontal1'", LinearLayout.class);
    // Unlike llHorizontal1, this field is a LinearLayoutCompat; the layout must declare that class
    // at this id or the cast fails.
    target.llHorizontal2 = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_2, "field 'llHorizontal2'", LinearLayoutCompat.class);
    target.current = Utils.findRequiredViewAsType(source, R.id.current, "field 'current'", TextView.class);
    // The seekBar field is bound to the id progress, so renaming either side must keep this
    // pairing.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'seekBar'", SeekBar.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fullscreen, "field 'fullscreen' and method 'onClick'");
    target.fullscreen = Utils.castView(view, R.id.fullscreen, "field 'fullscreen'", ImageView.class);
    fullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.start_full, "field 'startFull' and method 'onClick'");
    target.startFull = Utils.castView(view, R.id.start_full, "field 'startFull'", ImageView.class);
    startFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clarity, "field 'tvClarity' and method 'onClick'");
    target.tvClarity = Utils.castView(view, R.id.tv_clarity, "field 'tvClarity'", TextView.class);
    tvClarityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_barrage, "field 'tvBarrage' and method 'onClick'");
    target.tvBarrage = Utils.castView(view, R.id.tv_barrage, "field 'tvBarrage'", TextView.class);
    tvBarrageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_multiple, "field 'tvMultiple' and method 'onClick'");
    target.tvMultiple = Utils.castView(view, R.id.tv_multiple, "field 'tvMultiple'", TextView.class);
    tvMultipleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that are not clickable only set the field; nothing is stored for unbind.
    target.barrageView = Utils.findRequiredViewAsType(source, R.id.barrage_view, "field 'barrageView'", BarrageView.class);
    target.bottomProgressbar = Utils.findRequiredViewAsType(source, R.id.bottom_progressbar, "field 'bottomProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
    target.rlControll = Utils.findRequiredViewAsType(source, R.id.rl_controll, "field 'rlControll'", RelativeLayout.class);
    // The panel fields are typed to custom view classes in this package. The layout must declare
    // exactly these classes at these ids or construction fails.
    target.platError = Utils.findRequiredViewAsType(source, R.id.plat_error, "field 'platError'", PlayErrorView.class);
    target.platReport = Utils.findRequiredViewAsType(source, R.id.plat_report, "field 'platReport'", PlayReportView.class);
    target.platMultiple = Utils.findRequiredViewAsType(source, R.id.plat_multiple, "field 'platMultiple'", PlayMultipleView.class);
    target.platControlClarity = Utils.findRequiredViewAsType(source, R.id.plat_control_clarity, "field 'platControlClarity'", PlayControlClarityView.class);
    target.platControlMore = Utils.findRequiredViewAsType(source, R.id.plat_control_more, "field 'platControlMore'", PlayControlMoreView.class);
    target.platControlEpisodes = Utils.findRequiredViewAsType(source, R.id.plat_control_episodes, "field 'platControlEpisodes'", PlayControlEpisodesView.class);
    target.rlControlContainer = Utils.findRequiredViewAsType(source, R.id.rl_control_container, "field 'rlControlContainer'", RelativeLayout.class);
    target.playControlView = Utils.findRequiredViewAsType(source, R.id.play_control_view, "field 'playControlView'", PlayControlView.class);
    target.platPermission = Utils.findRequiredViewAsType(source, R.id.plat_permission, "field 'platPermission'", PlayPermissionView.class);
    target.platLock = Utils.findRequiredViewAsType(source, R.id.plat_lock, "field 'platLock'", PlayLockView.class);
    target.platBarrageSetting = Utils.findRequiredViewAsType(source, R.id.plat_barrage_setting, "field 'platBarrageSetting'", PlayBarrageSettingView.class);
    view = Utils.findRequiredView(source, R.id.iv_danmu, "field 'ivDanmu' and method 'onClick'");
    target.ivDanmu = Utils.castView(view, R.id.iv_danmu, "field 'ivDanmu'", ImageView.class);
    ivDanmuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tv, "field 'ivTv' and method 'onClick'");
    target.ivTv = Utils.castView(view, R.id.iv_tv, "field 'ivTv'", ImageView.class);
    ivTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.platTv = Utils.findRequiredViewAsType(source, R.id.plat_tv, "field 'platTv'", PlayTVView.class);
    // The following fields use underscore names, and the description strings repeat the same
    // spelling, so a rename must change both.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_screen_shot, "field 'iv_screen_shot' and method 'onClick'");
    target.iv_screen_shot = Utils.castView(view, R.id.iv_screen_shot, "field 'iv_screen_shot'", ImageView.class);
    ivScreenShotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_danmu_setting, "field 'iv_danmu_setting' and method 'onClick'");
    target.iv_danmu_setting = Utils.castView(view, R.id.iv_danmu_setting, "field 'iv_danmu_setting'", ImageView.class);
    ivDanmuSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xuanji, "field 'tv_xuanji' and method 'onClick'");
    target.tv_xuanji = Utils.castView(view, R.id.tv_xuanji, "field 'tv_xuanji'", TextView.class);
    tvXuanjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.platTvPlaceHolder = Utils.findRequiredViewAsType(source, R.id.plat_tv_place_holder, "field 'platTvPlaceHolder'", PlayTVPlaceHolderView.class);
    target.platSource = Utils.findRequiredViewAsType(source, R.id.plat_source, "field 'platSource'", PlaySourceView.class);
    // loading is the last plain field. If it is missing, construction throws after the earlier
    // listeners are already set, and those views keep forwarding clicks to target with no Unbinder
    // to clear them.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    // iv_more and iv_next have no field on the player. The view is looked up only to attach the
    // click handler and is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onClick'");
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HDPlayer target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, the plain ones included, so the player keeps no view references
    // after unbind.
    target.surface = null;
    target.start = null;
    target.title = null;
    target.llHorizontal1 = null;
    target.llHorizontal2 = null;
    target.current = null;
    target.seekBar = null;
    target.total = null;
    target.fullscreen = null;
    target.layoutBottom = null;
    target.startFull = null;
    target.tvClarity = null;
    target.tvBarrage = null;
    target.tvMultiple = null;
    target.barrageView = null;
    target.bottomProgressbar = null;
    target.back = null;
    target.layoutTop = null;
    target.rlControll = null;
    target.platError = null;
    target.platReport = null;
    target.platMultiple = null;
    target.platControlClarity = null;
    target.platControlMore = null;
    target.platControlEpisodes = null;
    target.rlControlContainer = null;
    target.playControlView = null;
    target.platPermission = null;
    target.platLock = null;
    target.platBarrageSetting = null;
    target.ivDanmu = null;
    target.ivTv = null;
    target.platTv = null;
    target.iv_share = null;
    target.iv_screen_shot = null;
    target.iv_danmu_setting = null;
    target.tv_xuanji = null;
    target.platTvPlaceHolder = null;
    target.platSource = null;
    target.loading = null;

    // Each anonymous listener captures target, so a listener is cleared besides nulling the stored
    // view; otherwise the view would still hold the player through it.
    startView.setOnClickListener(null);
    startView = null;
    fullscreenView.setOnClickListener(null);
    fullscreenView = null;
    startFullView.setOnClickListener(null);
    startFullView = null;
    tvClarityView.setOnClickListener(null);
    tvClarityView = null;
    tvBarrageView.setOnClickListener(null);
    tvBarrageView = null;
    tvMultipleView.setOnClickListener(null);
    tvMultipleView = null;
    backView.setOnClickListener(null);
    backView = null;
    ivDanmuView.setOnClickListener(null);
    ivDanmuView = null;
    ivTvView.setOnClickListener(null);
    ivTvView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivScreenShotView.setOnClickListener(null);
    ivScreenShotView = null;
    ivDanmuSettingView.setOnClickListener(null);
    ivDanmuSettingView = null;
    tvXuanjiView.setOnClickListener(null);
    tvXuanjiView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    // The last pair handles the field-less iv_next view. Any listener added in the constructor
    // needs both a stored view and a matching clear here.
    ivNextView.setOnClickListener(null);
    ivNextView = null;
  }
}
