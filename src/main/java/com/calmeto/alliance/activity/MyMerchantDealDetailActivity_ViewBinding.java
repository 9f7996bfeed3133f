/*
 * Wires the activity's views and click handlers. After the base class binds its own views, the
 * select and delete views are found, cast and given debouncing click listeners that call the
 * activity's onClick, and the other views are stored in its fields. unbind releases the base
 * bindings first, then clears every field and removes both click listeners.
 */
package com.calmeto.alliance.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MyMerchantDealDetailActivity_ViewBinding<T extends MyMerchantDealDetailActivity> extends BaseAbActivity_ViewBinding<T> {
    private View tvRightView;
    private View tvDeleteView;

    public MyMerchantDealDetailActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        // The view is kept in a field so unbind can remove its listener; DebouncingOnClickListener
        // passes on only the first of several rapid repeated clicks.
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.etSelect = Utils.findRequiredViewAsType(source, R.id.et_select, "field 'etSelect'", EditText.class);

        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.tvNodataWarning = Utils.findRequiredViewAsType(source, R.id.tv_nodata_warning, "field 'tvNodataWarning'", TextView.class);
        target.rcvMain = Utils.findRequiredViewAsType(source, R.id.rcv_main, "field 'rcvMain'", RecyclerView.class);
        target.srlParent = Utils.findRequiredViewAsType(source, R.id.srl_parent, "field 'srlParent'", SwipeRefreshLayout.class);
        target.tvCostSum = Utils.findRequiredViewAsType(source, R.id.tv_cost_sum, "field 'tvCostSum'", TextView.class);
        target.tvMerchantSum = Utils.findRequiredViewAsType(source, R.id.tv_merchant_sum, "field 'tvMerchantSum'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local before super.unbind runs, so the fields below are
        // cleared on the activity held at entry, whatever the base call does to the shared field.
        MyMerchantDealDetailActivity target = this.target;

        super.unbind();

        target.tvRight = null;
        target.etSelect = null;
        target.tvDelete = null;
        target.tvNodataWarning = null;
        target.rcvMain = null;
        target.srlParent = null;
        target.tvCostSum = null;
        target.tvMerchantSum = null;

        // Clearing the listeners drops the hold that the anonymous listeners keep on the activity
        // through their captured target.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
