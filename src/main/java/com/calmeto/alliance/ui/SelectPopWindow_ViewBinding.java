/*
 * Wires `SelectPopWindow` to its content view. Both date `TextView`s and the search button are
 * looked up by id, assigned to the target, and given debouncing click listeners that all call
 * `target.onClick`. The spinner and the expandable layout are bound as fields only. `unbind` nulls
 * every bound field, removes the three listeners, and clears the target, so calling it twice
 * throws `IllegalStateException`.
 */
package com.calmeto.alliance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public final class SelectPopWindow_ViewBinding implements Unbinder {
	private SelectPopWindow target;

	/**
	 * These keep references to the clickable views so `unbind` can remove their listeners after
	 * the target's fields are cleared.
	 */
	private View viewBtnSearch;
	private View viewDateStart;
	private View viewDateEnd;

	public SelectPopWindow_ViewBinding(final SelectPopWindow target, View source) {
		this.target = target;

		View view;
		// `findRequiredView` fails if the id is absent from `source`, and its message names the
		// field and the click method.
		view = Utils.findRequiredView(source, R.id.tv_date_start,
				"field 'tvDateStart' and method 'onClick'");
		target.tvDateStart = Utils.castView(view, R.id.tv_date_start, "field 'tvDateStart'", TextView.class);
		viewDateStart = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_date_end,
				"field 'tvDateEnd' and method 'onClick'");
		target.tvDateEnd = Utils.castView(view, R.id.tv_date_end, "field 'tvDateEnd'", TextView.class);
		viewDateEnd = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// These two views take no clicks, so they are only found by id and cast to their type.
		target.spOpenStatus = Utils.findRequiredViewAsType(source, R.id.sp_open_status, "field 'spOpenStatus'", Spinner.class);
		target.llSelpopExpand = Utils.findRequiredViewAsType(source, R.id.ll_selpop_expand, "field 'llSelpopExpand'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
		target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
		viewBtnSearch = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		SelectPopWindow target = this.target;
		// A null target means the bindings were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvDateStart = null;
		target.tvDateEnd = null;
		target.spOpenStatus = null;
		target.llSelpopExpand = null;
		target.btnSearch = null;

		// Removing each listener drops its reference to the popup, and then the stored view itself
		// is released.
		viewDateStart.setOnClickListener(null);
		viewDateStart = null;
		viewDateEnd.setOnClickListener(null);
		viewDateEnd = null;
		viewBtnSearch.setOnClickListener(null);
		viewBtnSearch = null;

		this.target = null;
	}
}
