/*
 * Builds, but does not show, a date picker for the activity. The start date is parsed from
 * initDate, or is today when parsing fails. The chosen date comes back through the callback as a
 * yyyy-MM-dd string. The format object is shared with the listener, which needs the same pattern.
 */
package com.solsanix.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.DatePicker;

import com.solsanix.core.MyCallback;

/**
 * 日期选择框: 以 initDate (yyyy-MM-dd, 不是日期时为今天) 为初值, 选中后回调 yyyy-MM-dd
 */
public class DateTimePickDialogUtil {
	private Activity activity;

	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Dialog datePicKDialog(String initDate, final MyCallback callback) {
		final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(fmt.parse(initDate));
		} catch (ParseException e) {
			// 不是日期, 用今天
		}
		return new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar picked = Calendar.getInstance();
				// The picker gives a 0-based month, as Calendar.set expects, so no adjustment is
				// needed; the time of day is the current one, but the format drops it.
				picked.set(year, month, day);
				callback.onCallback(fmt.format(picked.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}
}
