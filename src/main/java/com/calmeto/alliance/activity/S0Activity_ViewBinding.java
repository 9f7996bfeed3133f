/*
 * Generated binding that adds the WebView and progress bar of S0Activity to the base activity
 * binding. Both views are required, and unbind clears them after the base fields.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class S0Activity_ViewBinding<T extends S0Activity> extends BaseAbActivity_ViewBinding<T> {
  public S0Activity_ViewBinding(T target, View source) {
    super(target, source);

    target.wv_loan_detail = Utils.findRequiredViewAsType(source, R.id.wv_loan_detail, "field 'wv_loan_detail'", WebView.class);
    target.pb_loan_detail_progress = Utils.findRequiredViewAsType(source, R.id.pb_loan_detail_progress, "field 'pb_loan_detail_progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind() so the fields can still be cleared on the same target.
    T target = this.target;
    super.unbind();

    target.wv_loan_detail = null;
    target.pb_loan_detail_progress = null;
  }
}
