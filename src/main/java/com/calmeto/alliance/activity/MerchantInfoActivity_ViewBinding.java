/*
 * Binds MerchantInfoActivity's pager, tab buttons, status texts and underline views by id, on top
 * of the base activity binding. Clicks on the three tab buttons are routed to the activity's click
 * methods. Each button view is kept in a field so unbind can remove its listener. Unbind runs the
 * base unbind first, then clears every field set here, then the listeners.
 */
package com.calmeto.alliance.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MerchantInfoActivity_ViewBinding<T extends MerchantInfoActivity> extends BaseAbActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can detach the click listeners, which capture target.
   */
  private View aptitudeView;
  private View settleView;
  private View basicView;

  public MerchantInfoActivity_ViewBinding(final T target, View source) {
    // Base bindings are set up before this class's fields.
    super(target, source);

    target.vp_merchant_info = Utils.findRequiredViewAsType(source, R.id.vp_merchant_info, "field 'vp_merchant_info'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.btn_merchant_aptitude, "field 'btn_merchant_aptitude' and method 'btnAptitudeClick'");
    target.btn_merchant_aptitude = Utils.castView(view, R.id.btn_merchant_aptitude, "field 'btn_merchant_aptitude'", Button.class);
    aptitudeView = view;
    // The debouncing listener drops rapid repeated clicks before btnAptitudeClick runs on the
    // activity; the settle and basic buttons below follow the same steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnAptitudeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_merchant_settle, "field 'btn_merchant_settle' and method 'btnSettleClick'");
    target.btn_merchant_settle = Utils.castView(view, R.id.btn_merchant_settle, "field 'btn_merchant_settle'", Button.class);
    settleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnSettleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_merchant_basic, "field 'btn_merchant_basic' and method 'btnBasicClick'");
    target.btn_merchant_basic = Utils.castView(view, R.id.btn_merchant_basic, "field 'btn_merchant_basic'", Button.class);
    basicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnBasicClick();
      }
    });
    target.tv_status_hint = Utils.findRequiredViewAsType(source, R.id.tv_status_hint, "field 'tv_status_hint'", TextView.class);
    target.tv_status_reason = Utils.findRequiredViewAsType(source, R.id.tv_status_reason, "field 'tv_status_reason'", TextView.class);
    target.v_merchant_aptitude = Utils.findRequiredView(source, R.id.v_merchant_aptitude, "field 'v_merchant_aptitude'");
    target.v_merchant_settle = Utils.findRequiredView(source, R.id.v_merchant_settle, "field 'v_merchant_settle'");
    target.v_merchant_basic = Utils.findRequiredView(source, R.id.v_merchant_basic, "field 'v_merchant_basic'");
  }

  @Override public void unbind() {
    // Read into a local before super.unbind, so clearing the fields below does not depend on
    // this.target afterwards.
    T target = this.target;

    super.unbind();

    target.vp_merchant_info = null;
    target.btn_merchant_aptitude = null;
    target.btn_merchant_settle = null;
    target.btn_merchant_basic = null;
    target.tv_status_hint = null;
    target.tv_status_reason = null;
    target.v_merchant_aptitude = null;
    target.v_merchant_settle = null;
    target.v_merchant_basic = null;

    // Removing each listener releases the anonymous listener and its reference to the activity.
    aptitudeView.setOnClickListener(null);
    aptitudeView = null;
    settleView.setOnClickListener(null);
    settleView = null;
    basicView.setOnClickListener(null);
    basicView = null;
  }
}
