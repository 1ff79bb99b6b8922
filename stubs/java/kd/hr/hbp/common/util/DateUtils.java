// Stand-in for the host platform's date helper.
package kd.hr.hbp.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each call builds a new SimpleDateFormat.
 */
public class DateUtils {
    public static String getDate(Date date) {
        return new SimpleDateFormat(DatePattern.YYYY_MM_DD).format(date);
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }
}
