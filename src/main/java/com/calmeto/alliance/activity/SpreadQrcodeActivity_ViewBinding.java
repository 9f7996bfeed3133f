/*
 * Binds SpreadQrcodeActivity's annotated fields to the views in its layout and routes clicks on
 * the share and reload views to the activity's onClick. The constructor looks up each view by id,
 * casts it to the field's type and assigns it, and the lookup fails when a view is absent. unbind
 * clears those fields and detaches both click listeners, using the views kept here.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class SpreadQrcodeActivity_ViewBinding<T extends SpreadQrcodeActivity> extends BaseAbActivity_ViewBinding<T> {
  /**
   * Kept so that unbind can detach the click listeners after the target's fields are cleared.
   */
  private View rightView;
  private View reloadView;

  public SpreadQrcodeActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.rl_loan_parent = Utils.findRequiredViewAsType(source, R.id.rl_loan_parent, "field 'rl_loan_parent'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    rightView = view;
    // The debouncing listener drops taps that repeat in quick succession before passing the click
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.wv_main = Utils.findRequiredViewAsType(source, R.id.wv_loan_detail, "field 'wv_main'", WebView.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loan_detail_progress, "field 'pb_loading'", ProgressBar.class);
    target.tvErrorIc = Utils.findRequiredViewAsType(source, R.id.tv_error_ic, "field 'tvErrorIc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onClick'");
    target.tvReload = Utils.castView(view, R.id.tv_reload, "field 'tvReload'", TextView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.webErrpage = Utils.findRequiredViewAsType(source, R.id.web_errpage, "field 'webErrpage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind runs, and all the clearing below goes
    // through that copy.
    T target = this.target;
    super.unbind();

    target.rl_loan_parent = null;
    target.tv_right = null;
    target.wv_main = null;
    target.pb_loading = null;
    target.tvErrorIc = null;
    target.tvReload = null;
    target.webErrpage = null;

    rightView.setOnClickListener(null);
    rightView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
