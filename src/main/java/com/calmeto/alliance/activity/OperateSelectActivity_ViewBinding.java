/*
 * Generated binding for OperateSelectActivity that looks up lv_area_select on bind and clears it
 * on unbind, after the superclass binding is released.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class OperateSelectActivity_ViewBinding<T extends OperateSelectActivity> extends BaseAbActivity_ViewBinding<T> {
  public OperateSelectActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.lv_area_select = Utils.findRequiredViewAsType(source, R.id.lv_area_select, "field 'lv_area_select'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.lv_area_select = null;
  }
}
