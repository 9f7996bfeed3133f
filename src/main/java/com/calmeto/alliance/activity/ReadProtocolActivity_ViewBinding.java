/*
 * Generated binding for ReadProtocolActivity that adds its agree button and text view on top of
 * the base activity binding. Button clicks go through a debouncing listener to onClick.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class ReadProtocolActivity_ViewBinding<T extends ReadProtocolActivity> extends BaseAbActivity_ViewBinding<T> {
  private View agreeView;

  public ReadProtocolActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_pro_agree, "field 'btn_pro_agree' and method 'onClick'");
    target.btn_pro_agree = Utils.castView(view, R.id.btn_pro_agree, "field 'btn_pro_agree'", Button.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_read_pro = Utils.findRequiredViewAsType(source, R.id.tv_read_pro, "field 'tv_read_pro'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind() runs, so these fields are still cleared
    // on that same instance afterwards.
    T target = this.target;
    super.unbind();

    target.btn_pro_agree = null;
    target.tv_read_pro = null;

    // Removing the listener stops clicks after unbinding from reaching the activity.
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
