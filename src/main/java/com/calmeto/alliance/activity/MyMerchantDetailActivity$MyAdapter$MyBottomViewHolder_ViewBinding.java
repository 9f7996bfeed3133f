/*
 * Binds the bottom load row holder to its layout with ButterKnife: the constructor finds the
 * progress bar by id and stores it on the holder, and unbind clears that field and drops the
 * target.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MyMerchantDetailActivity$MyAdapter$MyBottomViewHolder_ViewBinding<T extends MyMerchantDetailActivity.MyAdapter.MyBottomViewHolder>
    implements Unbinder {
    protected T target;

    public MyMerchantDetailActivity$MyAdapter$MyBottomViewHolder_ViewBinding(final T target,
        View source) {
        this.target = target;

        // The lookup throws if the layout has no view with this id, using the quoted field name in
        // the message.
        target.pbLoading =
            Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one has already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pbLoading = null;

        this.target = null;
    }
}
