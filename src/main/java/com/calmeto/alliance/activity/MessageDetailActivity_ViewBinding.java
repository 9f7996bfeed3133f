/*
 * Adds the detail screen's title, date and content TextViews to the base activity binding and
 * nulls them again after the base unbind.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MessageDetailActivity_ViewBinding<T extends MessageDetailActivity> extends BaseAbActivity_ViewBinding<T> {
  public MessageDetailActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tv_msg_title = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'tv_msg_title'", TextView.class);
    target.tv_msg_date = Utils.findRequiredViewAsType(source, R.id.tv_msg_date, "field 'tv_msg_date'", TextView.class);
    target.tv_msg_content = Utils.findRequiredViewAsType(source, R.id.tv_msg_content, "field 'tv_msg_content'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind() so the local still points at the activity if the base clears its
    // field.
    T target = this.target;
    super.unbind();

    target.tv_msg_title = null;
    target.tv_msg_date = null;
    target.tv_msg_content = null;
  }
}
