/*
 * Assigns the required ListView lv_service_list from the source view to the activity; unbind runs
 * the base unbind first and then clears the field.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class ServiceListActivity_ViewBinding<T extends ServiceListActivity> extends BaseAbActivity_ViewBinding<T> {
  public ServiceListActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.lv_service_list = Utils.findRequiredViewAsType(source, R.id.lv_service_list, "field 'lv_service_list'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.lv_service_list = null;
  }
}
