/*
 * Binds tv_right from the inflated layout onto the activity and clears it on unbind, after the
 * base binding has handled the inherited views.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class ScanQRcodeActivity_ViewBinding<T extends ScanQRcodeActivity> extends BaseAbActivity_ViewBinding<T> {
  public ScanQRcodeActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.tv_right = null;
  }
}
