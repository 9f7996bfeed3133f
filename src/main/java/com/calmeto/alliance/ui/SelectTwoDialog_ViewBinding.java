/*
 * Fills SelectTwoDialog's annotated view fields from a source view and routes both button clicks
 * to the dialog's onClick; unbind reverses each step. It is created during ButterKnife.bind(this)
 * in onCreate, once the layout exists.
 */
package com.calmeto.alliance.ui;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class SelectTwoDialog_ViewBinding<T extends SelectTwoDialog> implements Unbinder {
    protected T target;

    private View btnCancelView;
    private View btnConfirmView;

    public SelectTwoDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The findRequiredView helpers throw when the id is absent or the view has another type.
        // The quoted strings only name the field in that error message.
        target.spProvince = Utils.findRequiredViewAsType(source, R.id.sp_province, "field 'spProvince'", AppCompatSpinner.class);
        target.spCity = Utils.findRequiredViewAsType(source, R.id.sp_city, "field 'spCity'", AppCompatSpinner.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        btnCancelView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before passing the view to
        // onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tv_parent_text = Utils.findRequiredViewAsType(source, R.id.tv_parent_text, "field 'tv_parent_text'", TextView.class);
        target.tv_child_text = Utils.findRequiredViewAsType(source, R.id.tv_child_text, "field 'tv_child_text'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, since target was cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.spProvince = null;
        target.spCity = null;
        target.btnCancel = null;
        target.btnConfirm = null;
        target.tv_parent_text = null;
        target.tv_child_text = null;
        // Listeners are removed as well as fields, so the buttons no longer hold a reference to
        // the dialog.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        this.target = null;
    }
}
