/*
 * Connects the about-me fragment's layout views to its fields and routes clicks on seven rows to
 * the fragment's single onClick method. The constructor finds each view by id under the given root
 * and casts it to the field's widget type. For each clickable row it also keeps its own reference,
 * so unbind can later detach the listener. unbind reverses all of this by nulling every bound
 * field, removing the listeners and dropping the target; after that a second unbind throws. Every
 * lookup is required, so the constructor must run on an already inflated layout that holds all the
 * ids.
 */
package com.calmeto.alliance.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

/**
 * T is the fragment type whose fields are written directly, so those fields must be visible to
 * this class; the binding holds the fragment until unbind.
 */
public class FragAboutMe_ViewBinding<T extends FragAboutMe> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value here is what marks the
   * binding as already released.
   */
  protected T target;

  /**
   * Kept apart from target.llMyinfo so unbind can still remove the listener after nulling that
   * field; the six view fields below serve the same purpose for their rows.
   */
  private View viewLlMyinfo;

  private View viewLlRealAuth;

  private View viewLlMysettings;

  private View viewLlAboutlike;

  private View viewLlSpreadliker;

  private View viewLlSpreadallies;

  private View viewLlAlliHelp;

  public FragAboutMe_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable row: it is found once as a plain View, then cast and stored, so
    // the field and the listener refer to the same object.
    View view;
    // findRequiredView throws with this description if the id is absent under source, naming both
    // the field and the method that needed the view.
    view = Utils.findRequiredView(source, R.id.ll_myinfo, "field 'llMyinfo' and method 'onClick'");
    target.llMyinfo = Utils.castView(view, R.id.ll_myinfo, "field 'llMyinfo'", LinearLayout.class);
    viewLlMyinfo = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all such listeners
    // and drops clicks that arrive before the pending one is dispatched, so a double tap on a row
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every row forwards to the same method, so the fragment must tell the rows apart by the
        // clicked view's id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_real_auth, "field 'll_real_auth' and method 'onClick'");
    target.ll_real_auth = Utils.castView(view, R.id.ll_real_auth, "field 'll_real_auth'", LinearLayout.class);
    viewLlRealAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mysettings, "field 'llMysettings' and method 'onClick'");
    target.llMysettings = Utils.castView(view, R.id.ll_mysettings, "field 'llMysettings'", LinearLayout.class);
    viewLlMysettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aboutlike, "field 'llAboutlike' and method 'onClick'");
    target.llAboutlike = Utils.castView(view, R.id.ll_aboutlike, "field 'llAboutlike'", LinearLayout.class);
    viewLlAboutlike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without click handling are found and cast in a single call, which throws if the id is
    // missing or the view is not a TextView.
    target.tvBackIcon = Utils.findRequiredViewAsType(source, R.id.tv_back_icon, "field 'tvBackIcon'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvMyinfoAr = Utils.findRequiredViewAsType(source, R.id.tv_myinfo_ar, "field 'tvMyinfoAr'", TextView.class);
    target.tv_real_auth_ar = Utils.findRequiredViewAsType(source, R.id.tv_real_auth_ar, "field 'tv_real_auth_ar'", TextView.class);
    target.tvMysettingsAr = Utils.findRequiredViewAsType(source, R.id.tv_mysettings_ar, "field 'tvMysettingsAr'", TextView.class);
    target.tvAboutlikeAr = Utils.findRequiredViewAsType(source, R.id.tv_aboutlike_ar, "field 'tvAboutlikeAr'", TextView.class);
    target.tv_help_ar = Utils.findRequiredViewAsType(source, R.id.tv_help_ar, "field 'tv_help_ar'", TextView.class);
    target.tv_merchant_no = Utils.findRequiredViewAsType(source, R.id.tv_merchant_no, "field 'tv_merchant_no'", TextView.class);
    target.ll_about_head = Utils.findRequiredViewAsType(source, R.id.ll_about_head, "field 'll_about_head'", LinearLayout.class);
    target.tvSpreadlikerAr = Utils.findRequiredViewAsType(source, R.id.tv_spreadliker_ar, "field 'tvSpreadlikerAr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_spreadliker, "field 'llSpreadliker' and method 'onClick'");
    target.llSpreadliker = Utils.castView(view, R.id.ll_spreadliker, "field 'llSpreadliker'", LinearLayout.class);
    viewLlSpreadliker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvSpreadalliesAr = Utils.findRequiredViewAsType(source, R.id.tv_spreadallies_ar, "field 'tvSpreadalliesAr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_spreadallies, "field 'llSpreadallies' and method 'onClick'");
    target.llSpreadallies = Utils.castView(view, R.id.ll_spreadallies, "field 'llSpreadallies'", LinearLayout.class);
    viewLlSpreadallies = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alli_help, "field 'll_alli_help' and method 'onClick'");
    target.ll_alli_help = Utils.castView(view, R.id.ll_alli_help, "field 'll_alli_help'", LinearLayout.class);
    viewLlAlliHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of writing nulls into a fragment that no longer owns these
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields stops the fragment from holding on to views after its layout is gone.
    target.llMyinfo = null;
    target.ll_real_auth = null;
    target.llMysettings = null;
    target.llAboutlike = null;
    target.tvBackIcon = null;
    target.tvUserName = null;
    target.tvMyinfoAr = null;
    target.tv_real_auth_ar = null;
    target.tvMysettingsAr = null;
    target.tvAboutlikeAr = null;
    target.tv_help_ar = null;
    target.tv_merchant_no = null;
    target.ll_about_head = null;
    target.tvSpreadlikerAr = null;
    target.llSpreadliker = null;
    target.tvSpreadalliesAr = null;
    target.llSpreadallies = null;
    target.ll_alli_help = null;

    // Removing the listeners drops each view's reference back to target through the anonymous
    // listener; these fields are non-null because the constructor either set all seven or threw.
    viewLlMyinfo.setOnClickListener(null);
    viewLlMyinfo = null;
    viewLlRealAuth.setOnClickListener(null);
    viewLlRealAuth = null;
    viewLlMysettings.setOnClickListener(null);
    viewLlMysettings = null;
    viewLlAboutlike.setOnClickListener(null);
    viewLlAboutlike = null;
    viewLlSpreadliker.setOnClickListener(null);
    viewLlSpreadliker = null;
    viewLlSpreadallies.setOnClickListener(null);
    viewLlSpreadallies = null;
    viewLlAlliHelp.setOnClickListener(null);
    viewLlAlliHelp = null;

    // Cleared last, so the check at the top rejects any later call.
    this.target = null;
  }
}
