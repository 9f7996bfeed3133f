/*
 * Binds the footer row's progress bar into the view holder's pbLoading field and fails if the row
 * has no such id. unbind nulls that field and then the target, so a second unbind throws instead
 * of passing silently.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class AlliesSubMerchDetailActivity$MyAdapter$MyBottomViewHolder_ViewBinding<T extends AlliesSubMerchDetailActivity.MyAdapter.MyBottomViewHolder> implements Unbinder {
  protected T target;

  public AlliesSubMerchDetailActivity$MyAdapter$MyBottomViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pbLoading = null;

    this.target = null;
  }
}
