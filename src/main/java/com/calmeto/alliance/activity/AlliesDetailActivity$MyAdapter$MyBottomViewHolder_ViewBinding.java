/*
 * Binds the progress bar of the load-more footer holder and clears it on unbind; because target is
 * nulled at the end, a second unbind throws IllegalStateException.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class AlliesDetailActivity$MyAdapter$MyBottomViewHolder_ViewBinding<T extends AlliesDetailActivity.MyAdapter.MyBottomViewHolder> implements Unbinder {
  protected T target;

  public AlliesDetailActivity$MyAdapter$MyBottomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup, so a footer layout without pb_loading fails when the holder is created.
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
