/*
 * Binds IntroduceFragment's seven views by id and routes clicks on the close icon to its
 * no-argument onClick. The close icon is looked up once and used twice: it is cast into
 * ivIntroduceClose and also kept in a field so unbind can remove its listener. unbind clears every
 * bound field and that stored view. It throws IllegalStateException if called again.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class IntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as released.
   */
  private IntroduceFragment target;

  /**
   * Keeps the close icon so unbind can detach its click listener.
   */
  private View view7f0801a3;

  @UiThread
  public IntroduceFragment_ViewBinding(final IntroduceFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.iv_introduce_close, "field 'ivIntroduceClose' and method 'onClick'");
    // castView checks that the found view is an ImageView and fails otherwise.
    target.ivIntroduceClose = Utils.castView(view, R.id.iv_introduce_close, "field 'ivIntroduceClose'", ImageView.class);
    view7f0801a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls onClick with no view, since the fragment's handler takes none.
        target.onClick();
      }
    });
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tvSecondTitle'", TextView.class);
    target.tvActor = Utils.findRequiredViewAsType(source, R.id.tv_actor, "field 'tvActor'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroduceFragment target = this.target;
    // Guards against a second unbind after all fields have been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIntroduceClose = null;
    target.ivImg = null;
    target.tvTitle = null;
    target.tvSecondTitle = null;
    target.tvActor = null;
    target.tvCount = null;
    target.tvIntroduce = null;

    // Removes the close listener before dropping the reference, so the view no longer calls into
    // the released fragment.
    view7f0801a3.setOnClickListener(null);
    view7f0801a3 = null;
  }
}
