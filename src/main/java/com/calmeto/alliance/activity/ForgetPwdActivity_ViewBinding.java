/*
 * Connects the views in the password-reset layout to ForgetPwdActivity fields, sends button clicks
 * and checkbox changes to its handlers, and undoes all of this in unbind. The constructor first
 * runs the base binding, then looks up each view by id as a required view. The three views that
 * get listeners are also stored here so unbind can detach them.
 */
package com.calmeto.alliance.activity;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> extends BaseAbActivity_ViewBinding<T> {
  /**
   * These references exist only so unbind can remove the listeners it attached.
   */
  private View authButtonView;
  
  private View submitButtonView;
  
  private View showPwdView;

  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.et_forget_phone = Utils.findRequiredViewAsType(source, R.id.et_forget_phone, "field 'et_forget_phone'", TextInputEditText.class);
    target.et_new_pwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", TextInputEditText.class);
    target.et_pwd_auth = Utils.findRequiredViewAsType(source, R.id.et_pwd_auth, "field 'et_pwd_auth'", TextInputEditText.class);
    // The same view is used for both the field and the click listener. The description string
    // names both so that a missing-view error points to each use.
    View view = Utils.findRequiredView(source, R.id.btn_pwd_auth, "field 'btn_pwd_auth' and method 'onAuthClick'");
    target.btn_pwd_auth = Utils.castView(view, R.id.btn_pwd_auth, "field 'btn_pwd_auth'", Button.class);
    authButtonView = view;
    // The debouncing listener filters out rapid repeat clicks, so a double tap does not send two
    // code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pwd_submit, "field 'btn_pwd_submit' and method 'onSubmitClick'");
    target.btn_pwd_submit = Utils.castView(view, R.id.btn_pwd_submit, "field 'btn_pwd_submit'", Button.class);
    submitButtonView = view;
    // The submit button gets the same debouncing, so two quick taps do not send two confirm
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_show_forget, "field 'cb_show_forget' and method 'onPwdShow'");
    target.cb_show_forget = Utils.castView(view, R.id.cb_show_forget, "field 'cb_show_forget'", CheckBox.class);
    showPwdView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPwdShow(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the base unbind runs, and that local is used to clear
    // the fields afterward.
    ForgetPwdActivity target = this.target;

    super.unbind();

    target.et_forget_phone = null;
    target.et_new_pwd = null;
    target.et_pwd_auth = null;
    target.btn_pwd_auth = null;
    target.btn_pwd_submit = null;
    target.cb_show_forget = null;

    // Detaching the listeners stops the views from holding callbacks that point back to the
    // activity.
    authButtonView.setOnClickListener(null);
    authButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    ((CompoundButton) showPwdView).setOnCheckedChangeListener(null);
    showPwdView = null;
  }
}
