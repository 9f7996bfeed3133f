/*
 * Binds the WebView and its progress bar onto the activity after the parent's views, and clears
 * both on unbind.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class CashPayActivity_ViewBinding<T extends CashPayActivity> extends BaseAbActivity_ViewBinding<T> {
  public CashPayActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.wv_cash_pay = Utils.findRequiredViewAsType(source, R.id.wv_cash_pay, "field 'wv_cash_pay'", WebView.class);
    target.pb_pay_progress = Utils.findRequiredViewAsType(source, R.id.pb_pay_progress, "field 'pb_pay_progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Kept as a local before super.unbind() so the two fields can still be cleared afterwards.
    T target = this.target;

    super.unbind();

    target.wv_cash_pay = null;
    target.pb_pay_progress = null;
  }
}
