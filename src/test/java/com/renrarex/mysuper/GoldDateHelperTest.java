/*
 * Checks GoldDateHelper's rules for the gold expiry date. The date is held in a DrawInfo record
 * whose code is GOLD_DATE and whose period holds the date. Each test starts from a fresh database
 * copy. storeExpiry writes that record directly, so any expiry can be set up, even one that cannot
 * be parsed.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;

import app.norrelia.DrawInfo;
import app.norrelia.GoldDateHelper;
import app.norrelia.SysDataDao;

public class GoldDateHelperTest extends AppTestBase {
    private SysDataDao dao;

    @Before
    public void openDatabase() {
        copyDatabase();
        dao = new SysDataDao(context);
    }

    /**
     * The ISO date the given number of days from today, the form getGoldDate is compared with.
     */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    private void storeExpiry(String value) {
        DrawInfo info = new DrawInfo();
        info.setCode("GOLD_DATE");
        info.setPeriod(value);
        info.setDate("2026-01-01 00:00:00");
        dao.save(info);
    }

    @Test
    public void withoutRecordGoldIsOffAndAddingStartsToday() {
        assertEquals("", GoldDateHelper.getGoldDate(dao));
        assertFalse(GoldDateHelper.isGoldValid(dao));
        GoldDateHelper.addGoldDays(dao, 7);
        assertEquals(day(7), GoldDateHelper.getGoldDate(dao));
    }

    @Test
    public void addingExtendsAFutureExpiryAndRestartsAnExpiredOne() {
        // An expiry 3 days ahead plus 7 days gives 10 days ahead; an expiry 5 days past restarts
        // from today and gives 7.
        storeExpiry(day(3));
        GoldDateHelper.addGoldDays(dao, 7);
        assertEquals(day(10), GoldDateHelper.getGoldDate(dao));
        storeExpiry(day(-5));
        GoldDateHelper.addGoldDays(dao, 7);
        assertEquals(day(7), GoldDateHelper.getGoldDate(dao));
    }

    @Test
    public void goldIsValidThroughTheStoredDayOnly() {
        // An expiry of today still counts as valid, yesterday does not, and neither does
        // unparsable text.
        storeExpiry(day(0));
        assertTrue(GoldDateHelper.isGoldValid(dao));
        storeExpiry(day(-1));
        assertFalse(GoldDateHelper.isGoldValid(dao));
        storeExpiry("garbage");
        assertFalse(GoldDateHelper.isGoldValid(dao));
        // Adding days to an unparsable expiry leaves the stored text as it was.
        GoldDateHelper.addGoldDays(dao, 7);
        assertEquals("garbage", GoldDateHelper.getGoldDate(dao));
    }
}
