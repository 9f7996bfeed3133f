/*
 * Binds the three merchant text views onto the activity after the parent's views and nulls them
 * again on unbind. A view id missing from the layout fails in the constructor with the quoted
 * field name.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class BigMerchantActivity_ViewBinding<T extends BigMerchantActivity> extends BaseAbActivity_ViewBinding<T> {
  public BigMerchantActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tv_name_val = Utils.findRequiredViewAsType(source, R.id.tv_name_val, "field 'tv_name_val'", TextView.class);
    target.tv_status_val = Utils.findRequiredViewAsType(source, R.id.tv_status_val, "field 'tv_status_val'", TextView.class);
    target.tv_no_val = Utils.findRequiredViewAsType(source, R.id.tv_no_val, "field 'tv_no_val'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind() so the three fields can still be cleared on this target
    // afterwards.
    T target = this.target;

    super.unbind();

    target.tv_name_val = null;
    target.tv_status_val = null;
    target.tv_no_val = null;
  }
}
