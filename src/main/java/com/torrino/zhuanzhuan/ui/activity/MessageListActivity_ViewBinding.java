/*
 * Binds MessageListActivity's list, header image, edit card and select-all text from a root view.
 * Clicks on the header image, the select-all text and the delete text go to the activity's onClick
 * through debouncing listeners. The one-argument constructor uses the window's decor view as the
 * root. The three clickable views are kept in fields so unbind can detach their listeners after
 * clearing the activity's fields. A second unbind throws IllegalStateException.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.meetsl.scardview.SCardView;
import com.torrino.zhuanzhuan.R;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  private View view7f0801a2;

  private View view7f08081e;

  private View view7f08083b;

  public MessageListActivity_ViewBinding(MessageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", SwipeRecyclerView.class);
    // The header image is both a field and a click target, so it is found once, cast to ImageView
    // for the field, and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onClick'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    view7f0801a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", SCardView.class);
    // Same pattern as the header image: one lookup serves both the tvAll field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    view7f08081e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete text has no field in the activity; this reference exists only so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    view7f08083b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageListActivity target = this.target;
    // target is cleared first, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.ivImg = null;
    target.llEdit = null;
    target.tvAll = null;

    view7f0801a2.setOnClickListener(null);
    view7f0801a2 = null;
    view7f08081e.setOnClickListener(null);
    view7f08081e = null;
    view7f08083b.setOnClickListener(null);
    view7f08083b = null;
  }
}
