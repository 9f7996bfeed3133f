/*
 * Wires the views of a FragMerBasicCom layout into the fragment's fields and routes taps to its
 * onClicks method, then undoes both in unbind. The constructor looks up each view by id in the
 * source tree. Views that also take taps are found, cast, saved in a private field and given a
 * listener that forwards the tapped view to target.onClicks. Display-only and input views are
 * found and cast in one step. unbind may run only once after the constructor: it clears the
 * fragment's fields, detaches the listeners through the saved views, and drops the target.
 */
package com.calmeto.alliance.fragment;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

/**
 * The nine clickable views are kept in the private View fields below, because unbind must still
 * reach them to remove their listeners after the target's own fields have been set to null.
 */
public class FragMerBasicCom_ViewBinding<T extends FragMerBasicCom> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared and makes
   * a second unbind throw.
   */
  protected T target;

  private View clickTimeRight;

  private View clickTimeLeft;

  private View clickOrgTimeLeft;

  private View clickOrgTimeRight;

  private View clickIdTimeRight;

  private View clickIdTimeLeft;

  private View clickMerchantCate;

  private View clickOperateArea;

  private View clickBasicSave;

  /**
   * If an id is missing from source, or a view has the wrong class, the ButterKnife lookup throws
   * IllegalStateException here, with the quoted field and method text in the message, so a
   * mismatched layout fails on bind rather than on first use. The listeners capture the final
   * parameter target, not the field, which is why unbind has to detach them to let go of the
   * fragment.
   */
  public FragMerBasicCom_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView plus castView is used instead of findRequiredViewAsType because the uncast
    // View is also needed for the listener and for the clickTimeRight field.
    view = Utils.findRequiredView(source, R.id.tv_time_right, "field 'tv_time_right' and method 'onClicks'");
    target.tv_time_right = Utils.castView(view, R.id.tv_time_right, "field 'tv_time_right'", TextView.class);
    clickTimeRight = view;
    // DebouncingOnClickListener ignores a further tap that arrives before the main thread has run
    // the re-enable it posts after a click, so a quick double tap calls onClicks once. Every
    // listener in this class forwards the tapped view itself, so onClicks must tell them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_left, "field 'tv_time_left' and method 'onClicks'");
    target.tv_time_left = Utils.castView(view, R.id.tv_time_left, "field 'tv_time_left'", TextView.class);
    clickTimeLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_org_time_left, "field 'tv_org_time_left' and method 'onClicks'");
    target.tv_org_time_left = Utils.castView(view, R.id.tv_org_time_left, "field 'tv_org_time_left'", TextView.class);
    clickOrgTimeLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_org_time_right, "field 'tv_org_time_right' and method 'onClicks'");
    target.tv_org_time_right = Utils.castView(view, R.id.tv_org_time_right, "field 'tv_org_time_right'", TextView.class);
    clickOrgTimeRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_id_time_right, "field 'tv_id_time_right' and method 'onClicks'");
    target.tv_id_time_right = Utils.castView(view, R.id.tv_id_time_right, "field 'tv_id_time_right'", TextView.class);
    clickIdTimeRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_id_time_left, "field 'tv_id_time_left' and method 'onClicks'");
    target.tv_id_time_left = Utils.castView(view, R.id.tv_id_time_left, "field 'tv_id_time_left'", TextView.class);
    clickIdTimeLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // The twelve views from here to tv_mcate_code1 get no listener, so each is bound with a single
    // typed lookup and needs no saved field.
    target.tv_mcate_arrow = Utils.findRequiredViewAsType(source, R.id.tv_mcate_arrow, "field 'tv_mcate_arrow'", TextView.class);
    target.tv_mcate_val2 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_val2, "field 'tv_mcate_val2'", TextView.class);
    target.tv_mcate_val1 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_val1, "field 'tv_mcate_val1'", TextView.class);
    target.tv_operate_province = Utils.findRequiredViewAsType(source, R.id.tv_operate_province, "field 'tv_operate_province'", TextView.class);
    target.tv_operate_city = Utils.findRequiredViewAsType(source, R.id.tv_operate_city, "field 'tv_operate_city'", TextView.class);
    target.tv_operate_district = Utils.findRequiredViewAsType(source, R.id.tv_operate_district, "field 'tv_operate_district'", TextView.class);
    target.tv_operate_row = Utils.findRequiredViewAsType(source, R.id.tv_operate_row, "field 'tv_operate_row'", TextView.class);
    target.tv_district_code = Utils.findRequiredViewAsType(source, R.id.tv_district_code, "field 'tv_district_code'", TextView.class);
    target.tv_city_code = Utils.findRequiredViewAsType(source, R.id.tv_city_code, "field 'tv_city_code'", TextView.class);
    target.tv_pro_code = Utils.findRequiredViewAsType(source, R.id.tv_pro_code, "field 'tv_pro_code'", TextView.class);
    target.tv_mcate_code2 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_code2, "field 'tv_mcate_code2'", TextView.class);
    target.tv_mcate_code1 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_code1, "field 'tv_mcate_code1'", TextView.class);
    // The operate-area row is a LinearLayout but still forwards taps, so a tap anywhere in the row
    // reaches onClicks with the ll_operate_area id.
    view = Utils.findRequiredView(source, R.id.ll_operate_area, "field 'll_operate_area' and method 'onClicks'");
    target.ll_operate_area = Utils.castView(view, R.id.ll_operate_area, "field 'll_operate_area'", LinearLayout.class);
    clickOperateArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_basic_save, "field 'btn_basic_save' and method 'onClicks'");
    target.btn_basic_save = Utils.castView(view, R.id.btn_basic_save, "field 'btn_basic_save'", Button.class);
    clickBasicSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // rl_merchant_cate is cast to RelativeLayout; a layout that declares another widget type under
    // this id fails the cast at bind time.
    view = Utils.findRequiredView(source, R.id.rl_merchant_cate, "field 'rl_merchant_cate' and method 'onClicks'");
    target.rl_merchant_cate = Utils.castView(view, R.id.rl_merchant_cate, "field 'rl_merchant_cate'", RelativeLayout.class);
    clickMerchantCate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // The eight TextInputEditText fields take no click listener here; a different widget type
    // under any of these ids makes the cast throw.
    target.et_base_name = Utils.findRequiredViewAsType(source, R.id.et_base_name, "field 'et_base_name'", TextInputEditText.class);
    target.et_base_licence = Utils.findRequiredViewAsType(source, R.id.et_base_licence, "field 'et_base_licence'", TextInputEditText.class);
    target.et_base_address = Utils.findRequiredViewAsType(source, R.id.et_base_address, "field 'et_base_address'", TextInputEditText.class);
    target.et_base_tax = Utils.findRequiredViewAsType(source, R.id.et_base_tax, "field 'et_base_tax'", TextInputEditText.class);
    target.et_base_org = Utils.findRequiredViewAsType(source, R.id.et_base_org, "field 'et_base_org'", TextInputEditText.class);
    target.et_base_idcard = Utils.findRequiredViewAsType(source, R.id.et_base_idcard, "field 'et_base_idcard'", TextInputEditText.class);
    target.et_base_kaihu = Utils.findRequiredViewAsType(source, R.id.et_base_kaihu, "field 'et_base_kaihu'", TextInputEditText.class);
    target.et_base_person = Utils.findRequiredViewAsType(source, R.id.et_base_person, "field 'et_base_person'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    // Reading the field into a local lets the null check and all the clearing below act on one
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting every bound field of the fragment to null lets its old views be collected once the
    // view tree is dropped. Any later use of them then fails fast with a NullPointerException
    // instead of touching stale views.
    target.tv_time_right = null;
    target.tv_time_left = null;
    target.tv_org_time_left = null;
    target.tv_org_time_right = null;
    target.tv_id_time_right = null;
    target.tv_id_time_left = null;
    target.tv_mcate_arrow = null;
    target.tv_mcate_val2 = null;
    target.tv_mcate_val1 = null;
    target.tv_operate_province = null;
    target.tv_operate_city = null;
    target.tv_operate_district = null;
    target.tv_operate_row = null;
    target.tv_district_code = null;
    target.tv_city_code = null;
    target.tv_pro_code = null;
    target.tv_mcate_code2 = null;
    target.tv_mcate_code1 = null;
    target.ll_operate_area = null;
    target.btn_basic_save = null;
    target.rl_merchant_cate = null;
    target.et_base_name = null;
    target.et_base_licence = null;
    target.et_base_address = null;
    target.et_base_tax = null;
    target.et_base_org = null;
    target.et_base_idcard = null;
    target.et_base_kaihu = null;
    target.et_base_person = null;

    // Listeners are removed through the saved View references, not the target's fields, because
    // those were nulled just above. Each anonymous listener holds the fragment, so leaving it
    // attached would keep the fragment reachable from the view.
    clickTimeRight.setOnClickListener(null);
    clickTimeRight = null;
    clickTimeLeft.setOnClickListener(null);
    clickTimeLeft = null;
    clickOrgTimeLeft.setOnClickListener(null);
    clickOrgTimeLeft = null;
    clickOrgTimeRight.setOnClickListener(null);
    clickOrgTimeRight = null;
    clickIdTimeRight.setOnClickListener(null);
    clickIdTimeRight = null;
    clickIdTimeLeft.setOnClickListener(null);
    clickIdTimeLeft = null;
    clickOperateArea.setOnClickListener(null);
    clickOperateArea = null;
    clickBasicSave.setOnClickListener(null);
    clickBasicSave = null;
    clickMerchantCate.setOnClickListener(null);
    clickMerchantCate = null;

    // Clearing target last makes a repeated unbind stop at the check at the top, instead of
    // calling setOnClickListener on the already-nulled click fields.
    this.target = null;
  }
}
