/*
 * Gives the current wall-clock time as a Date and shifts it forward or back by whole years.
 */
package com.navercorp.nid.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static Date now() {
        return new Date(System.currentTimeMillis());
    }

    public static Date addYears(final int year) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now());
        // A negative year count moves the date into the past.
        cal.add(Calendar.YEAR, year);
        return cal.getTime();
    }
}
