/*
 * Fills a merchant row holder's name, status and call views from its item view; unbind nulls them
 * and then the target, so calling unbind twice throws IllegalStateException.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class AlliesDetailActivity$MyAdapter$MyViewHolder_ViewBinding<T extends AlliesDetailActivity.MyAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public AlliesDetailActivity$MyAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so an item layout missing any of the three ids fails as soon as a
    // row holder is built.
    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
    target.tvOpenStatus = Utils.findRequiredViewAsType(source, R.id.tv_open_status, "field 'tvOpenStatus'", TextView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMerchantName = null;
    target.tvOpenStatus = null;
    target.ivCall = null;

    this.target = null;
  }
}
