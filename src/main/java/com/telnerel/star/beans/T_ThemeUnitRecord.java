/*
 * Groups five constant key strings for a calendar record's id, date, time, title and content
 * fields.
 */
package com.telnerel.star.beans;

public class T_ThemeUnitRecord {
	public static final String TAG_id = "calendar_id";
	public static final String TAG_date = "calendar_date";
	public static final String TAG_time = "calendar_time";
	public static final String TAG_title = "calendar_title";
	public static final String TAG_content = "calendar_content";
}
