/*
 * Connects the four bound views and three click handlers of FragMerAptitude to a source view, and
 * undoes this in unbind. The constructor finds each required view by id, casts it into the
 * target's field, and attaches a DebouncingOnClickListener that calls onClick, onAgreeClick or
 * onReadClick. The three clickable views are kept so that unbind can detach their listeners after
 * clearing the target's fields.
 */
package com.calmeto.alliance.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class FragMerAptitude_ViewBinding<T extends FragMerAptitude> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View viewBtnAptSubmit;

  private View viewCbProAgree;

  private View viewTvReadPro;

  public FragMerAptitude_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.gv_take_pic = Utils.findRequiredViewAsType(source, R.id.gv_take_pic, "field 'gv_take_pic'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_apt_submit, "field 'btn_apt_submit' and method 'onClick'");
    target.btn_apt_submit = Utils.castView(view, R.id.btn_apt_submit, "field 'btn_apt_submit'", Button.class);
    viewBtnAptSubmit = view;
    // Debouncing drops rapid repeat clicks before isThrottled in onClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pro_agree, "field 'cb_pro_agree' and method 'onAgreeClick'");
    target.cb_pro_agree = Utils.castView(view, R.id.cb_pro_agree, "field 'cb_pro_agree'", CheckBox.class);
    viewCbProAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_pro, "field 'tv_read_pro' and method 'onReadClick'");
    target.tv_read_pro = Utils.castView(view, R.id.tv_read_pro, "field 'tv_read_pro'", TextView.class);
    viewTvReadPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReadClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gv_take_pic = null;
    target.btn_apt_submit = null;
    target.cb_pro_agree = null;
    target.tv_read_pro = null;

    viewBtnAptSubmit.setOnClickListener(null);
    viewBtnAptSubmit = null;
    viewCbProAgree.setOnClickListener(null);
    viewCbProAgree = null;
    viewTvReadPro.setOnClickListener(null);
    viewTvReadPro = null;

    // Clearing this marks the binding as released.
    this.target = null;
  }
}
