/*
 * Wires the password-change screen's views to its activity with Butter Knife helpers. The
 * constructor finds each view by id in the source view and stores it in the activity's fields. It
 * also attaches listeners that forward checkbox toggles and clicks to the activity's handler
 * methods. unbind then clears those fields and detaches the listeners it added.
 */
package com.calmeto.alliance.activity;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class ModifyPwdActivity_ViewBinding<T extends ModifyPwdActivity> extends BaseAbActivity_ViewBinding<T> {
  /**
   * Views that got a listener are kept here so unbind can detach it; the two password inputs get
   * no listener and so have no field here.
   */
  private View cbOldPwdView;

  private View cbNewPwdView;

  private View btnPwdSubmitView;

  private View tvForgetPwdView;

  public ModifyPwdActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws, naming the field and method, if the layout has no view with this
    // id, and castView throws likewise if the view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.cb_old_pwd, "field 'cb_old_pwd' and method 'onOldShow'");
    target.cb_old_pwd = Utils.castView(view, R.id.cb_old_pwd, "field 'cb_old_pwd'", CheckBox.class);
    cbOldPwdView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Each toggle passes the checkbox and its new checked state, so the handler can tell
        // showing from hiding.
        target.onOldShow(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_new_pwd, "field 'cb_new_pwd' and method 'onNewShow'");
    target.cb_new_pwd = Utils.castView(view, R.id.cb_new_pwd, "field 'cb_new_pwd'", CheckBox.class);
    cbNewPwdView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onNewShow(button, isChecked);
      }
    });
    target.et_new_pwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pwd_submit, "field 'btn_pwd_submit' and method 'onSubmit'");
    target.btn_pwd_submit = Utils.castView(view, R.id.btn_pwd_submit, "field 'btn_pwd_submit'", Button.class);
    btnPwdSubmitView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmit(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd' and method 'onForgetPwd'");
    target.tv_forget_pwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tv_forget_pwd'", TextView.class);
    tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onForgetPwd(clicked);
      }
    });
    target.et_old_pwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'et_old_pwd'", TextInputEditText.class);
  }

  /**
   * The target is held in a local before the base class unbinds, and every activity field set by
   * the constructor is nulled so the activity no longer refers to these views.
   */
  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.cb_old_pwd = null;
    target.cb_new_pwd = null;
    target.et_new_pwd = null;
    target.btn_pwd_submit = null;
    target.tv_forget_pwd = null;
    target.et_old_pwd = null;

    ((CompoundButton) cbOldPwdView).setOnCheckedChangeListener(null);
    cbOldPwdView = null;
    ((CompoundButton) cbNewPwdView).setOnCheckedChangeListener(null);
    cbNewPwdView = null;
    // As with the checkboxes above, each listener is removed before its reference is dropped, so
    // the view stops calling the activity's handlers.
    btnPwdSubmitView.setOnClickListener(null);
    btnPwdSubmitView = null;
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
  }
}
