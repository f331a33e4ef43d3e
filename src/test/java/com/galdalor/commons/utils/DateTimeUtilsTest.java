/*
 * Checks date stepping in DateTimeUtils on eight-digit year-month-day strings and on Date values,
 * and that parsing rejects a month outside 1 to 12.
 */
package com.galdalor.commons.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DateTimeUtilsTest {

    @Test
    void advancesSimpleDateStringAcrossYearEnd() throws ParseException {
        assertEquals("20250101", DateTimeUtils.advanceByOneSimpleDateFormatString("20241231"));
    }

    @Test
    void advanceByOneGoesToMidnightOfTheNextDay() {
        // 23:59:30 on 5 March steps to 00:00:00 on 6 March, so the time of day is dropped, not
        // carried over.
        final Calendar lateEvening = new GregorianCalendar(2024, Calendar.MARCH, 5, 23, 59, 30);
        final Calendar nextMidnight = new GregorianCalendar(2024, Calendar.MARCH, 6);
        assertEquals(nextMidnight.getTime(), DateTimeUtils.advanceByOne(lateEvening.getTime()));
    }

    @Test
    void rejectsOutOfRangeMonth() {
        assertThrows(ParseException.class, () -> DateTimeUtils.fromSimpleDateFormat("20241301"));
    }
}
