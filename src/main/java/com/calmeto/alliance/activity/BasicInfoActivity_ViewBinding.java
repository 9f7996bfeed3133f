/*
 * Binds the basic info screen's views onto the activity's fields and wires seven clickable views
 * to the activity's handler methods. The constructor first lets the parent bind its own views. It
 * then looks up each view in source by id, and a missing id fails at that point with the quoted
 * description naming the field or method. Views that get a listener are also kept in this object's
 * fields, so unbind can later clear the activity's fields and detach those listeners.
 */
package com.calmeto.alliance.activity;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class BasicInfoActivity_ViewBinding<T extends BasicInfoActivity> extends BaseAbActivity_ViewBinding<T> {
  /**
   * Each of these seven fields holds a view that got a click listener and is kept only so unbind
   * can detach it. Four of them (bank, settle area, operate area, branch) have no matching field
   * on the activity.
   */
  private View proAgreeView;

  private View readProView;

  private View saveView;

  private View bankSelectView;

  private View settleAreaView;

  private View operateAreaView;

  private View branchSelectView;

  /**
   * The activity is final and typed as T so the anonymous listeners below can capture it and call
   * its handler methods directly.
   */
  public BasicInfoActivity_ViewBinding(final T activity, View source) {
    super(activity, source);

    View view;
    // findRequiredView returns the raw view so it can be cast into the field and also given a
    // listener. castView fails with the field description if the view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.cb_basic_pro_agree, "field 'cb_basic_pro_agree' and method 'onAgreeClick'");
    activity.cb_basic_pro_agree = Utils.castView(view, R.id.cb_basic_pro_agree, "field 'cb_basic_pro_agree'", CheckBox.class);
    proAgreeView = view;
    // ButterKnife's DebouncingOnClickListener ignores repeated clicks that come in quick
    // succession, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        activity.onAgreeClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_basic_read_pro, "field 'tv_basic_read_pro' and method 'onReadClick'");
    activity.tv_basic_read_pro = Utils.castView(view, R.id.tv_basic_read_pro, "field 'tv_basic_read_pro'", TextView.class);
    readProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        activity.onReadClick(clickedView);
      }
    });
    // Views that only need a field are found and cast in one call. They get no listener, so this
    // object keeps no reference to them.
    activity.et_basic_info_name = Utils.findRequiredViewAsType(source, R.id.et_basic_info_name, "field 'et_basic_info_name'", TextInputEditText.class);
    activity.et_basic_info_id = Utils.findRequiredViewAsType(source, R.id.et_basic_info_id, "field 'et_basic_info_id'", TextInputEditText.class);
    activity.et_basic_info_card = Utils.findRequiredViewAsType(source, R.id.et_basic_info_card, "field 'et_basic_info_card'", TextInputEditText.class);
    activity.et_basic_info_add = Utils.findRequiredViewAsType(source, R.id.et_basic_info_add, "field 'et_basic_info_add'", TextInputEditText.class);
    activity.tv_baisc_bank_arrow = Utils.findRequiredViewAsType(source, R.id.tv_baisc_bank_arrow, "field 'tv_baisc_bank_arrow'", TextView.class);
    activity.tv_basic_info_bank = Utils.findRequiredViewAsType(source, R.id.tv_basic_info_bank, "field 'tv_basic_info_bank'", TextView.class);
    activity.tv_bank_area_arrow = Utils.findRequiredViewAsType(source, R.id.tv_bank_area_arrow, "field 'tv_bank_area_arrow'", TextView.class);
    activity.tv_bank_area_pro = Utils.findRequiredViewAsType(source, R.id.tv_bank_area_pro, "field 'tv_bank_area_pro'", TextView.class);
    activity.tv_bank_area_city = Utils.findRequiredViewAsType(source, R.id.tv_bank_area_city, "field 'tv_bank_area_city'", TextView.class);
    activity.tv_branch_arrow = Utils.findRequiredViewAsType(source, R.id.tv_branch_arrow, "field 'tv_branch_arrow'", TextView.class);
    activity.tv_basic_info_branch = Utils.findRequiredViewAsType(source, R.id.tv_basic_info_branch, "field 'tv_basic_info_branch'", TextView.class);
    activity.tv_basic_op_arrow = Utils.findRequiredViewAsType(source, R.id.tv_basic_op_arrow, "field 'tv_basic_op_arrow'", TextView.class);
    activity.tv_basic_op_pro = Utils.findRequiredViewAsType(source, R.id.tv_basic_op_pro, "field 'tv_basic_op_pro'", TextView.class);
    activity.tv_basic_op_city = Utils.findRequiredViewAsType(source, R.id.tv_basic_op_city, "field 'tv_basic_op_city'", TextView.class);
    activity.tv_basic_op_dis = Utils.findRequiredViewAsType(source, R.id.tv_basic_op_dis, "field 'tv_basic_op_dis'", TextView.class);
    // The tv_gone_* views are required like the visible ones, so a layout without any of them
    // fails here.
    activity.tv_gone_br_city_code = Utils.findRequiredViewAsType(source, R.id.tv_gone_br_city_code, "field 'tv_gone_br_city_code'", TextView.class);
    activity.tv_gone_br_pro_code = Utils.findRequiredViewAsType(source, R.id.tv_gone_br_pro_code, "field 'tv_gone_br_pro_code'", TextView.class);
    activity.tv_gone_bank_code = Utils.findRequiredViewAsType(source, R.id.tv_gone_bank_code, "field 'tv_gone_bank_code'", TextView.class);
    activity.tv_gone_branch_code = Utils.findRequiredViewAsType(source, R.id.tv_gone_branch_code, "field 'tv_gone_branch_code'", TextView.class);
    activity.tv_gone_dis_code = Utils.findRequiredViewAsType(source, R.id.tv_gone_dis_code, "field 'tv_gone_dis_code'", TextView.class);
    activity.tv_gone_city_code = Utils.findRequiredViewAsType(source, R.id.tv_gone_city_code, "field 'tv_gone_city_code'", TextView.class);
    activity.tv_gone_pro_code = Utils.findRequiredViewAsType(source, R.id.tv_gone_pro_code, "field 'tv_gone_pro_code'", TextView.class);
    // The save button is bound both as a field and to onSubmit, the same way as the check box
    // above.
    view = Utils.findRequiredView(source, R.id.btn_basic_info_save, "field 'btn_basic_info_save' and method 'onSubmit'");
    activity.btn_basic_info_save = Utils.castView(view, R.id.btn_basic_info_save, "field 'btn_basic_info_save'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        activity.onSubmit(clickedView);
      }
    });
    // From here on the views are bound only for clicks. The activity has no field for them, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.rl_basic_info_bank, "method 'onBankSelectClick'");
    bankSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        activity.onBankSelectClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_basic_info_area, "method 'onSettleAreaClick'");
    settleAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        activity.onSettleAreaClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_basic_operate_area, "method 'onOperateAreaClick'");
    operateAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        activity.onOperateAreaClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_basic_info_branch, "method 'onBranchSelectClick'");
    branchSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        activity.onBranchSelectClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the fields below are cleared on
    // the same activity whatever the parent does with its own reference.
    T target = this.target;

    super.unbind();

    // Nulls every activity field set in the constructor, in the same order, so the activity holds
    // none of these views after unbinding.
    target.cb_basic_pro_agree = null;
    target.tv_basic_read_pro = null;
    target.et_basic_info_name = null;
    target.et_basic_info_id = null;
    target.et_basic_info_card = null;
    target.et_basic_info_add = null;
    target.tv_baisc_bank_arrow = null;
    target.tv_basic_info_bank = null;
    target.tv_bank_area_arrow = null;
    target.tv_bank_area_pro = null;
    target.tv_bank_area_city = null;
    target.tv_branch_arrow = null;
    target.tv_basic_info_branch = null;
    target.tv_basic_op_arrow = null;
    target.tv_basic_op_pro = null;
    target.tv_basic_op_city = null;
    target.tv_basic_op_dis = null;
    target.tv_gone_br_city_code = null;
    target.tv_gone_br_pro_code = null;
    target.tv_gone_bank_code = null;
    target.tv_gone_branch_code = null;
    target.tv_gone_dis_code = null;
    target.tv_gone_city_code = null;
    target.tv_gone_pro_code = null;
    target.btn_basic_info_save = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // the activity, so a listener left on a view would keep the activity reachable from that view.
    // These fields are null afterwards, so unbind is meant for a single call.
    proAgreeView.setOnClickListener(null);
    proAgreeView = null;
    readProView.setOnClickListener(null);
    readProView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    bankSelectView.setOnClickListener(null);
    bankSelectView = null;
    settleAreaView.setOnClickListener(null);
    settleAreaView = null;
    operateAreaView.setOnClickListener(null);
    operateAreaView = null;
    branchSelectView.setOnClickListener(null);
    branchSelectView = null;
  }
}
