/*
 * Checks the formatting helpers by their exact output: cent amounts written with dot thousand
 * groups and a decimal comma, compact yyyyMMdd dates turned to and from dd-MM-yyyy, and an epoch
 * time turned into a calendar day in Rome.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void amountsInCentsGetADecimalCommaAndThousandDots() {
        // 1234567 cents gives 12.345,67: the last two digits become the decimals after the comma,
        // and the whole part is grouped in threes with dots.
        assertEquals("12.345,67", FormatUtils.formatEuroAmount(1234567));
        assertEquals("123,45", FormatUtils.formatEuroAmount(12345));
        assertEquals("250,00", FormatUtils.formatEuroAmount(25000));
        // Very small values take another path: 0 stays a bare 0, and 5 gets a euro sign with
        // formatEuroAmount but stays bare with formatAmount.
        assertEquals("0", FormatUtils.formatEuroAmount(0));
        assertEquals("5 €", FormatUtils.formatEuroAmount(5));
        assertEquals("1.000.000,00", FormatUtils.formatAmount(100000000));
        assertEquals("5", FormatUtils.formatAmount(5));
        assertEquals("123", FormatUtils.formatCents("12345"));
    }

    @Test
    public void datesAreTurnedAroundAndPadded() {
        assertEquals("05-03-2014", FormatUtils.formatIsoDate("20140305"));
        assertEquals("20140305", FormatUtils.formatCompactDate(5, 3, 2014));
        assertEquals("20141210", FormatUtils.formatCompactDate(10, 12, 2014));
    }

    @Test
    public void aDrawTimeIsShownAsTheDayInRome() {
        // At 23:30 UTC on 12 December it is already 00:30 on the 13th in Rome, which is one hour
        // ahead of UTC in winter, so the expected day is 13-12-2026.
        long lateEvening = ZonedDateTime.of(2026, 12, 12, 23, 30, 0, 0, ZoneOffset.UTC).toInstant().toEpochMilli();
        assertEquals("13-12-2026", FormatUtils.formatRomeDate(lateEvening));
    }
}
