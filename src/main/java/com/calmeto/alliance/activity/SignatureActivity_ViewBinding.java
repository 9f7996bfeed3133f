/*
 * Binds SignatureActivity's three views by id and sends clicks on the OK and reset views to the
 * target's onClickOk and onClickReset through DebouncingOnClickListener. The two clickable views
 * are kept so unbind can remove their listeners; unbind clears all bound fields and works once, a
 * second call throws IllegalStateException.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;
import com.calmeto.alliance.ui.DrawView;

public class SignatureActivity_ViewBinding<T extends SignatureActivity> implements Unbinder {
  protected T target;

  private View signOkView;

  private View signResetView;

  public SignatureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, using the description to name the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_sign_ok, "field 'btn_sign_ok' and method 'onClickOk'");
    target.btn_sign_ok = Utils.castView(view, R.id.btn_sign_ok, "field 'btn_sign_ok'", LinearLayout.class);
    signOkView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too quickly, so onClickOk is not
    // run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOk(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_reset, "field 'btn_sign_reset' and method 'onClickReset'");
    target.btn_sign_reset = Utils.castView(view, R.id.btn_sign_reset, "field 'btn_sign_reset'", LinearLayout.class);
    signResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickReset(clicked);
      }
    });
    target.dv_drawView = Utils.findRequiredViewAsType(source, R.id.dv_drawView, "field 'dv_drawView'", DrawView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check makes a second unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_sign_ok = null;
    target.btn_sign_reset = null;
    target.dv_drawView = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // callbacks into the activity.
    signOkView.setOnClickListener(null);
    signOkView = null;
    signResetView.setOnClickListener(null);
    signResetView = null;

    this.target = null;
  }
}
