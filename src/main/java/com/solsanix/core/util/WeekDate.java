/*
 * Read-only pair of a date string and a weekday label, as built by DateUtil.getOneWeekByInput.
 */
package com.solsanix.core.util;

/**
 * 一天: 日期 yyyy-MM-dd 与 星期 (一..日)
 */
public class WeekDate {
	private String shortdate;
	private String shortweek;

	public WeekDate(String shortdate, String shortweek) {
		this.shortdate = shortdate;
		this.shortweek = shortweek;
	}

	public String getShortdate() {
		return shortdate;
	}

	public String getShortweek() {
		return shortweek;
	}
}
