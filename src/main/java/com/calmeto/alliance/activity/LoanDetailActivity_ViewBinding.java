/*
 * Links LoanDetailActivity's annotated fields to views found by id in the source view, and sends
 * clicks on tv_reload to reloadWv through a debouncing listener. The superclass binding runs
 * first. unbind reads the target, calls the superclass unbind, then nulls each field and detaches
 * the click listener.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class LoanDetailActivity_ViewBinding<T extends LoanDetailActivity> extends BaseAbActivity_ViewBinding<T> {
    /**
     * Holds the reload view so that unbind can remove the listener set here.
     */
    private View reloadView;

    public LoanDetailActivity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType fails with the given description when the id is missing or the
        // view has another type.
        target.wv_loan_detail = Utils.findRequiredViewAsType(source, R.id.wv_loan_detail, "field 'wv_loan_detail'", WebView.class);
        target.pb_loan_detail_progress = Utils.findRequiredViewAsType(source, R.id.pb_loan_detail_progress, "field 'pb_loan_detail_progress'", ProgressBar.class);
        target.webErrpage = Utils.findRequiredViewAsType(source, R.id.web_errpage, "field 'webErrpage'", RelativeLayout.class);
        target.tvErrorIc = Utils.findRequiredViewAsType(source, R.id.tv_error_ic, "field 'tvErrorIc'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_reload, "method 'reloadWv'");
        reloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reloadWv(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind runs, so the fields below are cleared on that same
        // object.
        T target = this.target;
        super.unbind();

        target.wv_loan_detail = null;
        target.pb_loan_detail_progress = null;
        target.webErrpage = null;
        target.tvErrorIc = null;

        reloadView.setOnClickListener(null);
        reloadView = null;
    }
}
