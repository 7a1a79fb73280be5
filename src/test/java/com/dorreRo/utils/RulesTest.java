/*
 * Each test calls the static utility methods directly, with values at or just past a boundary, and
 * compares the returned colour resource id or formatted string; no activity is started.
 */
package com.dorreRo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorreRo.R;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The vital colour ranges, the log date ranges and the e-mail check that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void bloodPressureColoursFollowBothRangesAndMarkAbsentReadings() {
        // Green needs both values in range: systolic 165 alone gives yellow, and diastolic 115
        // alone gives red.
        assertEquals(R.color.colorVitalGreen, AlertValidationUtility.getColorCodeForBP(120, 80));
        assertEquals(R.color.colorVitalYellow, AlertValidationUtility.getColorCodeForBP(165, 80));
        assertEquals(R.color.colorVitalRed, AlertValidationUtility.getColorCodeForBP(120, 115));
        assertEquals(R.color.colorVitalRed, AlertValidationUtility.getColorCodeForSys(90));
        // A systolic of 0 gets the dark card background instead of a vital colour.
        assertEquals(R.color.cardview_dark_background, AlertValidationUtility.getColorCodeForBP(0, 80));
    }

    @Test
    public void painGlucoseAndTemperatureColoursChangeAtTheirBounds() {
        // Pain 5 is green and 6 yellow; 11 gets the dark card background.
        assertEquals(R.color.colorVitalGreen, AlertValidationUtility.getColorCodeForPain(5));
        assertEquals(R.color.colorVitalYellow, AlertValidationUtility.getColorCodeForPain(6));
        assertEquals(R.color.colorVitalRed, AlertValidationUtility.getColorCodeForPain(9));
        assertEquals(R.color.cardview_dark_background, AlertValidationUtility.getColorCodeForPain(11));
        assertEquals(R.color.colorVitalYellow, AlertValidationUtility.getColorCodeForGlucoseFast(200));
        // The same 200 is yellow fasting but green after a meal; 0 after a meal gives white.
        assertEquals(R.color.colorVitalGreen, AlertValidationUtility.getColorCodeForGlucosePost(200));
        assertEquals(R.color.colorWhite, AlertValidationUtility.getColorCodeForGlucosePost(0));
        assertEquals(R.color.colorVitalRed, AlertValidationUtility.getColorCodeForTemp(101.0));
        assertEquals(R.color.colorVitalYellow, AlertValidationUtility.getColorCodeForTempCelsius(38.0));
        assertEquals(R.color.colorBlack, AlertValidationUtility.getColorCodeForTempLog(98.6));
    }

    @Test
    public void logRangesCountTodayAsTheirLastDay() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = day.format(new Date());
        // Both ranges include today: 7 Days starts six days back at midnight and 30 Days 29 days
        // back, and both end today at 23:59:59.
        assertEquals(day.format(DateUtils.addDays(new Date(), -6)) + " 00:00:00",
                DateUtility.getStartOrEndDate("7 Days", "START"));
        assertEquals(day.format(DateUtils.addDays(new Date(), -29)) + " 00:00:00",
                DateUtility.getStartOrEndDate("30 Days", "START"));
        assertEquals(today + " 23:59:59", DateUtility.getStartOrEndDate("7 Days", "END"));
        assertEquals("", DateUtility.getStartOrEndDate("All", "START"));
    }

    @Test
    public void emailCheckRefusesMalformedAddresses() {
        assertTrue(ValidatorUtility.isValidEmail("caregiver@example.com"));
        assertFalse(ValidatorUtility.isValidEmail("caregiver@"));
        assertFalse(ValidatorUtility.isValidEmail(null));
    }
}
