/*
 * Connects the views of EditInfoActivity's layout to its fields and sends taps on five of them to
 * the activity's single onClick(View), which tells them apart by id. The constructor looks up each
 * id under a root view. It stores fields on the activity and keeps its own references to every
 * clickable view. unbind later clears the activity's fields and detaches those listeners. The
 * activity's content view must already be set, because a missing id or a view of the wrong type
 * throws during lookup.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class EditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared and guards against a second
   * unbind call.
   */
  private EditInfoActivity target;

  /**
   * References to the clickable views, kept only so unbind can remove their listeners; tv_check
   * has no field on the activity, so this is the only hold on it.
   */
  private View etSexView;
  private View tvBirthView;
  private View etAddressView;
  private View ivAvatarView;
  private View tvCheckView;

  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    View view;
    // The description string only shows up in the exception message when the id is missing or the
    // cast fails.
    view = Utils.findRequiredView(source, R.id.et_sex, "field 'etSex' and method 'onClick'");
    target.etSex = Utils.castView(view, R.id.et_sex, "field 'etSex'", TextView.class);
    etSexView = view;
    // The debouncing listener drops further taps on any debounced view until the main thread runs
    // the re-enable step posted after the first, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birth, "field 'tvBirth' and method 'onClick'");
    target.tvBirth = Utils.castView(view, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    tvBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etConstellation = Utils.findRequiredViewAsType(source, R.id.et_constellation, "field 'etConstellation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_address, "field 'etAddress' and method 'onClick'");
    target.etAddress = Utils.castView(view, R.id.et_address, "field 'etAddress'", TextView.class);
    etAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.etSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'etSign'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_check is bound for its click only, with no field assigned on the activity.
    view = Utils.findRequiredView(source, R.id.tv_check, "method 'onClick'");
    tvCheckView = view;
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
    EditInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etSex = null;
    target.tvBirth = null;
    target.etConstellation = null;
    target.etAddress = null;
    target.tvDay = null;
    target.etSign = null;
    target.tvCount = null;
    target.ivAvatar = null;

    // Detaching the listeners frees the views from the anonymous listeners, each of which captures
    // the activity.
    etSexView.setOnClickListener(null);
    etSexView = null;
    tvBirthView.setOnClickListener(null);
    tvBirthView = null;
    etAddressView.setOnClickListener(null);
    etAddressView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
  }
}
