/*
 * Formats Unix timestamps given in seconds, multiplying them by 1000 to get milliseconds.
 * getDateRange sorts a date into buckets relative to local midnight today. formatDate then shows,
 * by bucket, a time, a localized word, month.day or year.month.day. The remaining methods format
 * fixed patterns or turn hour:minute input into 12-hour text with an AM/PM marker.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import android.text.format.DateFormat;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * Bucket codes returned by getDateRange and compared in formatDate.
     */
    public static final long TODAY = 0;
    public static final long YESTERDAY = 1;
    public static final long BEFORE_YESTERDAY = 2;
    public static final long BEFORE_YEAR = 3;
    public static final long TOMORROW = 4;
    public static final long AFTER_TOMORROW = 5;
    public static final long AFTER_YEAR = 6;
    /**
     * Equals 86,400,000 milliseconds.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * Today gives HH:mm, yesterday and tomorrow give localized strings, other dates in the current
     * year give MM.dd, and dates in other years give yy.MM.dd.
     */
    public static String formatDate(final long dateInGM) {

        final Date date = new Date(dateInGM * 1000);

        long dateRange = getDateRange(date);
        if (dateRange == TODAY) {
            return String.format("%02d:%02d", date.getHours(), date.getMinutes());
        } else {
            if (dateRange == YESTERDAY) {
                return ContextProvider.getContext().getResources().getString(R.string.maillist_date_yesterday);
            } else if (dateRange == TOMORROW) {
                return ContextProvider.getContext().getResources().getString(R.string.mail_tomorrow);
            } else {
                if (dateRange == BEFORE_YESTERDAY || dateRange == AFTER_TOMORROW) {
                    // Date months are zero-based, so 1 is added.
                    return String.format("%02d.%02d", date.getMonth() + 1, date.getDate());
                } else {
                    // Date.getYear counts years since 1900, so adding 1900 and taking the result
                    // modulo 100 leaves the last two digits of the year.
                    return String.format("%02d.%02d.%02d", (date.getYear() + 1900) % 100, date.getMonth() + 1, date.getDate());
                }
            }
        }
    }

    public static String formatDetailDate(final long dateInGMT) {

        return DateFormat.format("yyyy.MM.dd. kk:mm", dateInGMT * 1000).toString();
    }

    public static String formatSimpleDate(final long dateInGMT) {

        return DateFormat.format("yy.MM.dd. kk:mm", dateInGMT * 1000).toString();
    }

    /**
     * today starts at local midnight and moves by whole days with Calendar.add, so day boundaries
     * follow daylight-saving changes. A date after midnight is tested against the next two
     * midnights, and any other date against the previous midnight. Outside that window, comparing
     * the date's year with today's year chooses between the same-year and other-year buckets.
     */
    public static long getDateRange(final Date date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        int todayYearOfAD = today.get(Calendar.YEAR);
        int dateYearOfAD = date.getYear() + 1900;

        // A date exactly at today's 00:00:00.000 is not later than midnight, so it goes to the
        // else branch and is classed as YESTERDAY.
        if (today.getTimeInMillis() < date.getTime()) {
            // Today, tomorrow, after tomorrow.
            today.add(Calendar.DAY_OF_MONTH, 1);
            if (date.getTime() < today.getTimeInMillis()) {
                return TODAY;
            }

            today.add(Calendar.DAY_OF_MONTH, 1);
            if (date.getTime() < today.getTimeInMillis()) {
                return TOMORROW;
            }

            // Check after this year.
            if (todayYearOfAD == dateYearOfAD) {
                return AFTER_TOMORROW;
            }

            // Covers any later year, not only the next one; for example, two days after today can
            // already land here near the end of a year.
            return AFTER_YEAR;
        } else {
            // Yesterday, before yesterday.
            today.add(Calendar.DAY_OF_MONTH, -1);
            // The comparison is strict, so a date exactly at yesterday's midnight falls through to
            // the older buckets.
            if (today.getTimeInMillis() < date.getTime()) {
                return YESTERDAY;
            }

            // Here the reference is the year of today's midnight.
            if (todayYearOfAD == dateYearOfAD) {
                return BEFORE_YESTERDAY;
            }

            // Check ago this year.
            return BEFORE_YEAR;
        }
    }

    /**
     * Always uses the Korean locale, so the AM/PM marker is Korean whatever the device language.
     * KK is the hour from 0 to 11.
     */
    public static String getDateString(long dateInGMT) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd a KK:mm:ss", Locale.KOREA);
        return sdf.format(new Date(dateInGMT * 1000));
    }

    /**
     * Expects H:mm input; a string without a colon, or with parts that are not numbers, throws.
     */
    public static String convertTimeFormat(String time) {
        String[] splitTime = time.split(":");
        return convertTimeFormat(Integer.parseInt(splitTime[0]), Integer.parseInt(splitTime[1]));
    }

    /**
     * Takes the current date, replaces its hour and minute, and formats with the default locale;
     * for example, 14 and 5 give the PM marker followed by 02:05.
     */
    public static String convertTimeFormat(int hour, int min) {
        SimpleDateFormat formatter = new SimpleDateFormat("a hh:mm");
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(min);
        return formatter.format(date);
    }

}
