/*
 * Connects the allies fragment's twelve view fields to its layout and sends clicks on the call
 * icon and three rows to the fragment's onClick. Each lookup is required, so the constructor
 * throws if the given root lacks any of the ids or holds a view of the wrong type. The four
 * clickable views are also kept here so unbind can detach their listeners after it nulls the
 * fragment's fields. unbind then releases the target, and any further unbind throws.
 */
package com.calmeto.alliance.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class FragAllies_ViewBinding<T extends FragAllies> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.ivCall so the listener can still be removed after unbind nulls that
   * field; the three row fields below do the same for their rows.
   */
  private View viewIvCall;

  private View viewLlMyAllies;

  private View viewLlAlliesMerchant;

  private View viewLlAlliesDeal;

  /**
   * Receives the fragment and the root of its inflated layout, and has to finish before the
   * fragment reads any bound field.
   */
  public FragAllies_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llAlliesHead = Utils.findRequiredViewAsType(source, R.id.ll_allies_head, "field 'llAlliesHead'", LinearLayout.class);
    target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tv_myname, "field 'tvMyName'", TextView.class);
    // A clickable view is found as a plain View first, so one reference can be stored, cast into
    // the field and given the listener; the error text names both uses.
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onClick'");
    // castView throws if the view at iv_call is not an ImageView.
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    viewIvCall = view;
    // Because the debounce flag is shared, a double tap, or a tap on the icon followed quickly by
    // a row, reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The fragment's switch on the view id decides between dialing and which detail screen to
        // open.
        target.onClick(clickedView);
      }
    });
    target.tvMyAllies = Utils.findRequiredViewAsType(source, R.id.tv_my_allies, "field 'tvMyAllies'", TextView.class);
    target.tvMyalliesAr = Utils.findRequiredViewAsType(source, R.id.tv_myallies_ar, "field 'tvMyalliesAr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_allies, "field 'llMyAllies' and method 'onClick'");
    target.llMyAllies = Utils.castView(view, R.id.ll_my_allies, "field 'llMyAllies'", LinearLayout.class);
    viewLlMyAllies = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvAlliesMerchant = Utils.findRequiredViewAsType(source, R.id.tv_allies_merchant, "field 'tvAlliesMerchant'", TextView.class);
    target.tvAlliesmerchantAr = Utils.findRequiredViewAsType(source, R.id.tv_alliesmerchant_ar, "field 'tvAlliesmerchantAr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_allies_merchant, "field 'llAlliesMerchant' and method 'onClick'");
    target.llAlliesMerchant = Utils.castView(view, R.id.ll_allies_merchant, "field 'llAlliesMerchant'", LinearLayout.class);
    viewLlAlliesMerchant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvAlliesDeal = Utils.findRequiredViewAsType(source, R.id.tv_allies_deal, "field 'tvAlliesDeal'", TextView.class);
    target.tvAlliesdealAr = Utils.findRequiredViewAsType(source, R.id.tv_alliesdeal_ar, "field 'tvAlliesdealAr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_allies_deal, "field 'llAlliesDeal' and method 'onClick'");
    target.llAlliesDeal = Utils.castView(view, R.id.ll_allies_deal, "field 'llAlliesDeal'", LinearLayout.class);
    viewLlAlliesDeal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on any call after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.llAlliesHead = null;
    target.tvMyName = null;
    target.ivCall = null;
    target.tvMyAllies = null;
    target.tvMyalliesAr = null;
    target.llMyAllies = null;
    target.tvAlliesMerchant = null;
    target.tvAlliesmerchantAr = null;
    target.llAlliesMerchant = null;
    target.tvAlliesDeal = null;
    target.tvAlliesdealAr = null;
    target.llAlliesDeal = null;

    // The four saved views are non-null here, because the constructor either assigned all of them
    // or threw, leaving no binding to unbind.
    viewIvCall.setOnClickListener(null);
    viewIvCall = null;
    viewLlMyAllies.setOnClickListener(null);
    viewLlMyAllies = null;
    viewLlAlliesMerchant.setOnClickListener(null);
    viewLlAlliesMerchant = null;
    viewLlAlliesDeal.setOnClickListener(null);
    viewLlAlliesDeal = null;

    // Cleared last, so the check at the top of unbind rejects any later call.
    this.target = null;
  }
}
