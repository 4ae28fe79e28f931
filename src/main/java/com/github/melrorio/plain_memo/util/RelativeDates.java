/*
 * Sorts a timestamp into a day category relative to today, using the device's time zone. It also
 * formats a time of day in the device's 12- or 24-hour style.
 */
package com.github.melrorio.plain_memo.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public class RelativeDates {
    /**
     * 0 today, 1 yesterday, 2 an earlier day within the last week, 3 an earlier day of this year,
     * 4 an older one.
     */
    public static int getDayCategory(Date date) {
        return getDayCategory(date, LocalDate.now());
    }

    /**
     * Counts calendar days, not 24-hour spans: 23:59 yesterday and 00:00 today are one day apart
     * and give 1. A date in the future gives a negative count and so category 0.
     */
    static int getDayCategory(Date date, LocalDate today) {
        LocalDate day = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        long days = ChronoUnit.DAYS.between(day, today);
        if (days < 1) {
            return 0;
        } else if (days == 1) {
            return 1;
        } else if (days < 7) {
            return 2;
        }
        // Seven or more days back, only the year decides: 8 days back in the same year gives 3.
        // The turn of the year only matters past the week, so a day 2 days back in the previous
        // year still gives 2.
        return day.getYear() == today.getYear() ? 3 : 4;
    }

    /** The time of day, in the device's 12- or 24-hour format. */
    public static String formatDateTime(Context context, Date date) {
        return DateFormat.getTimeFormat(context).format(date);
    }
}
