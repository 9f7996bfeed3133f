/*
 * Binds the eight tab label and icon views of MainActivity by id from a source view, and clears
 * them again on unbind. The constructor fails if any required view is missing or has the wrong
 * type. Unbind nulls every field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_home_sel = Utils.findRequiredViewAsType(source, R.id.tv_home_sel, "field 'tv_home_sel'", TextView.class);
    target.tv_merchant_sel = Utils.findRequiredViewAsType(source, R.id.tv_merchant_sel, "field 'tv_merchant_sel'", TextView.class);
    target.tv_ally_sel = Utils.findRequiredViewAsType(source, R.id.tv_ally_sel, "field 'tv_ally_sel'", TextView.class);
    target.tv_me_sel = Utils.findRequiredViewAsType(source, R.id.tv_me_sel, "field 'tv_me_sel'", TextView.class);
    target.iv_home_sel = Utils.findRequiredViewAsType(source, R.id.iv_home_sel, "field 'iv_home_sel'", ImageView.class);
    target.iv_merchant_sel = Utils.findRequiredViewAsType(source, R.id.iv_merchant_sel, "field 'iv_merchant_sel'", ImageView.class);
    target.iv_ally_sel = Utils.findRequiredViewAsType(source, R.id.iv_ally_sel, "field 'iv_ally_sel'", ImageView.class);
    target.iv_me_sel = Utils.findRequiredViewAsType(source, R.id.iv_me_sel, "field 'iv_me_sel'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_home_sel = null;
    target.tv_merchant_sel = null;
    target.tv_ally_sel = null;
    target.tv_me_sel = null;
    target.iv_home_sel = null;
    target.iv_merchant_sel = null;
    target.iv_ally_sel = null;
    target.iv_me_sel = null;

    this.target = null;
  }
}
