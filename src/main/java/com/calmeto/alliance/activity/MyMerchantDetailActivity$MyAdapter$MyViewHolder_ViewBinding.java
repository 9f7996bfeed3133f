/*
 * Binds a merchant row holder to its item layout: the constructor looks up the name text, status
 * text and call icon by id and stores them on the holder, and unbind clears all three once.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MyMerchantDetailActivity$MyAdapter$MyViewHolder_ViewBinding<T extends MyMerchantDetailActivity.MyAdapter.MyViewHolder>
    implements Unbinder {
    protected T target;

    public MyMerchantDetailActivity$MyAdapter$MyViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the row layout, naming the field in the
        // message.
        target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
        target.tvOpenStatus =
            Utils.findRequiredViewAsType(source, R.id.tv_open_status, "field 'tvOpenStatus'", TextView.class);
        target.ivCall =
            Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one has already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMerchantName = null;
        target.tvOpenStatus = null;
        target.ivCall = null;

        this.target = null;
    }
}
