/*
 * Binds the loading footer's progress bar: the constructor finds pb_loading in the footer row and
 * stores it on the holder, and unbind nulls that field and the binding's own reference.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MessageCenterActivity$MyAdapter$MyBottomViewHolder_ViewBinding<T extends MessageCenterActivity.MyAdapter.MyBottomViewHolder> implements Unbinder {
  protected T target;

  public MessageCenterActivity$MyAdapter$MyBottomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks pb_loading or it is not a ProgressBar; the quoted
    // field text goes into that error.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pbLoading = null;

    this.target = null;
  }
}
