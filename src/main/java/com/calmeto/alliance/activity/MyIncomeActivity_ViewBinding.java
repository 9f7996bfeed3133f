/*
 * Butter Knife binding for the income screen. The constructor looks up the eight amount TextViews
 * and two clickable rows by id and stores the text views in the activity. Row clicks go to the
 * activity's handlers through debouncing listeners. unbind nulls the fields and removes those
 * listeners.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MyIncomeActivity_ViewBinding<T extends MyIncomeActivity> extends BaseAbActivity_ViewBinding<T> {
  /**
   * The rows are kept only here, not in the activity, so unbind can detach their click listeners.
   */
  private View prizeDesView;

  private View incomeListView;

  public MyIncomeActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Each lookup throws, naming the field, if the layout lacks the id or the view is not a
    // TextView, so a layout mismatch fails at bind time.
    target.tv_spread = Utils.findRequiredViewAsType(source, R.id.tv_spread, "field 'tv_spread'", TextView.class);
    target.tv_expand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'tv_expand'", TextView.class);
    target.tv_teach = Utils.findRequiredViewAsType(source, R.id.tv_teach, "field 'tv_teach'", TextView.class);
    target.tv_friend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tv_friend'", TextView.class);
    target.tv_this_income = Utils.findRequiredViewAsType(source, R.id.tv_this_income, "field 'tv_this_income'", TextView.class);
    target.tv_last_month = Utils.findRequiredViewAsType(source, R.id.tv_last_month, "field 'tv_last_month'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_encourage = Utils.findRequiredViewAsType(source, R.id.tv_encourage, "field 'tv_encourage'", TextView.class);
    // Only a method is bound to this row, so the message names onPrizeClick and no activity field
    // is set.
    view = Utils.findRequiredView(source, R.id.rl_prize_des, "method 'onPrizeClick'");
    prizeDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrizeClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_income_list, "method 'onIncomeListClick'");
    incomeListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIncomeListClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is captured before the base class unbinds and is then used to clear the text view
    // fields.
    super.unbind();

    target.tv_spread = null;
    target.tv_expand = null;
    target.tv_teach = null;
    target.tv_friend = null;
    target.tv_this_income = null;
    target.tv_last_month = null;
    target.tv_all = null;
    target.tv_encourage = null;

    prizeDesView.setOnClickListener(null);
    prizeDesView = null;
    incomeListView.setOnClickListener(null);
    incomeListView = null;
  }
}
