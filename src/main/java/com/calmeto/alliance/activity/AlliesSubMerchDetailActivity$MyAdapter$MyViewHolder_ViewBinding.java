/*
 * Binds an item row's name, child-count and call views by id into the merchant view holder, which
 * the adapter fills in on each bind; a row missing any of the three ids fails construction. unbind
 * nulls the three fields and then the target.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class AlliesSubMerchDetailActivity$MyAdapter$MyViewHolder_ViewBinding<T extends AlliesSubMerchDetailActivity.MyAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public AlliesSubMerchDetailActivity$MyAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
    target.tvOpenStatus = Utils.findRequiredViewAsType(source, R.id.tv_open_status, "field 'tvOpenStatus'", TextView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, any call after the first lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMerchantName = null;
    target.tvOpenStatus = null;
    target.ivCall = null;

    this.target = null;
  }
}
