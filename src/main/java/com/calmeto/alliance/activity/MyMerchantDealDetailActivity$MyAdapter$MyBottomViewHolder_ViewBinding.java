/*
 * Binds the loading footer's progress bar into a MyBottomViewHolder by looking it up by id in the
 * row view, and clears that reference on unbind.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MyMerchantDealDetailActivity$MyAdapter$MyBottomViewHolder_ViewBinding<T extends MyMerchantDealDetailActivity.MyAdapter.MyBottomViewHolder>
        implements Unbinder {
    protected T target;

    public MyMerchantDealDetailActivity$MyAdapter$MyBottomViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pbLoading = null;

        this.target = null;
    }
}
