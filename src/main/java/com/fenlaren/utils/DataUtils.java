/*
 * Picks a text form for a millisecond time by its distance from now: under a minute, under an
 * hour, within today's or yesterday's calendar day in the default time zone, or otherwise the
 * plain date.
 */
package com.fenlaren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Relative time text ("刚刚", "5分钟前", "昨天 10:20", ...) of a millisecond time. */
public class DataUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DataUtils() {
    }

    public static String longToString(long time) throws ParseException {
        long now = System.currentTimeMillis();
        long diff = now - time;
        // A future time gives negative diff and skips both relative forms, falling through to the
        // calendar checks.
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            // Whole minutes rounded down: 150000 ms ago gives 150000 / 60000 = 2, so "2分钟前".
            return diff / MINUTE + "分钟前";
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Start of today: today's date text parsed back.
        long todayStart = day.parse(day.format(new Date(now))).getTime();
        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        // A time 3 hours ago that is still after midnight shows only its clock, such as "10:20";
        // one from before midnight falls to the yesterday test.
        if (time >= todayStart && time < todayStart + DAY) {
            return clock;
        }
        if (time >= todayStart - DAY && time < todayStart) {
            return "昨天 " + clock;
        }
        // Anything older than yesterday, or later than today, shows only its date.
        return day.format(new Date(time));
    }
}
