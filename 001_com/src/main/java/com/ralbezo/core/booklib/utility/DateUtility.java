/*
 * Parses date strings and checks whether the current time falls within a range.
 */
package com.ralbezo.core.booklib.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtility {
    /** "yyyy-MM-dd HH:mm:ss" to a Date; null when it does not parse. */
    public static Date DateStringToDate(String s) {
        try {
            // A new formatter is made on each call and uses the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether now lies within [begin, end]. */
    public static boolean isbetween(Date begin, Date end) {
        Date now = new Date();
        // Both ends count as inside; a null bound gives false.
        return begin != null && end != null && !now.before(begin) && !now.after(end);
    }
}
