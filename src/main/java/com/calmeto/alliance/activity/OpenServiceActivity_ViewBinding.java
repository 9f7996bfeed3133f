/*
 * Generated binding that ButterKnife.bind creates for OpenServiceActivity. The constructor finds
 * each annotated view in source, assigns it to the activity's field and attaches listeners that
 * forward to the annotated methods. The views that carry listeners are also kept in fields here so
 * that unbind can detach them. Click handlers go through DebouncingOnClickListener, and the two
 * checkboxes use plain checked-change listeners. unbind releases the superclass binding first,
 * then clears the activity's view fields and the listeners.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class OpenServiceActivity_ViewBinding<T extends OpenServiceActivity> extends BaseAbActivity_ViewBinding<T> {
  private View cbScanCheckView;

  private View cbThreeCheckView;

  private View rlMerchantSelectView;

  private View btnInviteQrView;

  private View btnInviteCodeView;

  private View btnStraightView;

  public OpenServiceActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView fails when the layout lacks the id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.cb_scan_check, "field 'cb_scan_check' and method 'onCheckChanged'");
    target.cb_scan_check = Utils.castView(view, R.id.cb_scan_check, "field 'cb_scan_check'", CheckBox.class);
    cbScanCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_three_check, "field 'cb_three_check' and method 'onCheckChanged'");
    target.cb_three_check = Utils.castView(view, R.id.cb_three_check, "field 'cb_three_check'", CheckBox.class);
    cbThreeCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckChanged(button, isChecked);
      }
    });
    target.tv_merchant_select = Utils.findRequiredViewAsType(source, R.id.tv_merchant_select, "field 'tv_merchant_select'", TextView.class);
    target.tv_merchant_type = Utils.findRequiredViewAsType(source, R.id.tv_merchant_type, "field 'tv_merchant_type'", TextView.class);
    target.tv_loc = Utils.findRequiredViewAsType(source, R.id.tv_loc, "field 'tv_loc'", TextView.class);
    target.tv_loc_icon = Utils.findRequiredViewAsType(source, R.id.tv_loc_icon, "field 'tv_loc_icon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_merchant_select, "field 'rl_merchant_select' and method 'selectType'");
    target.rl_merchant_select = Utils.castView(view, R.id.rl_merchant_select, "field 'rl_merchant_select'", RelativeLayout.class);
    rlMerchantSelectView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap reaches
    // selectType only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectType();
      }
    });
    target.rl_three = Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'rl_three'", RelativeLayout.class);
    // Kept as a plain View with no cast, matching the field's declared type.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    view = Utils.findRequiredView(source, R.id.btn_invite_qr, "field 'btn_invite_qr' and method 'onSignClick'");
    target.btn_invite_qr = Utils.castView(view, R.id.btn_invite_qr, "field 'btn_invite_qr'", Button.class);
    btnInviteQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite_code, "field 'btn_invite_code' and method 'onInviteClick'");
    target.btn_invite_code = Utils.castView(view, R.id.btn_invite_code, "field 'btn_invite_code'", Button.class);
    btnInviteCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_straight, "field 'btn_straight' and method 'onStraight'");
    target.btn_straight = Utils.castView(view, R.id.btn_straight, "field 'btn_straight'", Button.class);
    btnStraightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStraight();
      }
    });
  }

  @Override
  public void unbind() {
    // Captured first so the fields below can still be cleared even if super.unbind releases
    // this.target.
    T target = this.target;

    super.unbind();

    target.cb_scan_check = null;
    target.cb_three_check = null;
    target.tv_merchant_select = null;
    target.tv_merchant_type = null;
    target.tv_loc = null;
    target.tv_loc_icon = null;
    target.rl_merchant_select = null;
    target.rl_three = null;
    target.v_line = null;
    target.btn_invite_qr = null;
    target.btn_invite_code = null;
    target.btn_straight = null;

    ((CompoundButton) cbScanCheckView).setOnCheckedChangeListener(null);
    cbScanCheckView = null;
    ((CompoundButton) cbThreeCheckView).setOnCheckedChangeListener(null);
    cbThreeCheckView = null;
    rlMerchantSelectView.setOnClickListener(null);
    rlMerchantSelectView = null;
    btnInviteQrView.setOnClickListener(null);
    btnInviteQrView = null;
    btnInviteCodeView.setOnClickListener(null);
    btnInviteCodeView = null;
    btnStraightView.setOnClickListener(null);
    btnStraightView = null;
  }
}
