/*
 * Looks up the two income text views and the list view as required views and assigns them to the
 * IncomeListActivity fields. unbind runs the base unbind first and then clears these fields. No
 * listeners are attached here, so there is nothing to detach.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class IncomeListActivity_ViewBinding<T extends IncomeListActivity> extends BaseAbActivity_ViewBinding<T> {
  public IncomeListActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tv_current_income = Utils.findRequiredViewAsType(source, R.id.tv_current_income, "field 'tv_current_income'", TextView.class);
    target.tv_total_income = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tv_total_income'", TextView.class);
    target.lv_income = Utils.findRequiredViewAsType(source, R.id.lv_income, "field 'lv_income'", ListView.class);
  }

  @Override
  public void unbind() {
    IncomeListActivity target = this.target;

    super.unbind();

    target.tv_current_income = null;
    target.tv_total_income = null;
    target.lv_income = null;
  }
}
