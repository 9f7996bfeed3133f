/*
 * Binds the deal-detail activity's views by id into its fields and sends clicks on the filter and
 * delete text views to the activity's onClick through debouncing listeners. The superclass
 * constructor runs first, so its bindings exist before these ones. Each lookup is a required one,
 * so a layout without one of these ids makes construction throw. The two clickable views are also
 * kept here so that unbind can detach their listeners after the activity's fields have been
 * cleared.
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

public class AlliesSubMerchDealDetailActivity_ViewBinding<T extends AlliesSubMerchDealDetailActivity> extends BaseAbActivity_ViewBinding<T> {
  private View viewTvRight;

  private View viewTvDelete;

  public AlliesSubMerchDealDetailActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view =  Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    // The debouncing listener drops rapid repeat clicks before handing the view to onClick, which
    // tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSelect = Utils.findRequiredViewAsType(source, R.id.et_select, "field 'etSelect'", EditText.class);
    view =  Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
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
    // The target is read into a local before super.unbind runs, so these fields can still be
    // cleared even if the base unbind resets the shared target reference.
    T target = this.target;
    super.unbind();

    target.tvRight = null;
    target.etSelect = null;
    target.tvDelete = null;
    target.tvNodataWarning = null;
    target.rcvMain = null;
    target.srlParent = null;
    target.tvCostSum = null;
    target.tvMerchantSum = null;

    // The listeners are removed through the kept views because the target's fields were already
    // nulled just above.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
  }
}
