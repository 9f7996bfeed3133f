/*
 * Connects the views of the micro basic-info layout to FragMerBasicMicro's bound fields and sends
 * taps on four of them to its onClicks method, then reverses this in unbind. The constructor finds
 * each view by id under source and casts it to the field's type. The four clickable ones are also
 * saved in private fields and given a forwarding listener. unbind may run only once: it nulls the
 * fourteen fragment fields, removes the four listeners through the saved views, and clears target.
 */
package com.calmeto.alliance.fragment;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class FragMerBasicMicro_ViewBinding<T extends FragMerBasicMicro> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value makes a later unbind throw
   * IllegalStateException.
   */
  protected T target;

  /**
   * The four click fields let unbind detach the listeners after the fragment's own references to
   * those views are gone.
   */
  private View clickIdTimeRight;

  private View clickIdTimeLeft;

  private View clickBasicSave;

  private View clickOperateArea;

  /**
   * A missing id, or a view of another class, throws IllegalStateException during this
   * constructor. The message names the field and, for clickable views, the onClicks method, so a
   * layout out of step with FragMerBasicMicro fails as soon as bind runs.
   */
  public FragMerBasicMicro_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_id_time_micro_right, "field 'tv_id_time_micro_right' and method 'onClicks'");
    target.tv_id_time_micro_right = Utils.castView(view, R.id.tv_id_time_micro_right, "field 'tv_id_time_micro_right'", TextView.class);
    clickIdTimeRight = view;
    // Every listener forwards to the same onClicks, which picks its branch from the tapped view's
    // id. The debouncing listener drops a second tap that arrives before its posted re-enable has
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_id_time_micro_left, "field 'tv_id_time_micro_left' and method 'onClicks'");
    target.tv_id_time_micro_left = Utils.castView(view, R.id.tv_id_time_micro_left, "field 'tv_id_time_micro_left'", TextView.class);
    clickIdTimeLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_basic_micro_save, "field 'btn_basic_micro_save' and method 'onClicks'");
    target.btn_basic_micro_save = Utils.castView(view, R.id.btn_basic_micro_save, "field 'btn_basic_micro_save'", Button.class);
    clickBasicSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // These seven TextViews and the three inputs further down take no taps, so a single typed
    // lookup is enough and nothing is saved for unbind.
    target.tv_operate_micro_province = Utils.findRequiredViewAsType(source, R.id.tv_operate_micro_province, "field 'tv_operate_micro_province'", TextView.class);
    target.tv_operate_micro_city = Utils.findRequiredViewAsType(source, R.id.tv_operate_micro_city, "field 'tv_operate_micro_city'", TextView.class);
    target.tv_operate_micro_district = Utils.findRequiredViewAsType(source, R.id.tv_operate_micro_district, "field 'tv_operate_micro_district'", TextView.class);
    target.tv_operate_micro_row = Utils.findRequiredViewAsType(source, R.id.tv_operate_micro_row, "field 'tv_operate_micro_row'", TextView.class);
    target.tv_district_micro_code = Utils.findRequiredViewAsType(source, R.id.tv_district_micro_code, "field 'tv_district_micro_code'", TextView.class);
    target.tv_city_micro_code = Utils.findRequiredViewAsType(source, R.id.tv_city_micro_code, "field 'tv_city_micro_code'", TextView.class);
    target.tv_pro_micro_code = Utils.findRequiredViewAsType(source, R.id.tv_pro_micro_code, "field 'tv_pro_micro_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_operate_micro_area, "field 'll_operate_micro_area' and method 'onClicks'");
    target.ll_operate_micro_area = Utils.castView(view, R.id.ll_operate_micro_area, "field 'll_operate_micro_area'", LinearLayout.class);
    clickOperateArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.et_base_micro_name = Utils.findRequiredViewAsType(source, R.id.et_base_micro_name, "field 'et_base_micro_name'", TextInputEditText.class);
    target.et_base_micro_address = Utils.findRequiredViewAsType(source, R.id.et_base_micro_address, "field 'et_base_micro_address'", TextInputEditText.class);
    target.et_base_micro_id = Utils.findRequiredViewAsType(source, R.id.et_base_micro_id, "field 'et_base_micro_id'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, rather than calling setOnClickListener on the
    // nulled click fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_id_time_micro_right = null;
    target.tv_id_time_micro_left = null;
    target.btn_basic_micro_save = null;
    target.tv_operate_micro_province = null;
    target.tv_operate_micro_city = null;
    target.tv_operate_micro_district = null;
    target.tv_operate_micro_row = null;
    target.tv_district_micro_code = null;
    target.tv_city_micro_code = null;
    target.tv_pro_micro_code = null;
    target.ll_operate_micro_area = null;
    target.et_base_micro_name = null;
    target.et_base_micro_address = null;
    target.et_base_micro_id = null;

    // The listeners capture the fragment through the constructor's final parameter, so removing
    // them is what stops these views from keeping the fragment reachable.
    clickIdTimeRight.setOnClickListener(null);
    clickIdTimeRight = null;
    clickIdTimeLeft.setOnClickListener(null);
    clickIdTimeLeft = null;
    clickBasicSave.setOnClickListener(null);
    clickBasicSave = null;
    clickOperateArea.setOnClickListener(null);
    clickOperateArea = null;

    this.target = null;
  }
}
