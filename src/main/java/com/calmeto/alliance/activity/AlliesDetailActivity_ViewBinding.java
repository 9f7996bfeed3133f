/*
 * Binds the detail screen's views to the fields of an AlliesDetailActivity. It looks each view up
 * in source by id, casts it to the field's type and stores it on the target. The tv_right and
 * tv_delete views also get click listeners that forward to target.onClick. References to those two
 * views are kept so unbind can detach their listeners after it nulls every bound field.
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

public class AlliesDetailActivity_ViewBinding<T extends AlliesDetailActivity> extends BaseAbActivity_ViewBinding<T> {
    private View rightView;
    private View deleteView;

    public AlliesDetailActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        target.tvMerchantTitle = Utils.findRequiredViewAsType(source, R.id.tv_merchant_title, "field 'tvMerchantTitle'", TextView.class);
        target.tvMerchantCount = Utils.findRequiredViewAsType(source, R.id.tv_merchant_count, "field 'tvMerchantCount'", TextView.class);
        // The same view serves as a field and a click source, so it is looked up once and then
        // cast, rather than looked up twice.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        rightView = view;
        // A debouncing listener drops further clicks until the current one has been handled, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etSelect = Utils.findRequiredViewAsType(source, R.id.et_select, "field 'etSelect'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvNodataWarning = Utils.findRequiredViewAsType(source, R.id.tv_nodata_warning, "field 'tvNodataWarning'", TextView.class);
        target.srlParent = Utils.findRequiredViewAsType(source, R.id.srl_parent, "field 'srlParent'", SwipeRefreshLayout.class);
        target.rcvMain = Utils.findRequiredViewAsType(source, R.id.rcv_main, "field 'rcvMain'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AlliesDetailActivity target = this.target;
        super.unbind();

        target.tvMerchantTitle = null;
        target.tvMerchantCount = null;
        target.tvRight = null;
        target.etSelect = null;
        target.tvDelete = null;
        target.tvNodataWarning = null;
        target.srlParent = null;
        target.rcvMain = null;
        // Detaching the listeners drops the anonymous classes' hold on target, so the activity is
        // not reachable from its views after unbind.
        rightView.setOnClickListener(null);

        rightView = null;
        deleteView.setOnClickListener(null);

        deleteView = null;
    }
}
