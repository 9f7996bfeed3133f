/*
 * Connects the invitation screen's views to InviteActivity fields. Clicks on the confirm button
 * and on the no-invite text are sent to inviteOk and noInvite through debouncing listeners. Both
 * clickable views are stored so unbind can detach their listeners after the base unbind has run
 * and the fields have been cleared.
 */
package com.calmeto.alliance.activity;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class InviteActivity_ViewBinding<T extends InviteActivity> extends BaseAbActivity_ViewBinding<T> {
  /**
   * These references are kept only so unbind can remove the click listeners later.
   */
  private View okButtonView;
  
  private View noInviteView;

  public InviteActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // A single lookup serves both the field and the click binding. A missing id fails with a
    // message that names both.
    View view = Utils.findRequiredView(source, R.id.btn_invite_ok, "field 'btn_invite_ok' and method 'inviteOk'");
    target.btn_invite_ok = Utils.castView(view, R.id.btn_invite_ok, "field 'btn_invite_ok'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteOk(p0);
      }
    });
    // The text view is made clickable here, so no button is needed for the no-invite choice.
    view = Utils.findRequiredView(source, R.id.tv_no_invite, "field 'tv_no_invite' and method 'noInvite'");
    target.tv_no_invite = Utils.castView(view, R.id.tv_no_invite, "field 'tv_no_invite'", TextView.class);
    noInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noInvite(p0);
      }
    });
    // The code field is bound without any listener, so unbind only has to clear it.
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;

    super.unbind();

    target.btn_invite_ok = null;
    target.tv_no_invite = null;
    target.et_invite_code = null;

    // Removing the listeners stops the views from calling back into the activity after unbind.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    noInviteView.setOnClickListener(null);
    noInviteView = null;
  }
}
