/*
 * Assigns the required phone, invite-code and send-button views to the activity's fields; the
 * lookup fails if an id is missing from the layout or has the wrong type.
 */
package com.calmeto.alliance.activity;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class SignUpActivity_ViewBinding<T extends SignUpActivity> extends BaseAbActivity_ViewBinding<T> {
  public SignUpActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.et_sign_name = Utils.findRequiredViewAsType(source, R.id.et_sign_name, "field 'et_sign_name'", TextInputEditText.class);
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", TextInputEditText.class);
    target.btn_auth_send = Utils.findRequiredViewAsType(source, R.id.btn_auth_send, "field 'btn_auth_send'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The base binding is unbound first, then these three fields are cleared.
    super.unbind();

    target.et_sign_name = null;
    target.et_invite_code = null;
    target.btn_auth_send = null;
  }
}
