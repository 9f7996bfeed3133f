/*
 * Connects a FragMerBasicPer to the views of its layout and releases them again. The constructor
 * looks up each field's view by ID in the given source view, checks its type, and stores it in the
 * fragment's package-private field. For the seven tappable views it also keeps the view here and
 * installs a listener that forwards to target.onClicks. unbind undoes all of this: it clears the
 * fields, removes the listeners and drops target, so it can run once per instance.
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
 * Generic over T so the same wiring serves any subclass of FragMerBasicPer; only the fields and
 * the onClicks method declared on that fragment are touched.
 */
public class FragMerBasicPer_ViewBinding<T extends FragMerBasicPer> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listener, because unbind sets the matching target field to
   * null before it reaches the listeners.
   */
  private View viewTimePerRight;

  private View viewTimePerLeft;

  private View viewIdTimePerRight;

  private View viewIdTimePerLeft;

  private View viewMerchantPerCate;

  private View viewBasePerSave;

  private View viewOperatePerArea;

  /**
   * The description strings name the field and, for clickable views, onClicks. ButterKnife puts
   * them in its exception message when a view is missing or has the wrong type, so a layout
   * lacking any of these IDs fails here.
   */
  public FragMerBasicPer_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The local view is reused for each clickable lookup: find without a type, cast to the field
    // type, remember it, then attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_time_per_right, "field 'tv_time_per_right' and method 'onClicks'");
    target.tv_time_per_right = Utils.castView(view, R.id.tv_time_per_right, "field 'tv_time_per_right'", TextView.class);
    viewTimePerRight = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick. Every tap that
    // gets through reaches the single shared onClicks, which branches on the view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_per_left, "field 'tv_time_per_left' and method 'onClicks'");
    target.tv_time_per_left = Utils.castView(view, R.id.tv_time_per_left, "field 'tv_time_per_left'", TextView.class);
    viewTimePerLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_id_time_per_right, "field 'tv_id_time_per_right' and method 'onClicks'");
    target.tv_id_time_per_right = Utils.castView(view, R.id.tv_id_time_per_right, "field 'tv_id_time_per_right'", TextView.class);
    viewIdTimePerRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_id_time_per_left, "field 'tv_id_time_per_left' and method 'onClicks'");
    target.tv_id_time_per_left = Utils.castView(view, R.id.tv_id_time_per_left, "field 'tv_id_time_per_left'", TextView.class);
    viewIdTimePerLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    // Views without click handling are found and cast in one call, and nothing is kept for unbind
    // beyond the field itself.
    target.tv_mcate_per_arrow = Utils.findRequiredViewAsType(source, R.id.tv_mcate_per_arrow, "field 'tv_mcate_per_arrow'", TextView.class);
    target.tv_mcate_per_val2 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_per_val2, "field 'tv_mcate_per_val2'", TextView.class);
    target.tv_mcate_per_val1 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_per_val1, "field 'tv_mcate_per_val1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_merchant_per_cate, "field 'rl_merchant_per_cate' and method 'onClicks'");
    target.rl_merchant_per_cate = Utils.castView(view, R.id.rl_merchant_per_cate, "field 'rl_merchant_per_cate'", RelativeLayout.class);
    viewMerchantPerCate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    target.tv_operate_per_province = Utils.findRequiredViewAsType(source, R.id.tv_operate_per_province, "field 'tv_operate_per_province'", TextView.class);
    target.tv_operate_per_city = Utils.findRequiredViewAsType(source, R.id.tv_operate_per_city, "field 'tv_operate_per_city'", TextView.class);
    target.tv_operate_per_district = Utils.findRequiredViewAsType(source, R.id.tv_operate_per_district, "field 'tv_operate_per_district'", TextView.class);
    target.tv_operate_per_row = Utils.findRequiredViewAsType(source, R.id.tv_operate_per_row, "field 'tv_operate_per_row'", TextView.class);
    // The save button is wired the same way as the date fields, so a save tap goes through the
    // same debounce and dispatch.
    view = Utils.findRequiredView(source, R.id.btn_base_per_save, "field 'btn_base_per_save' and method 'onClicks'");
    target.btn_base_per_save = Utils.castView(view, R.id.btn_base_per_save, "field 'btn_base_per_save'", Button.class);
    viewBasePerSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    target.tv_district_per_code = Utils.findRequiredViewAsType(source, R.id.tv_district_per_code, "field 'tv_district_per_code'", TextView.class);
    target.tv_city_per_code = Utils.findRequiredViewAsType(source, R.id.tv_city_per_code, "field 'tv_city_per_code'", TextView.class);
    target.tv_pro_per_code = Utils.findRequiredViewAsType(source, R.id.tv_pro_per_code, "field 'tv_pro_per_code'", TextView.class);
    target.tv_mcate_per_code2 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_per_code2, "field 'tv_mcate_per_code2'", TextView.class);
    target.tv_mcate_per_code1 = Utils.findRequiredViewAsType(source, R.id.tv_mcate_per_code1, "field 'tv_mcate_per_code1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_operate_per_area, "field 'll_operate_per_area' and method 'onClicks'");
    target.ll_operate_per_area = Utils.castView(view, R.id.ll_operate_per_area, "field 'll_operate_per_area'", LinearLayout.class);
    viewOperatePerArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    // The five text inputs are bound last; each lookup stands alone, so the order of lookups has
    // no effect.
    target.et_base_per_name = Utils.findRequiredViewAsType(source, R.id.et_base_per_name, "field 'et_base_per_name'", TextInputEditText.class);
    target.et_base_per_licence = Utils.findRequiredViewAsType(source, R.id.et_base_per_licence, "field 'et_base_per_licence'", TextInputEditText.class);
    target.et_base_per_address = Utils.findRequiredViewAsType(source, R.id.et_base_per_address, "field 'et_base_per_address'", TextInputEditText.class);
    target.et_base_per_idcard = Utils.findRequiredViewAsType(source, R.id.et_base_per_idcard, "field 'et_base_per_idcard'", TextInputEditText.class);
    target.et_base_per_person = Utils.findRequiredViewAsType(source, R.id.et_base_per_person, "field 'et_base_per_person'", TextInputEditText.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call sets target to null at its
   * end.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the fragment drop its references to the view tree. Fragment code
    // that touches these fields afterwards sees null.
    target.tv_time_per_right = null;
    target.tv_time_per_left = null;
    target.tv_id_time_per_right = null;
    target.tv_id_time_per_left = null;
    target.tv_mcate_per_arrow = null;
    target.tv_mcate_per_val2 = null;
    target.tv_mcate_per_val1 = null;
    target.rl_merchant_per_cate = null;
    target.tv_operate_per_province = null;
    target.tv_operate_per_city = null;
    target.tv_operate_per_district = null;
    target.tv_operate_per_row = null;
    target.btn_base_per_save = null;
    target.tv_district_per_code = null;
    target.tv_city_per_code = null;
    target.tv_pro_per_code = null;
    target.tv_mcate_per_code2 = null;
    target.tv_mcate_per_code1 = null;
    target.ll_operate_per_area = null;
    target.et_base_per_name = null;
    target.et_base_per_licence = null;
    target.et_base_per_address = null;
    target.et_base_per_idcard = null;
    target.et_base_per_person = null;

    // Removing each listener breaks the link that runs from the view back to target through the
    // anonymous listener classes.
    viewTimePerRight.setOnClickListener(null);
    viewTimePerRight = null;
    viewTimePerLeft.setOnClickListener(null);
    viewTimePerLeft = null;
    viewIdTimePerRight.setOnClickListener(null);
    viewIdTimePerRight = null;
    viewIdTimePerLeft.setOnClickListener(null);
    viewIdTimePerLeft = null;
    viewMerchantPerCate.setOnClickListener(null);
    viewMerchantPerCate = null;
    viewBasePerSave.setOnClickListener(null);
    viewBasePerSave = null;
    viewOperatePerArea.setOnClickListener(null);
    viewOperatePerArea = null;

    // Cleared last, after every use of target above. This is what makes a later unbind call throw.
    this.target = null;
  }
}
