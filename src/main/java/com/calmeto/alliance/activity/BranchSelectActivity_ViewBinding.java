/*
 * Binds the branch list and its search view onto the activity after the parent's views, and nulls
 * both on unbind.
 */
package com.calmeto.alliance.activity;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class BranchSelectActivity_ViewBinding<T extends BranchSelectActivity> extends BaseAbActivity_ViewBinding<T> {
  public BranchSelectActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.lv_branch_select = Utils.findRequiredViewAsType(source, R.id.lv_branch_select, "field 'lv_branch_select'", ListView.class);
    target.sv_branch = Utils.findRequiredViewAsType(source, R.id.sv_branch, "field 'sv_branch'", SearchView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind() so the two fields can still be cleared on this target afterwards.
    T target = this.target;

    super.unbind();

    target.lv_branch_select = null;
    target.sv_branch = null;
  }
}
