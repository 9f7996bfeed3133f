/*
 * Fills AboutMyappActivity's view fields from the source layout and routes clicks on both rows to
 * target.onClick through debouncing listeners. Every lookup is required, so a layout missing one
 * of these ids fails at bind time, with the quoted description naming the field. The two clickable
 * views are also kept here so that unbind can detach their listeners after clearing the target's
 * fields.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class AboutMyappActivity_ViewBinding<T extends AboutMyappActivity> extends BaseAbActivity_ViewBinding<T> {
  private View viewCheckUpdate;

  private View viewViewprotocol;

  public AboutMyappActivity_ViewBinding(final T target, View source) {
    // The parent binding handles the base activity's own fields before this class handles the
    // subclass fields.
    super(target, source);

    View view;
    target.tvCurVersion = Utils.findRequiredViewAsType(source, R.id.tv_cur_version, "field 'tvCurVersion'", TextView.class);
    target.tvChkupdateAr = Utils.findRequiredViewAsType(source, R.id.tv_chkupdate_ar, "field 'tvChkupdateAr'", TextView.class);
    // A single lookup serves both the field and the click listener, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.ll_check_update, "field 'llCheckUpdate' and method 'onClick'");
    target.llCheckUpdate = Utils.castView(view, R.id.ll_check_update, "field 'llCheckUpdate'", LinearLayout.class);
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvViewprotocolAr = Utils.findRequiredViewAsType(source, R.id.tv_viewprotocol_ar, "field 'tvViewprotocolAr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_viewprotocol, "field 'llViewprotocol' and method 'onClick'");
    target.llViewprotocol = Utils.castView(view, R.id.ll_viewprotocol, "field 'llViewprotocol'", LinearLayout.class);
    viewViewprotocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Target is copied to a local before super.unbind(), so the clearing below does not depend on
    // what the parent does with its reference.
    T target = this.target;

    super.unbind();

    target.tvCurVersion = null;
    target.tvChkupdateAr = null;
    target.llCheckUpdate = null;
    target.tvViewprotocolAr = null;
    target.llViewprotocol = null;

    // Detaching the listeners removes the views' references to the activity through the anonymous
    // listener classes.
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewViewprotocol.setOnClickListener(null);
    viewViewprotocol = null;
  }
}
