/*
 * Binds the settlement fragment's fields to views found in an inflated layout and routes clicks on
 * four of them to the fragment's handlers. The constructor looks up each required view by id,
 * casts it to the declared type and stores it on the target. The bank, area and branch rows and
 * the save button also get listeners that call onBankClick, onAreaClick, onBranchClick and
 * onSaveClick, and these views are kept so unbind can detach them. unbind undoes all of this and
 * may run only once per binding.
 */
package com.calmeto.alliance.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

/**
 * The type parameter accepts FragMerSettleOther or any subclass of it.
 */
public class FragMerSettleOther_ViewBinding<T extends FragMerSettleOther> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null target marks the binding as cleared.
     */
    protected T target;

    /**
     * The clickable views are kept apart from the target's fields because unbind nulls those
     * fields before it removes the listeners.
     */
    private View bankClickView;
    private View areaClickView;
    private View branchClickView;
    private View saveClickView;

    /**
     * Each lookup throws if the id is missing from source or the view has the wrong type, and the
     * string argument names the field (and method) in that error message.
     */
    public FragMerSettleOther_ViewBinding(T target, View source) {
        this.target = target;

        target.et_other_settle_card = Utils.findRequiredViewAsType(source, R.id.et_other_settle_card,
                "field 'et_other_settle_card'", EditText.class);
        target.tv_other_settle_name = Utils.findRequiredViewAsType(source, R.id.tv_other_settle_name,
                "field 'tv_other_settle_name'", TextView.class);
        target.tv_other_bank_arrow = Utils.findRequiredViewAsType(source, R.id.tv_other_bank_arrow,
                "field 'tv_other_bank_arrow'", TextView.class);
        target.tv_other_settle_bank = Utils.findRequiredViewAsType(source, R.id.tv_other_settle_bank,
                "field 'tv_other_settle_bank'", TextView.class);
        // One local variable is reused for each clickable view: the view is found once, cast for
        // the field, saved for unbind and then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.rl_other_settle_bank, "field 'rl_other_settle_bank' and method 'onBankClick'");
        target.rl_other_settle_bank = Utils.castView(view, R.id.rl_other_settle_bank,
                "field 'rl_other_settle_bank'", RelativeLayout.class);
        bankClickView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap opens the bank list request only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBankClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_other_settle_area, "field 'rl_other_settle_area' and method 'onAreaClick'");
        target.rl_other_settle_area = Utils.castView(view, R.id.rl_other_settle_area,
                "field 'rl_other_settle_area'", RelativeLayout.class);
        areaClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onAreaClick(p0);
            }
        });
        target.tv_other_area_arrow = Utils.findRequiredViewAsType(source, R.id.tv_other_area_arrow,
                "field 'tv_other_area_arrow'", TextView.class);
        target.tv_other_area_province = Utils.findRequiredViewAsType(source, R.id.tv_other_area_province,
                "field 'tv_other_area_province'", TextView.class);
        target.tv_other_area_city = Utils.findRequiredViewAsType(source, R.id.tv_other_area_city,
                "field 'tv_other_area_city'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_other_settle_branch, "field 'rl_other_settle_branch' and method 'onBranchClick'");
        target.rl_other_settle_branch = Utils.castView(view, R.id.rl_other_settle_branch,
                "field 'rl_other_settle_branch'", RelativeLayout.class);
        branchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBranchClick(p0);
            }
        });
        target.tv_other_branch_arrow = Utils.findRequiredViewAsType(source, R.id.tv_other_branch_arrow,
                "field 'tv_other_branch_arrow'", TextView.class);
        target.tv_other_settle_branch = Utils.findRequiredViewAsType(source, R.id.tv_other_settle_branch,
                "field 'tv_other_settle_branch'", TextView.class);
        target.settle_other_city_code = Utils.findRequiredViewAsType(source, R.id.settle_other_city_code,
                "field 'settle_other_city_code'", TextView.class);
        target.settle_other_province_code = Utils.findRequiredViewAsType(source, R.id.settle_other_province_code,
                "field 'settle_other_province_code'", TextView.class);
        target.settle_other_bank_code = Utils.findRequiredViewAsType(source, R.id.settle_other_bank_code,
                "field 'settle_other_bank_code'", TextView.class);
        target.settle_other_branch_code = Utils.findRequiredViewAsType(source, R.id.settle_other_branch_code,
                "field 'settle_other_branch_code'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_other_settle_save, "field 'btn_other_settle_save' and method 'onSaveClick'");
        target.btn_other_settle_save = Utils.castView(view, R.id.btn_other_settle_save,
                "field 'btn_other_settle_save'", Button.class);
        saveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSaveClick(p0);
            }
        });
    }

    /**
     * Nulls every bound field on the target, then detaches and forgets each click listener, and
     * finally drops the target.
     */
    @Override public void unbind() {
        T target = this.target;
        // A second call finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_other_settle_card = null;
        target.tv_other_settle_name = null;
        target.tv_other_bank_arrow = null;
        target.tv_other_settle_bank = null;
        target.rl_other_settle_bank = null;
        target.rl_other_settle_area = null;
        target.tv_other_area_arrow = null;
        target.tv_other_area_province = null;
        target.tv_other_area_city = null;
        target.rl_other_settle_branch = null;
        target.tv_other_branch_arrow = null;
        target.tv_other_settle_branch = null;
        target.settle_other_city_code = null;
        target.settle_other_province_code = null;
        target.settle_other_bank_code = null;
        target.settle_other_branch_code = null;
        target.btn_other_settle_save = null;

        // With the listeners removed, later clicks on these views no longer reach the fragment.
        bankClickView.setOnClickListener(null);
        bankClickView = null;
        areaClickView.setOnClickListener(null);
        areaClickView = null;
        branchClickView.setOnClickListener(null);
        branchClickView = null;
        saveClickView.setOnClickListener(null);
        saveClickView = null;

        this.target = null;
    }
}
