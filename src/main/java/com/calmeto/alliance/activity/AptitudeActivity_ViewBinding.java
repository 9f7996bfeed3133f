/*
 * Wires the aptitude screen's views into its activity: it inherits the shared toolbar bindings
 * from BaseAbActivity_ViewBinding, then looks up each required view in the source layout and
 * assigns it to the target field with a type check. The submit button and the bank-support text
 * view also get debounced click listeners that forward to the activity's onClick and
 * onSupportClick. Those two views are kept in fields so unbind can detach their listeners after
 * clearing every bound field.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class AptitudeActivity_ViewBinding<T extends AptitudeActivity> extends BaseAbActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the submit button's click listener; the target's own field is
   * set to null first.
   */
  private View submitButtonView;

  private View bankSupportView;

  /**
   * The parent constructor runs first so the toolbar fields exist before this screen's views are
   * bound; a missing id or wrong view type fails here, not later in the activity.
   */
  public AptitudeActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The descriptive string names both the field and the method, so a failed lookup tells which
    // binding needed this view.
    view = Utils.findRequiredView(source, R.id.btn_apt_submit, "field 'btn_apt_submit' and method 'onClick'");
    target.btn_apt_submit = Utils.castView(view, R.id.btn_apt_submit, "field 'btn_apt_submit'", Button.class);
    submitButtonView = view;
    // Clicks on the submit button reach the activity through ButterKnife's debouncing wrapper
    // rather than directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gv_take_aptitude = Utils.findRequiredViewAsType(source, R.id.gv_take_aptitude, "field 'gv_take_aptitude'", GridView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rootView'", RelativeLayout.class);
    target.rl_basic_status = Utils.findRequiredViewAsType(source, R.id.rl_basic_status, "field 'rl_basic_status'", RelativeLayout.class);
    target.rl_basic_reason = Utils.findRequiredViewAsType(source, R.id.rl_basic_reason, "field 'rl_basic_reason'", RelativeLayout.class);
    target.rl_basic_info = Utils.findRequiredViewAsType(source, R.id.rl_basic_info, "field 'rl_basic_info'", RelativeLayout.class);
    target.tv_auth_status = Utils.findRequiredViewAsType(source, R.id.tv_auth_status, "field 'tv_auth_status'", TextView.class);
    target.tv_return_reason = Utils.findRequiredViewAsType(source, R.id.tv_return_reason, "field 'tv_return_reason'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_bank_card = Utils.findRequiredViewAsType(source, R.id.tv_bank_card, "field 'tv_bank_card'", TextView.class);
    target.tv_bank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tv_bank'", TextView.class);
    // The same view is both a field and a click target, so it is found once and then cast, instead
    // of being looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_bank_support, "field 'tv_bank_support' and method 'onSupportClick'");
    target.tv_bank_support = Utils.castView(view, R.id.tv_bank_support, "field 'tv_bank_support'", TextView.class);
    bankSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSupportClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind because the parent sets this.target to null. If
    // unbind runs a second time, the parent throws before any field here is touched.
    T target = this.target;
    super.unbind();

    target.btn_apt_submit = null;
    target.gv_take_aptitude = null;
    target.rootView = null;
    target.rl_basic_status = null;
    target.rl_basic_reason = null;
    target.rl_basic_info = null;
    target.tv_auth_status = null;
    target.tv_return_reason = null;
    target.tv_name = null;
    target.tv_id = null;
    target.tv_bank_card = null;
    target.tv_bank = null;
    target.tv_bank_support = null;

    // Both listeners are detached so the views no longer hold anonymous classes that reference the
    // activity.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    bankSupportView.setOnClickListener(null);
    bankSupportView = null;
  }
}
