/*
 * Connects CommentsDialog to its layout by looking up the edit box, emoji row and emoji icon into
 * the dialog's fields. It then wires nine views to the dialog's onClick(View), which separates
 * them by id. Each wired view is also kept in a field so unbind can detach its listener, and
 * unbind nulls the dialog's three view fields.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class CommentsDialog_ViewBinding implements Unbinder {
  private CommentsDialog target;

  /**
   * Holds tv_1; the following fields hold tv_2 to tv_8 and then tv_submit, in the order they are
   * wired below.
   */
  private View view7f090253;

  private View view7f090254;

  private View view7f090255;

  private View view7f090256;

  private View view7f090257;

  private View view7f090258;

  private View view7f090259;

  private View view7f09025a;

  private View view7f090304;

  @UiThread
  public CommentsDialog_ViewBinding(CommentsDialog target) {
    // Searching from the decor view means the layout must already be set, which CommentsDialog
    // ensures by binding after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentsDialog_ViewBinding(final CommentsDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or the view is not of the given class; the
    // quoted text names the field in that message.
    target.etComments = Utils.findRequiredViewAsType(source, R.id.et_comments, "field 'etComments'", EditText.class);
    target.llEmoji = Utils.findRequiredViewAsType(source, R.id.ll_emoji, "field 'llEmoji'", LinearLayoutCompat.class);
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    // tv_1 through tv_8 get identical listeners; onClick appends the text of whichever view was
    // clicked, so they can share one handler.
    view = Utils.findRequiredView(source, R.id.tv_1, "method 'onClick'");
    view7f090253 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the re-enable step
    // posted by the previous debounced click has run, and that flag is shared by all such
    // listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "method 'onClick'");
    view7f090254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "method 'onClick'");
    view7f090255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "method 'onClick'");
    view7f090256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "method 'onClick'");
    view7f090257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6, "method 'onClick'");
    view7f090258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_7, "method 'onClick'");
    view7f090259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_8, "method 'onClick'");
    view7f09025a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Submit uses the same handler; onClick reads the box and decides by id.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view7f090304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentsDialog target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's view fields are nulled before the listeners are removed, and the dialog must
    // not touch them after this.
    target.etComments = null;
    target.llEmoji = null;
    target.ivEmoji = null;

    // Each stored view loses its listener and then its reference, in the same order the views were
    // wired.
    view7f090253.setOnClickListener(null);
    view7f090253 = null;
    view7f090254.setOnClickListener(null);
    view7f090254 = null;
    view7f090255.setOnClickListener(null);
    view7f090255 = null;
    view7f090256.setOnClickListener(null);
    view7f090256 = null;
    view7f090257.setOnClickListener(null);
    view7f090257 = null;
    view7f090258.setOnClickListener(null);
    view7f090258 = null;
    view7f090259.setOnClickListener(null);
    view7f090259 = null;
    view7f09025a.setOnClickListener(null);
    view7f09025a = null;
    view7f090304.setOnClickListener(null);
    view7f090304 = null;
  }
}
