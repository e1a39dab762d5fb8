/*
 * Formats and truncates epoch-millisecond times in the device's default time zone, returning null,
 * or 0 for startOfDay, when formatting fails.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String formatHourMinute(long timeMillis) {
        String formatStr = null;
        try {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state
            // and must not be shared across threads.
            formatStr = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatStr;
    }

    public static String formatDateTime(long timeMillis) {
        String formatStr = null;
        try {
            formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatStr;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long startOfDay(long timeMillis) {
        long startOfDay = 0;
        try {
            // Formatting to a date-only string and parsing it back drops the time of day and gives
            // local midnight; 14:30 on a given day maps to 00:00 of that same day.
            String yyyymmdd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
            startOfDay = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(yyyymmdd).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startOfDay;
    }
}
