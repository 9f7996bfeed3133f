/*
 * Connects FragMerBasicComAll's fields and click handler to the views in a given layout. The
 * constructor looks up each id in source, checks its type and stores it in the target's field. For
 * the seven clickable views it also keeps the view and installs a listener that forwards to
 * target.onClicks. unbind reverses all of this: it nulls every target field, removes the seven
 * listeners and drops the target, so a second call throws.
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

public class FragMerBasicComAll_ViewBinding<T extends FragMerBasicComAll> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; its being null is what marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * The seven clickable views are kept in their own fields, separate from the target's, so unbind
   * can remove their listeners after the target fields are nulled.
   */
  private View viewTimeCreditRight;

  private View viewTimeCreditLeft;

  private View viewIdTimeRight;

  private View viewIdTimeLeft;

  private View viewOperateArea;

  private View viewSave;

  private View viewMerchantCate;

  /**
   * Assignments happen in this order. If a lookup throws partway, the fields before it are already
   * set on target and the ones after it are not.
   */
  public FragMerBasicComAll_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing, and the description
    // string is used in that message.
    view = Utils.findRequiredView(source, R.id.tv_time_credit_right, "field 'tv_time_credit_right' and method 'onClicks'");
    // castView checks that the found view is a TextView and reports the field by this description
    // if it is not.
    target.tv_time_credit_right = Utils.castView(view, R.id.tv_time_credit_right, "field 'tv_time_credit_right'", TextView.class);
    viewTimeCreditRight = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag among all its instances, so
    // a second click on any debounced view before the flag is re-enabled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_credit_left, "field 'tv_time_credit_left' and method 'onClicks'");
    target.tv_time_credit_left = Utils.castView(view, R.id.tv_time_credit_left, "field 'tv_time_credit_left'", TextView.class);
    viewTimeCreditLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_id_all_time_right, "field 'tv_id_all_time_right' and method 'onClicks'");
    target.tv_id_all_time_right = Utils.castView(view, R.id.tv_id_all_time_right, "field 'tv_id_all_time_right'", TextView.class);
    viewIdTimeRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_id_all_time_left, "field 'tv_id_all_time_left' and method 'onClicks'");
    target.tv_id_all_time_left = Utils.castView(view, R.id.tv_id_all_time_left, "field 'tv_id_all_time_left'", TextView.class);
    viewIdTimeLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    // These views have no click handler, so a single findRequiredViewAsType call does the lookup
    // and the cast, and no view is kept for unbind.
    target.tv_mcate_all_arrow = Utils.findRequiredViewAsType(source, R.id.tv_mcate_all_arrow, "field 'tv_mcate_all_arrow'", TextView.class);
    target.tv_mcate_all_val1 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_all_val1, "field 'tv_mcate_all_val1'", TextView.class);
    target.tv_mcate_all_val2 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_all_val2, "field 'tv_mcate_all_val2'", TextView.class);
    target.tv_operate_all_province = Utils.findRequiredViewAsType(source, R.id.tv_operate_all_province, "field 'tv_operate_all_province'", TextView.class);
    target.tv_operate_all_city = Utils.findRequiredViewAsType(source, R.id.tv_operate_all_city, "field 'tv_operate_all_city'", TextView.class);
    target.tv_operate_all_district = Utils.findRequiredViewAsType(source, R.id.tv_operate_all_district, "field 'tv_operate_all_district'", TextView.class);
    target.tv_operate_all_row = Utils.findRequiredViewAsType(source, R.id.tv_operate_all_row, "field 'tv_operate_all_row'", TextView.class);
    // The whole area row is the click target, so taps anywhere in the LinearLayout open the area
    // selection.
    view = Utils.findRequiredView(source, R.id.ll_operate_all_area, "field 'll_operate_all_area' and method 'onClicks'");
    target.ll_operate_all_area = Utils.castView(view, R.id.ll_operate_all_area, "field 'll_operate_all_area'", LinearLayout.class);
    viewOperateArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    // The save button shares the same debounce flag, so a save tap right after another bound click
    // can be dropped.
    view = Utils.findRequiredView(source, R.id.btn_base_all_save, "field 'btn_base_all_save' and method 'onClicks'");
    target.btn_base_all_save = Utils.castView(view, R.id.btn_base_all_save, "field 'btn_base_all_save'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    target.tv_district_all_code = Utils.findRequiredViewAsType(source, R.id.tv_district_all_code, "field 'tv_district_all_code'", TextView.class);
    target.tv_city_all_code = Utils.findRequiredViewAsType(source, R.id.tv_city_all_code, "field 'tv_city_all_code'", TextView.class);
    target.tv_pro_all_code = Utils.findRequiredViewAsType(source, R.id.tv_pro_all_code, "field 'tv_pro_all_code'", TextView.class);
    target.tv_mcate_all_code2 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_all_code2, "field 'tv_mcate_all_code2'", TextView.class);
    target.tv_mcate_all_code1 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_all_code1, "field 'tv_mcate_all_code1'", TextView.class);
    // The category container is bound last among the clickable views, after the code views it
    // indirectly fills.
    view = Utils.findRequiredView(source, R.id.rl_merchant_all_cate, "field 'rl_merchant_all_cate' and method 'onClicks'");
    target.rl_merchant_all_cate = Utils.castView(view, R.id.rl_merchant_all_cate, "field 'rl_merchant_all_cate'", RelativeLayout.class);
    viewMerchantCate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    // The six edit fields are bound by lookup and cast only; their text input has no handler here.
    target.et_base_all_name = Utils.findRequiredViewAsType(source, R.id.et_base_all_name, "field 'et_base_all_name'", TextInputEditText.class);
    target.et_base_all_credit = Utils.findRequiredViewAsType(source, R.id.et_base_all_credit, "field 'et_base_all_credit'", TextInputEditText.class);
    target.et_base_all_address = Utils.findRequiredViewAsType(source, R.id.et_base_all_address, "field 'et_base_all_address'", TextInputEditText.class);
    target.et_base_all_idcard = Utils.findRequiredViewAsType(source, R.id.et_base_all_idcard, "field 'et_base_all_idcard'", TextInputEditText.class);
    target.et_base_all_kaihu = Utils.findRequiredViewAsType(source, R.id.et_base_all_kaihu, "field 'et_base_all_kaihu'", TextInputEditText.class);
    target.et_base_all_person = Utils.findRequiredViewAsType(source, R.id.et_base_all_person, "field 'et_base_all_person'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the null check and the clearing below work on one reference.
    T target = this.target;
    // A second unbind call, or one after a failed constructor that never set target, ends here
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields stops the fragment from holding views after unbinding, and any
    // later access to them gets null.
    target.tv_time_credit_right = null;
    target.tv_time_credit_left = null;
    target.tv_id_all_time_right = null;
    target.tv_id_all_time_left = null;
    target.tv_mcate_all_arrow = null;
    target.tv_mcate_all_val1 = null;
    target.tv_mcate_all_val2 = null;
    target.tv_operate_all_province = null;
    target.tv_operate_all_city = null;
    target.tv_operate_all_district = null;
    target.tv_operate_all_row = null;
    target.ll_operate_all_area = null;
    target.btn_base_all_save = null;
    target.tv_district_all_code = null;
    target.tv_city_all_code = null;
    target.tv_pro_all_code = null;
    target.tv_mcate_all_code2 = null;
    target.tv_mcate_all_code1 = null;
    target.rl_merchant_all_cate = null;
    target.et_base_all_name = null;
    target.et_base_all_credit = null;
    target.et_base_all_address = null;
    target.et_base_all_idcard = null;
    target.et_base_all_kaihu = null;
    target.et_base_all_person = null;

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to the fragment.
    viewTimeCreditRight.setOnClickListener(null);
    viewTimeCreditRight = null;
    viewTimeCreditLeft.setOnClickListener(null);
    viewTimeCreditLeft = null;
    viewIdTimeRight.setOnClickListener(null);
    viewIdTimeRight = null;
    viewIdTimeLeft.setOnClickListener(null);
    viewIdTimeLeft = null;
    viewOperateArea.setOnClickListener(null);
    viewOperateArea = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewMerchantCate.setOnClickListener(null);
    viewMerchantCate = null;

    // Done last, so the guard above catches any repeat call.
    this.target = null;
  }
}
