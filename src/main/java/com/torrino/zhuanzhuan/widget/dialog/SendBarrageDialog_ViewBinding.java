/*
 * Wires SendBarrageDialog to its layout: it fills the six view fields and sends taps on iv_ttf,
 * iv_emoji and tv_send to the single onClick, which tells them apart by view id. unbind clears the
 * fields and listeners once; a second call throws.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class SendBarrageDialog_ViewBinding implements Unbinder {
  private SendBarrageDialog target;

  private View ivTtfView;

  private View ivEmojiView;

  private View tvSendView;

  @UiThread
  public SendBarrageDialog_ViewBinding(SendBarrageDialog target) {
    // Uses the decor view so the lookups cover the content that onCreate set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendBarrageDialog_ViewBinding(final SendBarrageDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description when the id is missing or the view
    // has the wrong type, so a layout mismatch fails at bind time rather than on first use.
    target.etBarrage = Utils.findRequiredViewAsType(source, R.id.et_barrage, "field 'etBarrage'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // This view both fills a field and gets a click listener, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_ttf, "field 'ivTtf' and method 'onClick'");
    target.ivTtf = Utils.castView(view, R.id.iv_ttf, "field 'ivTtf'", ImageView.class);
    ivTtfView = view;
    // The debouncing listener ignores taps that arrive before the main thread re-enables it after
    // a handled one, so a quick double tap cannot toggle a panel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'ivEmoji' and method 'onClick'");
    target.ivEmoji = Utils.castView(view, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    ivEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvTtf = Utils.findRequiredViewAsType(source, R.id.rv_ttf, "field 'rvTtf'", RecyclerView.class);
    target.llTtf = Utils.findRequiredViewAsType(source, R.id.ll_ttf, "field 'llTtf'", LinearLayoutCompat.class);
    // tv_send only needs a listener, so no dialog field is set for it.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendBarrageDialog target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBarrage = null;
    target.rvList = null;
    target.ivTtf = null;
    target.ivEmoji = null;
    target.rvTtf = null;
    target.llTtf = null;

    // Detaching the listeners drops the views' references to the dialog.
    ivTtfView.setOnClickListener(null);
    ivTtfView = null;
    ivEmojiView.setOnClickListener(null);
    ivEmojiView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
