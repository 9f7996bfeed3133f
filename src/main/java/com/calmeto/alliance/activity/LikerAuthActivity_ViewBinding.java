/*
 * Connects the login layout's views to LikerAuthActivity fields and sends the checkbox, back icon
 * and login button events to their handlers. This class implements Unbinder itself instead of
 * extending a base binding. It stores the target so that unbind can clear the fields, detach the
 * listeners and then clear the target, which makes a second unbind fail.
 */
package com.calmeto.alliance.activity;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class LikerAuthActivity_ViewBinding<T extends LikerAuthActivity> implements Unbinder {
  /**
   * This is set to null at the end of unbind, and the null value is what detects a second call.
   */
  protected T target;

  private View showPwdView;

  private View backIcView;

  /**
   * The login button has no field on the activity. This reference exists only so its click
   * listener can be removed.
   */
  private View loginButtonView;

  public LikerAuthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.et_login_name = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'et_login_name'", TextInputEditText.class);
    target.et_login_pwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'et_login_pwd'", TextInputEditText.class);
    View view = Utils.findRequiredView(source, R.id.cb_show_pwd, "field 'cb_show_pwd' and method 'onPwdShow'");
    target.cb_show_pwd = Utils.castView(view, R.id.cb_show_pwd, "field 'cb_show_pwd'", CheckBox.class);
    showPwdView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPwdShow(p0, p1);
      }
    });
    target.tv_login_name = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tv_login_name'", TextView.class);
    target.tv_login_pwd = Utils.findRequiredViewAsType(source, R.id.tv_login_pwd, "field 'tv_login_pwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back_ic, "field 'tv_back_ic' and method 'onBackClick'");
    target.tv_back_ic = Utils.castView(view, R.id.tv_back_ic, "field 'tv_back_ic'", TextView.class);
    backIcView = view;
    // The back icon's debounced click calls onBackClick, which ignores the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // This view is looked up only for its click binding, so the error message names only the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLogin'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of failing on views that
    // have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_login_name = null;
    target.et_login_pwd = null;
    target.cb_show_pwd = null;
    target.tv_login_name = null;
    target.tv_login_pwd = null;
    target.tv_back_ic = null;

    ((CompoundButton) showPwdView).setOnCheckedChangeListener(null);
    showPwdView = null;
    backIcView.setOnClickListener(null);
    backIcView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;

    // Clearing the target last makes it the guard for any later unbind call.
    this.target = null;
  }
}
