/*
 * Connects the merchant detail screen's views to its layout. After the base binding runs, the
 * constructor finds each required view by id and casts it to its field type. It also routes clicks
 * on the right toolbar action and the delete button to the activity's onClick through debouncing
 * listeners. unbind reverses this: it runs the base unbind, nulls the seven view fields and
 * detaches both click listeners.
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

public class MyMerchantDetailActivity_ViewBinding<T extends MyMerchantDetailActivity>
    extends BaseAbActivity_ViewBinding<T> {
    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View tvRightView;
    private View tvDeleteView;

    public MyMerchantDetailActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // A missing id throws, with a message naming both the field and the method.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        // The debouncing listener drops extra clicks that arrive before the first one is handled,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etSelect = Utils.findRequiredViewAsType(source, R.id.et_select, "field 'etSelect'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvNodataWarning = Utils.findRequiredViewAsType(source, R.id.tv_nodata_warning, "field 'tvNodataWarning'", TextView.class);
        target.rcvMain = Utils.findRequiredViewAsType(source, R.id.rcv_main, "field 'rcvMain'", RecyclerView.class);
        target.srlParent = Utils.findRequiredViewAsType(source, R.id.srl_parent, "field 'srlParent'", SwipeRefreshLayout.class);
        target.tvMerchantCount =
            Utils.findRequiredViewAsType(source, R.id.tv_merchant_count, "field 'tvMerchantCount'", TextView.class);
    }

    @Override public void unbind() {
        // The target is read before super.unbind(), and this local copy is used to clear the
        // fields below.
        T target = this.target;

        super.unbind();

        target.tvRight = null;
        target.etSelect = null;
        target.tvDelete = null;
        target.tvNodataWarning = null;
        target.rcvMain = null;
        target.srlParent = null;
        target.tvMerchantCount = null;

        tvRightView.setOnClickListener(null);
        tvRightView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
