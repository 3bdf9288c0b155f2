/*
 * Connects a LoginActivity to its views: the constructor finds each required view by id in a
 * source view, stores the typed fields on the activity and attaches debouncing listeners on the
 * get-code and login views that forward to target.onClick. Those two views are kept in fields so
 * unbind can remove their listeners. unbind clears every field and the target, and a second call
 * throws.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.widget.ProtocolView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvGetCodeView;

  private View tvLoginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit source the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // This view is both a field and a click target, so it is fetched once as a plain View and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    // Held so unbind can detach the listener directly.
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.protocolView = Utils.findRequiredViewAsType(source, R.id.ProtocolView, "field 'protocolView'", ProtocolView.class);
    // tv_login is only a click target with no field, so it is kept solely in tvLoginView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means bindings were already released; repeating unbind throws rather than
    // failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.checkbox = null;
    target.protocolView = null;

    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
