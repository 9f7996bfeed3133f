/*
 * Links LoginActivity's fields and handlers to views found by id in the source view. The login
 * button and ll_liker_login get debouncing click listeners that call onLogin and
 * onLikerLoginClick, and the show-password checkbox passes every checked change to onPwdShow.
 * Views that carry both a field and a handler are looked up once and then cast, and each is kept
 * in a field so unbind can detach its listener. unbind works once: it nulls the fields, removes
 * the listeners and clears target, and a second call throws IllegalStateException.
 */
package com.calmeto.alliance.activity;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View loginButtonView;

  private View showPwdView;

  private View likerLoginView;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.et_login_name = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'et_login_name'", TextInputEditText.class);
    target.et_login_pwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'et_login_pwd'", TextInputEditText.class);
    // The description names both the field and the method, so a missing view is reported against
    // both.
    View view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onLogin'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    loginButtonView = view;
    // Debouncing drops clicks that arrive in quick succession, so a double tap does not call
    // onLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_show_pwd, "field 'cb_show_pwd' and method 'onPwdShow'");
    target.cb_show_pwd = Utils.castView(view, R.id.cb_show_pwd, "field 'cb_show_pwd'", CheckBox.class);
    showPwdView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onPwdShow(buttonView, isChecked);
      }
    });
    target.tv_login_name = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tv_login_name'", TextView.class);
    target.tv_login_pwd = Utils.findRequiredViewAsType(source, R.id.tv_login_pwd, "field 'tv_login_pwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_liker_login, "method 'onLikerLoginClick'");
    likerLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikerLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.et_login_name = null;
    target.et_login_pwd = null;
    target.btn_login = null;
    target.cb_show_pwd = null;
    target.tv_login_name = null;
    target.tv_login_pwd = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    ((CompoundButton) showPwdView).setOnCheckedChangeListener(null);
    showPwdView = null;
    likerLoginView.setOnClickListener(null);
    likerLoginView = null;

    // Clearing target is what makes a second unbind call throw.
    this.target = null;
  }
}
