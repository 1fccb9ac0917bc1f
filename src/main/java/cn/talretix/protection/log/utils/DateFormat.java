/*
 * Cuts a date string to yyyy-MM-dd by parsing its leading date and formatting it again; null gives
 * an empty string and unparseable text is returned unchanged.
 */
package cn.talretix.protection.log.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormat {

    /**
     * 日期格式化为yyyy-MM-dd，如"2020-01-02 10:00:00" → "2020-01-02"
     */
    public static String value(String date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            return format.format(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
