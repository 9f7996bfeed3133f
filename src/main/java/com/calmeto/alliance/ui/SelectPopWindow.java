/*
 * A drop-down popup for choosing a query date range, with an optional open-status filter. Dates
 * are held as "yyyy-MM-dd" text in two `TextView`s, edited through a `DatePickerDialog`, and
 * parsed back only when search is pressed. Search rejects a start after the end and, unless
 * `allowLongRange` is set, any span over 90 days; it then dismisses and passes a `DateRange` to
 * the listener. The status spinner section is shown only when `allowLongRange` is true, and the
 * status is added to the range only while that section is visible.
 */
package com.calmeto.alliance.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.DateRange;
import com.calmeto.alliance.beans.NetworkStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选中后可以选择查询的时间段
 */

public final class SelectPopWindow extends PopupWindow {
	@BindView(R.id.tv_date_start)
	TextView tvDateStart;
	@BindView(R.id.tv_date_end)
	TextView tvDateEnd;
	@BindView(R.id.sp_open_status)
	Spinner spOpenStatus;
	@BindView(R.id.ll_selpop_expand)
	LinearLayout llSelpopExpand;
	@BindView(R.id.btn_search)
	Button btnSearch;
	/**
	 * The search handler maps the spinner position through `NetworkStatus.values()`, so this
	 * array's order has to match the enum's declaration order.
	 */
	final String[] openStatusOptions = { NetworkStatus.NOLIMIT.getDesp(), NetworkStatus.TRUE.getDesp(), NetworkStatus.FALSE.getDesp() };
	private OnSearchListener listener;

	public interface OnSearchListener {
		public void onSearch(DateRange dateRange);
	}

	private boolean allowLongRange = false;

	public SelectPopWindow(Context context, OnSearchListener listener, boolean allowLongRange) {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// `context` is assigned before `setupViews`, which needs it to build the spinner adapter.
		this.context = context;
		this.listener = listener;
		this.allowLongRange = allowLongRange;
		View rootView = LayoutInflater.from(context).inflate(R.layout.select_popup, null);
		setContentView(rootView);
		ButterKnife.bind(this, rootView);
		setFocusable(true);// 使PopupWindow里面的组件能够获得焦点，如果为false，则组件没有焦点
		setAnimationStyle(R.style.Pop_anim_style);
		// A non-null background lets outside touches dismiss the popup, and a transparent color
		// keeps it invisible.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// Setting this drawable is what lets a touch outside the popup dismiss it, and the
		// transparent colour keeps it invisible.
		setBackgroundDrawable(dw);
		setupViews(allowLongRange);
	}

	private void setupViews(boolean allowLongRange) {
		ArrayAdapter<String> openStatusAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, openStatusOptions);
		openStatusAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
		spOpenStatus.setAdapter(openStatusAdapter);
		// Both fields start at today's date, so a search with no edits covers a single day.
		tvDateStart.setText(formatDate(new Date()));
		tvDateEnd.setText(formatDate(new Date()));
		if (allowLongRange) {
			if (llSelpopExpand.getVisibility() != View.VISIBLE)
				llSelpopExpand.setVisibility(View.VISIBLE);
		} else {
			if (llSelpopExpand.getVisibility() == View.VISIBLE)
				llSelpopExpand.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.tv_date_start, R.id.tv_date_end, R.id.btn_search })
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.tv_date_start:
				pickDate((TextView) view);
				break;
			case R.id.tv_date_end:
				pickDate((TextView) view);
				break;
			case R.id.btn_search:
				String strStartDate = tvDateStart.getText().toString();
				String strEndDate = tvDateEnd.getText().toString();
				// Uses the same pattern as `formatDate`, so the displayed text parses back
				// exactly.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Calendar calStart = Calendar.getInstance();
				Calendar calEnd = Calendar.getInstance();
				try {
					calStart.setTime(df.parse(strStartDate));
					calEnd.setTime(df.parse(strEndDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Only a start later than the end is rejected; equal dates pass.
				if (calStart.compareTo(calEnd) > 0) {
					showToast("起始时间不能大于结束时间！");
					return;
				}
				if (!allowLongRange) {
					if (calEnd.after(calStart)) {
						long lEndTime = calEnd.getTimeInMillis();
						long lStartTime = calStart.getTimeInMillis();
						long lTimeSlice = lEndTime - lStartTime;
						// Converts milliseconds to whole hours against 90 × 24 = 2160. Without a
						// daylight-saving shift in between, an end 90 days after the start gives
						// 2160 and passes, while 91 days gives 2184 and is rejected.
						long hours = lTimeSlice / (1000 * 60 * 60);
						if (hours > 90 * 24) {
							showToast("查询时间段不能超过90天！");
							return;
						}
					}
				}
				// The popup is dismissed before the listener runs, and the callback fires only if
				// the popup was showing.
				if (isShowing()) {
					dismiss();
					if (listener != null) {
						DateRange dateRange = new DateRange();
						dateRange.setStartDate(tvDateStart.getText().toString());
						dateRange.setEndDate(tvDateEnd.getText().toString());
						if (llSelpopExpand.getVisibility() == View.VISIBLE) {
							// NOLIMIT becomes a null open status; any other status is sent as its
							// enum constant name.
							NetworkStatus status = NetworkStatus.values()[spOpenStatus.getSelectedItemPosition()];
							if (status.equals(NetworkStatus.NOLIMIT))
								dateRange.setOpenStatus(null);
							else
								dateRange.setOpenStatus(status.name());
						}
						listener.onSearch(dateRange);
					}
				}

				break;
		}
	}

	/**
	 * Seeds the picker with the date currently shown in `textView` and writes the picked date back
	 * in the same format. Calendar months and picker months are both zero-based, so they pass
	 * through unchanged.
	 */
	private void pickDate(final TextView textView) {
		String curDate = textView.getText().toString();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(df.parse(curDate));
			DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, monthOfYear);
					calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					textView.setText(formatDate(calendar.getTime()));
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
			// Setting the maximum one hour past now keeps today selectable and blocks any later
			// day.
			dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis() + 60 * 60 * 1000);
			dialog.show();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private String formatDate(Date d) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String str = dateFormat.format(d);
		return str;
	}

	public void showAt(View parentView) {
		// Anchors the popup just below `parentView`, shifted down by 1px.
		showAsDropDown(parentView, 0, 1);
	}

	protected Toast toast;
	private Context context;

	/**
	 * A single toast is reused and its text updated, so rapid messages replace one another rather
	 * than queue up.
	 */
	protected void showToast(String infoText) {
		if (toast == null) {
			toast = Toast.makeText(context, infoText, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.setText(infoText);
		toast.show();
	}

}
