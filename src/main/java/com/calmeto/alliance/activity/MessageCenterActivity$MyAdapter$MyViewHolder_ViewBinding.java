/*
 * Binds the message row's four TextViews (icon, title, date, arrow) onto a MyViewHolder by id and
 * clears them on unbind; MyViewHolder's constructor relies on ButterKnife.bind having filled them
 * before it applies the icon font.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MessageCenterActivity$MyAdapter$MyViewHolder_ViewBinding<T extends MessageCenterActivity.MyAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public MessageCenterActivity$MyAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the row layout or has another view type, so the
    // layout ids and these lookups must stay in step.
    target.tv_msg_icon = Utils.findRequiredViewAsType(source, R.id.tv_msg_icon, "field 'tv_msg_icon'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_right_arrow = Utils.findRequiredViewAsType(source, R.id.tv_right_arrow, "field 'tv_right_arrow'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check runs before any field is touched, so a repeated unbind fails without side
    // effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_msg_icon = null;
    target.tv_title = null;
    target.tv_date = null;
    target.tv_right_arrow = null;

    this.target = null;
  }
}
