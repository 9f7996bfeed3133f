/*
 * Extends the base activity binding to attach the refresh layout, RecyclerView and no-data label
 * to MessageCenterActivity, and clears those three fields after the base unbind.
 */
package com.calmeto.alliance.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MessageCenterActivity_ViewBinding<T extends MessageCenterActivity> extends BaseAbActivity_ViewBinding<T> {
  public MessageCenterActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Required lookups throw at bind time on a missing id or wrong view class, before onCreate
    // reaches setupRecycler.
    target.srl_demo = Utils.findRequiredViewAsType(source, R.id.srl_demo, "field 'srl_demo'", SwipeRefreshLayout.class);
    target.rcv_demo = Utils.findRequiredViewAsType(source, R.id.rcv_demo, "field 'rcv_demo'", RecyclerView.class);
    target.tvNodataWarning = Utils.findRequiredViewAsType(source, R.id.tv_nodata_warning, "field 'tvNodataWarning'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied before super.unbind() so these fields can still be cleared even if the superclass
    // resets this.target.
    T target = this.target;
    super.unbind();

    target.srl_demo = null;
    target.rcv_demo = null;
    target.tvNodataWarning = null;
  }
}
