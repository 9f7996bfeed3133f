/*
 * Binds a merchant row's name, amount and call icon views to the holder's fields, and nulls them
 * on unbind. Each lookup is required, so a row layout without one of these ids fails when the
 * holder is created.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class AlliesSubMerchDealDetailActivity$MyAdapter$MyViewHolder_ViewBinding<T extends AlliesSubMerchDealDetailActivity.MyAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public AlliesSubMerchDealDetailActivity$MyAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
    target.tvMerchantDealamount = Utils.findRequiredViewAsType(source, R.id.tv_merchant_dealamount, "field 'tvMerchantDealamount'", TextView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMerchantName = null;
    target.tvMerchantDealamount = null;
    target.ivCall = null;

    this.target = null;
  }
}
