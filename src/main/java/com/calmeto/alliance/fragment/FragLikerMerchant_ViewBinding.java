/*
 * Connects FragLikerMerchant's fields to its layout views and wires three of them, the header and
 * the two rows, to its onClick(View). Each wired view is also kept in one of the three view fields
 * so that unbind can remove its listener. Every lookup is required, so a missing id or a wrong
 * view type fails while binding.
 */
package com.calmeto.alliance.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class FragLikerMerchant_ViewBinding<T extends FragLikerMerchant> implements Unbinder {
    protected T target;

    private View view2131558848;
    private View view2131558849;
    private View view2131558852;

    public FragLikerMerchant_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each clickable view is looked up once as a plain View, so the same object is both cast
        // into its field and given a listener.
        view = Utils.findRequiredView(source, R.id.ll_merchant_head, "field 'llMerchantHead' and method 'onClick'");
        target.llMerchantHead = Utils.castView(view, R.id.ll_merchant_head, "field 'llMerchantHead'", LinearLayout.class);
        view2131558848 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, and onClick tells the rows apart by its id. The
                // debouncing listener drops repeat taps that arrive together.
                target.onClick(p0);
            }
        });
        target.tvMyMerchant = Utils.findRequiredViewAsType(source, R.id.tv_my_merchant, "field 'tvMyMerchant'", TextView.class);
        target.tvMyMerchantAr = Utils.findRequiredViewAsType(source, R.id.tv_mymerchant_ar, "field 'tvMyMerchantAr'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_my_merchant, "field 'llMyMerchant' and method 'onClick'");
        target.llMyMerchant = Utils.castView(view, R.id.ll_my_merchant, "field 'llMyMerchant'", LinearLayout.class);
        view2131558849 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvMerchantDeal = Utils.findRequiredViewAsType(source, R.id.tv_merchant_deal, "field 'tvMerchantDeal'", TextView.class);
        target.tvMerchantdealAr = Utils.findRequiredViewAsType(source, R.id.tv_merchantdeal_ar, "field 'tvMerchantdealAr'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_merchant_deal, "field 'llMerchantDeal' and method 'onClick'");
        target.llMerchantDeal = Utils.castView(view, R.id.ll_merchant_deal, "field 'llMerchantDeal'", LinearLayout.class);
        view2131558852 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llMerchantHead = null;
        target.tvMyMerchant = null;
        target.tvMyMerchantAr = null;
        target.llMyMerchant = null;
        target.tvMerchantDeal = null;
        target.tvMerchantdealAr = null;
        target.llMerchantDeal = null;

        // Detaching the listeners removes the views' references to target through the anonymous
        // listeners, so the old views no longer hold the fragment.
        view2131558848.setOnClickListener(null);
        view2131558848 = null;
        view2131558849.setOnClickListener(null);
        view2131558849 = null;
        view2131558852.setOnClickListener(null);
        view2131558852 = null;

        this.target = null;
    }
}
