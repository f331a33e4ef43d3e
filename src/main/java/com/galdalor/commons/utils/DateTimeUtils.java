/*
 * Converts between Date objects and compact yyyyMMdd strings and moves a date to midnight of the
 * following day; the string variant chains parse, advance and format. Both SimpleDateFormat and
 * Calendar here use the JVM default time zone.
 */
package com.galdalor.commons.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * This method converts date string in the form "YYYYMMDD" to a valid date object All the values
     * of hour, minute and seconds will be set to zero during this conversion.
     * 
     * @param simpleDateValue
     * @return
     * @throws ParseException
     */
    public static Date fromSimpleDateFormat(final String simpleDateValue) throws ParseException {
        // A new formatter per call because SimpleDateFormat is not thread-safe, which lets these
        // static methods run concurrently.
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // into the next year; the parsed Date falls at midnight.
        format.setLenient(false);
        return format.parse(simpleDateValue);
    }

    /**
     * This method converts a date object to a string in the "YYYYMMDD" format
     * 
     * @param date
     * @return
     */
    public static String toSimpleDateFormatString(final Date date) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }

    /**
     * This method takes a string, converts this to date object (in "YYYYMMDD" format) and advances
     * one day and returns the string again. </br>
     *
     * NOTE: The result date will also have all it's hour, minute and seconds set to zero
     * 
     * @param date The string representation of the date
     * @return
     * @throws ParseException
     */
    public static String advanceByOneSimpleDateFormatString(final String date) throws ParseException {
        final Date advancedByOneDate = advanceByOne(fromSimpleDateFormat(date));
        return toSimpleDateFormatString(advancedByOneDate);
    }

    /**
     * This method advances the accepted end date to the start of the next day.
     *
     * NOTE: The result date will also have all it's hour, minute and seconds set to zero!
     *
     * @param end
     * @return
     */
    public static Date advanceByOne(final Date end) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(end);
        // Time fields are zeroed first, so a value at 23:59 and one at 00:00 on the same day both
        // end at 00:00 of the next day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Adding a calendar day rather than 24 hours of milliseconds keeps the result at midnight
        // across daylight-saving changes, and a month's last day carries into the next month and
        // year.
        cal.add(Calendar.DATE, 1);
        return cal.getTime();
    }

}
