/*
 * Binds the load-more footer's progress bar to its holder's field and clears it on unbind, after
 * which the binding cannot be used again.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class AlliesSubMerchDealDetailActivity$MyAdapter$MyBottomViewHolder_ViewBinding<T extends AlliesSubMerchDealDetailActivity.MyAdapter.MyBottomViewHolder> implements Unbinder {
  protected T target;

  public AlliesSubMerchDealDetailActivity$MyAdapter$MyBottomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pbLoading = null;

    this.target = null;
  }
}
