/*
 * Wires `SelectAreaDialog` to its views. The constructor looks up both spinners and both buttons
 * by id in `source`, assigns them to the target's fields, and routes clicks on each button to
 * `target.onClick` through debouncing listeners. `unbind` clears those fields, detaches the
 * listeners, and forgets the target, so a second call throws `IllegalStateException`.
 */
package com.calmeto.alliance.ui;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class SelectAreaDialog_ViewBinding<T extends SelectAreaDialog>
		implements Unbinder {
	protected T target;

	/**
	 * The button views are kept here so `unbind` can still detach their listeners after the
	 * target's fields are nulled.
	 */
	private View viewBtnCancel;

	private View viewBtnConfirm;

	public SelectAreaDialog_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.spProvince = Utils.findRequiredViewAsType(source, R.id.sp_province, "field 'spProvince'", AppCompatSpinner.class);
		target.spCity = Utils.findRequiredViewAsType(source, R.id.sp_city, "field 'spCity'", AppCompatSpinner.class);
		// `findRequiredView` fails when the id is absent; the description string names the field
		// and method in that error.
		view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
		target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
		viewBtnCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
		target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
		viewBtnConfirm = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A null target means `unbind` already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.spProvince = null;
		target.spCity = null;
		target.btnCancel = null;
		target.btnConfirm = null;

		viewBtnCancel.setOnClickListener(null);
		viewBtnCancel = null;
		viewBtnConfirm.setOnClickListener(null);
		viewBtnConfirm = null;

		this.target = null;
	}
}
