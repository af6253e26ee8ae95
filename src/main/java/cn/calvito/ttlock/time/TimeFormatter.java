/*
 * Formats millisecond timestamps with SimpleDateFormat in the default time zone and locale,
 * creating a new formatter on every call.
 */
package cn.calvito.ttlock.time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    public static  String formatDateTimeSeconds(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    public static String formatDateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * Uses the same pattern as formatDateTime, so both return identical text, precise to the
     * minute.
     */
    public static String formatDateTimeShort(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        return simpleDateFormat.format(date);

    }

}
