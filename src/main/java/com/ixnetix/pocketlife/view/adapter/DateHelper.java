/*
 * Answers calendar questions about a millisecond timestamp relative to the current time, using the
 * device's local time zone.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.text.format.DateUtils;
import android.text.format.Time;

final class DateHelper extends DateUtils {
    /**
     * Compares year, month and day of month taken from Time.set. For example, a date on the 14th
     * tested on the 15th of the same month and year gives true.
     */
    public static boolean isYesterday(long date) {
        Time time = new Time();
        time.set(date);
        int dayOfMonth = time.monthDay;
        int month = time.month;
        int year = time.year;
        time.set(System.currentTimeMillis());
        return year == time.year && month == time.month && dayOfMonth == time.monthDay - 1;
    }

    /**
     * Same test with a gap of two days, so a date on the 13th tested on the 15th of the same month
     * and year gives true.
     */
    public static boolean isDayBeforeYesterday(long time) {
        Time helper = new Time();
        helper.set(time);
        int dayOfMonth = helper.monthDay;
        int month = helper.month;
        int year = helper.year;
        helper.set(System.currentTimeMillis());
        return year == helper.year && month == helper.month && dayOfMonth == helper.monthDay - 2;
    }

    /**
     * Same year and same Calendar.WEEK_OF_YEAR as now, in local time.
     */
    public static boolean isThisWeek(long date) {
        // Calendar.getInstance uses the default locale, which decides the first day of the week
        // and so the week number compared below.
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(date);
        java.util.Calendar now = java.util.Calendar.getInstance();
        return then.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)
                && then.get(java.util.Calendar.WEEK_OF_YEAR) == now.get(java.util.Calendar.WEEK_OF_YEAR);
    }
}
