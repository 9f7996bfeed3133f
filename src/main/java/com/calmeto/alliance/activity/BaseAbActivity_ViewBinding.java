/*
 * Base view binding shared by all toolbar screens: it binds the back icon and title into the
 * target and sends back-icon clicks to onClickSuper. Subclass bindings call this constructor first
 * and read target before calling unbind here, because unbind clears target.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class BaseAbActivity_ViewBinding<T extends BaseAbActivity> implements Unbinder {
  /**
   * Protected so subclass bindings can read the target; it becomes null after unbind, which is how
   * a repeated unbind is detected.
   */
  protected T target;

  private View backIconView;

  public BaseAbActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back_ic, "field 'tv_back_ic' and method 'onClickSuper'");
    target.tv_back_ic = Utils.castView(view, R.id.tv_back_ic, "field 'tv_back_ic'", TextView.class);
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSuper();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing on the listener view, which was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_ic = null;
    target.tv_title = null;

    backIconView.setOnClickListener(null);
    backIconView = null;

    // Cleared last, so the checks and field resets above still have the target.
    this.target = null;
  }
}
