/*
 * Links LoanListActivity's lv_loan_list field to its view by id after the base binding, and fails
 * if that view is missing. On unbind it reads the target, calls the superclass unbind, then nulls
 * the field.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class LoanListActivity_ViewBinding<T extends LoanListActivity> extends BaseAbActivity_ViewBinding<T> {
    public LoanListActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.lv_loan_list = Utils.findRequiredViewAsType(source, R.id.lv_loan_list, "field 'lv_loan_list'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.lv_loan_list = null;
    }
}
