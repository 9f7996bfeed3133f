/*
 * Binds the area list view into AreaSelectActivity on top of the toolbar bindings, and clears it
 * on unbind after the parent has cleared its own fields.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class AreaSelectActivity_ViewBinding<T extends AreaSelectActivity> extends BaseAbActivity_ViewBinding<T> {
  public AreaSelectActivity_ViewBinding(T target, View source) {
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
