package com.priradex.eilo.util;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates of the schedule, as days and as texts in the device's locale.
 */
public class DateUtils {

    /**
     * Shared by both element texts so that single times and ranges look alike.
     */
    private static final int DATE_TIME = android.text.format.DateUtils.FORMAT_SHOW_DATE
            | android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_ABBREV_MONTH;

    private DateUtils() {
    }

    /**
     * @return the start of the date's day, in milliseconds
     */
    public static Long getDayTime(Date date) {
        // Uses the device's default time zone, so the same instant may fall on a different day in
        // another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * @return the weekday and date of a day of the schedule, e.g. "Wednesday, May 10"
     */
    public static String getScheduleDateText(Context context, long dayTime) {
        return android.text.format.DateUtils.formatDateTime(context, dayTime,
                android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY | android.text.format.DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * @return the date and time an element of the schedule starts, e.g. "May 10, 9:30 AM"
     */
    public static String getScheduleElementDateText(Context context, long startTime) {
        return android.text.format.DateUtils.formatDateTime(context, startTime, DATE_TIME);
    }

    /**
     * @return the dates and times an element of the schedule starts and ends, or only its start
     * when it has no end
     */
    public static String getScheduleElementDateText(Context context, Date startDate, Date endDate) {
        // A missing end gives an empty range, which is printed as the start alone.
        long endTime = endDate == null ? startDate.getTime() : endDate.getTime();
        return android.text.format.DateUtils.formatDateRange(context, startDate.getTime(), endTime, DATE_TIME);
    }
}
