// Stand-in for the host platform's date-time helper.
package kd.hr.hbp.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * Dates use the JVM default time zone and locale.
 */
public class HRDateTimeUtils {
    /** Today, at 00:00. */
    public static Date getNowDate() {
        return Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date parseDate(String text) throws ParseException {
        return DateUtils.parseDate(text, DatePattern.YYYY_MM_DD);
    }
}
