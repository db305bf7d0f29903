/*
 * String helpers for dates: they format with a pattern, split a yyyy-MM-dd string into its parts
 * and list seven consecutive days as WeekDate items with a one-character weekday name.
 */
package com.solsanix.core.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具: 格式化, 拆分 "yyyy-MM-dd", 按周取日期
 */
public class DateUtil {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	public static String getDateTimeStr(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getYear(String date) {
		return part(date, 0);
	}

	public static String getMonth(String date) {
		return part(date, 1);
	}

	public static String getDay(String date) {
		return part(date, 2);
	}

	private static String part(String date, int i) {
		if (date == null) {
			return "";
		}
		// Input with fewer than three dash-separated parts gives "" for the missing ones, and null
		// gives "" too; parts keep any leading zeros.
		String[] parts = date.trim().split("-");
		return i < parts.length ? parts[i] : "";
	}

	/**
	 * 第 week 周 (从 1 开始) 的七天: 今天加 7*(week-1) 天起
	 */
	public static List<WeekDate> getOneWeekByInput(int week) {
		List<WeekDate> list = new ArrayList<WeekDate>();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 7 * (week - 1));
		for (int i = 0; i < 7; i++) {
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 indexes WEEK, whose first entry is
			// Sunday; week 1 starts today and week 2 starts seven days on.
			list.add(new WeekDate(getDateTimeStr(c.getTime(), "yyyy-MM-dd"),
					WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}
}
