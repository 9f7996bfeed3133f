/*
 * Wires FragMerSettleCom to its inflated layout and undoes that wiring on unbind. The constructor
 * looks up each required id in the source view, casts it to the field's type and assigns it to the
 * target. It also attaches click listeners that call the fragment's area, bank, branch and save
 * handlers. The four clickable views are kept so unbind can detach their listeners. Construct once
 * per inflated view and call unbind at most once: a second call throws IllegalStateException.
 */
package com.calmeto.alliance.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class FragMerSettleCom_ViewBinding<T extends FragMerSettleCom> implements Unbinder {
  /**
   * Holds the bound fragment until unbind, and null here marks the bindings as cleared.
   */
  protected T target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View areaView;

  private View bankView;

  private View branchView;

  private View saveView;

  public FragMerSettleCom_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent; the description string names the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.rl_com_settle_area, "field 'rl_com_settle_area' and method 'onAreaClick'");
    target.rl_com_settle_area = Utils.castView(view, R.id.rl_com_settle_area, "field 'rl_com_settle_area'", RelativeLayout.class);
    areaView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // one tap does not open a picker or send a request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAreaClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_com_settle_bank, "field 'rl_com_settle_bank' and method 'onBankClick'");
    target.rl_com_settle_bank = Utils.castView(view, R.id.rl_com_settle_bank, "field 'rl_com_settle_bank'", RelativeLayout.class);
    bankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_com_settle_branch, "field 'rl_com_settle_branch' and method 'onBranchClick'");
    target.rl_com_settle_branch = Utils.castView(view, R.id.rl_com_settle_branch, "field 'rl_com_settle_branch'", RelativeLayout.class);
    branchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBranchClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step, since no View reference
    // needs to be kept for them.
    target.tv_area_province = Utils.findRequiredViewAsType(source, R.id.tv_area_province, "field 'tv_area_province'", TextView.class);
    target.tv_area_city = Utils.findRequiredViewAsType(source, R.id.tv_area_city, "field 'tv_area_city'", TextView.class);
    target.tv_com_settle_branch = Utils.findRequiredViewAsType(source, R.id.tv_com_settle_branch, "field 'tv_com_settle_branch'", TextView.class);
    target.tv_com_settle_name = Utils.findRequiredViewAsType(source, R.id.tv_com_settle_name, "field 'tv_com_settle_name'", TextView.class);
    target.tv_com_settle_card = Utils.findRequiredViewAsType(source, R.id.tv_com_settle_card, "field 'tv_com_settle_card'", TextView.class);
    target.tv_area_arrow = Utils.findRequiredViewAsType(source, R.id.tv_area_arrow, "field 'tv_area_arrow'", TextView.class);
    target.tv_branch_arrow = Utils.findRequiredViewAsType(source, R.id.tv_branch_arrow, "field 'tv_branch_arrow'", TextView.class);
    target.tv_bank_arrow = Utils.findRequiredViewAsType(source, R.id.tv_bank_arrow, "field 'tv_bank_arrow'", TextView.class);
    target.settle_city_code = Utils.findRequiredViewAsType(source, R.id.settle_city_code, "field 'settle_city_code'", TextView.class);
    target.settle_province_code = Utils.findRequiredViewAsType(source, R.id.settle_province_code, "field 'settle_province_code'", TextView.class);
    target.settle_bank_code = Utils.findRequiredViewAsType(source, R.id.settle_bank_code, "field 'settle_bank_code'", TextView.class);
    target.settle_branch_code = Utils.findRequiredViewAsType(source, R.id.settle_branch_code, "field 'settle_branch_code'", TextView.class);
    target.tv_com_settle_bank = Utils.findRequiredViewAsType(source, R.id.tv_com_settle_bank, "field 'tv_com_settle_bank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_com_settle_save, "field 'btn_com_settle_save' and method 'onSaveClick'");
    target.btn_com_settle_save = Utils.castView(view, R.id.btn_com_settle_save, "field 'btn_com_settle_save'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the fragment from holding views of a layout that may be
    // discarded.
    target.rl_com_settle_area = null;
    target.rl_com_settle_bank = null;
    target.rl_com_settle_branch = null;
    target.tv_area_province = null;
    target.tv_area_city = null;
    target.tv_com_settle_branch = null;
    target.tv_com_settle_name = null;
    target.tv_com_settle_card = null;
    target.tv_area_arrow = null;
    target.tv_branch_arrow = null;
    target.tv_bank_arrow = null;
    target.settle_city_code = null;
    target.settle_province_code = null;
    target.settle_bank_code = null;
    target.settle_branch_code = null;
    target.tv_com_settle_bank = null;
    target.btn_com_settle_save = null;

    // Listeners are detached because each anonymous listener references the target, which would
    // keep the fragment reachable from the views.
    areaView.setOnClickListener(null);
    areaView = null;
    bankView.setOnClickListener(null);
    bankView = null;
    branchView.setOnClickListener(null);
    branchView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // Clearing the target last makes any later unbind call throw instead of touching views again.
    this.target = null;
  }
}
