/*
 * Pins the edges of each day category against a fixed today, so the results do not depend on the
 * clock.
 */
package com.github.melrorio.plain_memo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

public class RelativeDatesTest {
    /**
     * Converts a local wall-clock time through the system zone, the zone getDayCategory uses, so
     * the day it sees is the day written here.
     */
    private static int category(LocalDateTime time, LocalDate today) {
        return RelativeDates.getDayCategory(
                Date.from(time.atZone(ZoneId.systemDefault()).toInstant()), today);
    }

    @Test
    public void dayCategoriesChangeAtMidnightAWeekBackAndTheTurnOfTheYear() {
        LocalDate today = LocalDate.of(2026, 3, 10);
        LocalDateTime midnight = today.atStartOfDay();
        assertEquals(0, category(midnight, today));
        // One millisecond before midnight is the previous day: category 1.
        assertEquals(1, category(midnight.minusNanos(1_000_000), today));
        assertEquals(2, category(midnight.minusDays(6), today));
        // Six days back is still within the week, giving 2; one millisecond earlier is seven days
        // back and falls to 3.
        assertEquals(3, category(midnight.minusDays(6).minusNanos(1_000_000), today));
        assertEquals(3, category(LocalDate.of(2026, 1, 1).atStartOfDay(), today));
        // The year's first midnight gives 3; one millisecond before it is the previous year,
        // giving 4.
        assertEquals(4, category(LocalDate.of(2026, 1, 1).atStartOfDay().minusNanos(1_000_000), today));
        // Within the last week the turn of the year does not count.
        assertEquals(2, category(LocalDate.of(2025, 12, 31).atStartOfDay(), LocalDate.of(2026, 1, 2)));
    }
}
