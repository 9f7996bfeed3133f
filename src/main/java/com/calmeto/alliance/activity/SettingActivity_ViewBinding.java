/*
 * Finds the required views for SettingActivity, stores them in the activity's fields and attaches
 * click listeners that forward to onModifyClick, onDeviceManagerClick and onLogOut. unbind
 * reverses this: it clears the activity's fields, removes each listener and drops the held views.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> extends BaseAbActivity_ViewBinding<T> {
  /**
   * Each clickable view is held only so unbind can detach its listener. They are set in the
   * constructor and nulled in unbind, so unbind is meant to run once, after construction.
   */
  private View modifyPwdView;

  private View deviceManagerView;

  private View logoutView;

  public SettingActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.tv_modify_ar = Utils.findRequiredViewAsType(source, R.id.tv_modify_ar, "field 'tv_modify_ar'", TextView.class);
    target.tv_device_manager = Utils.findRequiredViewAsType(source, R.id.tv_device_manager, "field 'tv_device_manager'", TextView.class);
    View view;
    // findRequiredView fails if the id is missing from the layout, and castView then checks the
    // type; the description strings name the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_modify_pwd, "field 'rl_modify_pwd' and method 'onModifyClick'");
    target.rl_modify_pwd = Utils.castView(view, R.id.rl_modify_pwd, "field 'rl_modify_pwd'", RelativeLayout.class);
    modifyPwdView = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // finished, so a quick double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onModifyClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_manager, "field 'rl_device_manager' and method 'onDeviceManagerClick'");
    target.rl_device_manager = Utils.castView(view, R.id.rl_device_manager, "field 'rl_device_manager'", RelativeLayout.class);
    deviceManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeviceManagerClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'onLogOut'");
    target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogOut(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.tv_modify_ar = null;
    target.tv_device_manager = null;
    target.rl_modify_pwd = null;
    target.rl_device_manager = null;
    target.btn_logout = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // unbound activity.
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;
    deviceManagerView.setOnClickListener(null);
    deviceManagerView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
