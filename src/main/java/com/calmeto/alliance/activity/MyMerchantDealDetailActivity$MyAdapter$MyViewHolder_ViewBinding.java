/*
 * Looks up the merchant name text, the deal amount text and the call icon in a row view and stores
 * them in a MyViewHolder; a missing id or a wrong view type fails at construction. unbind nulls
 * the three fields and then the target, so a later unbind throws IllegalStateException.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MyMerchantDealDetailActivity$MyAdapter$MyViewHolder_ViewBinding<T extends MyMerchantDealDetailActivity.MyAdapter.MyViewHolder>
        implements Unbinder {
    protected T target;

    public MyMerchantDealDetailActivity$MyAdapter$MyViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted description names the field in the error raised when the id is absent from
        // the row layout.
        target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
        target.tvMerchantDealamount = Utils.findRequiredViewAsType(source, R.id.tv_merchant_dealamount, "field 'tvMerchantDealamount'", TextView.class);
        target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMerchantName = null;
        target.tvMerchantDealamount = null;
        target.ivCall = null;

        this.target = null;
    }
}
