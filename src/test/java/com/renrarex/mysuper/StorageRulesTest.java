/*
 * Checks the storage layer on the bundled SQLite database. The file is copied only when absent,
 * vacuum reclaims free pages and column lookup ignores case. Draw rows list in cth order, save
 * replaces by cth, and sys_data saves replace by id. The next draw number counts on within the
 * year. Most tests call copyDatabase() first.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.norrelia.AppConfig;
import app.norrelia.DatabaseHelper;
import app.norrelia.DrawInfo;
import app.norrelia.NumberStats;
import app.norrelia.SysDataDao;
import app.norrelia.WinSuperDao;

public class StorageRulesTest extends AppTestBase {

    private static List<String> labels(List<NumberStats> rows) {
        List<String> labels = new ArrayList<>();
        for (NumberStats row : rows) {
            labels.add(row.getCth());
        }
        return labels;
    }

    /**
     * Main numbers r1 to r6 then sn, in stored order, unsorted.
     */
    private static List<Integer> numbers(NumberStats row) {
        return List.of(row.getR1(), row.getR2(), row.getR3(), row.getR4(), row.getR5(), row.getR6(), row.getSn());
    }

    /**
     * Uses fixed numbers 1 to 7, and the update time is the date plus 21:30:00, the form the
     * bundled rows use.
     */
    private static NumberStats draw(String cth, String edate) {
        NumberStats stats = new NumberStats();
        stats.setCth(cth);
        stats.setEdate(edate);
        stats.setR1(1);
        stats.setR2(2);
        stats.setR3(3);
        stats.setR4(4);
        stats.setR5(5);
        stats.setR6(6);
        stats.setSn(7);
        stats.setUpdateTime(edate + " 21:30:00");
        return stats;
    }

    /**
     * Puts a sys_data id, value and time into DrawInfo's code, period and date.
     */
    private static DrawInfo info(String id, String value, String time) {
        DrawInfo info = new DrawInfo();
        info.setCode(id);
        info.setPeriod(value);
        info.setDate(time);
        return info;
    }

    @Test
    public void firstCopyPlacesBundledDatabaseAndSecondKeepsIt() {
        File file = context.getDatabasePath("data.sqlite");
        assertFalse(file.exists());
        copyDatabase();
        assertTrue(file.exists());
        WinSuperDao dao = new WinSuperDao(context);
        assertEquals(200, dao.listAll().size());
        dao.deleteByCth("115000098");
        // The second copy keeps the existing file, so the deleted row stays gone and 199 rows
        // remain.
        copyDatabase();
        assertNull(dao.findByCth("115000098"));
        assertEquals(199, dao.listAll().size());

        // The start's vacuum gives back the pages that deleted rows left free.
        for (NumberStats row : dao.listAll()) {
            dao.deleteByCth(row.getCth());
        }
        // Deleting every row must leave free pages, or a 0 after vacuuming would prove nothing.
        assertTrue(DatabaseUtils.longForQuery(DatabaseHelper.getDatabase(context), "pragma freelist_count", null) > 0);
        DatabaseHelper.vacuumDatabase(context);
        assertEquals(0, DatabaseUtils.longForQuery(DatabaseHelper.getDatabase(context), "pragma freelist_count", null));
    }

    @Test
    public void columnIndexIgnoresCaseAndMissingGivesZero() {
        copyDatabase();
        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery("select cth, edate, sn from win_super", null);
        assertEquals(1, DatabaseHelper.getColumnIndex(cursor, "EDate"));
        assertEquals(2, DatabaseHelper.getColumnIndex(cursor, "SN"));
        // A missing column gives 0, unlike the -1 from Cursor.getColumnIndex, so it can't be told
        // from column 0; only a null cursor gives -1.
        assertEquals(0, DatabaseHelper.getColumnIndex(cursor, "r7"));
        assertEquals(-1, DatabaseHelper.getColumnIndex(null, "cth"));
        cursor.close();
    }

    @Test
    public void listsAreOrderedByCthWhateverTheRowOrder() {
        copyDatabase();
        WinSuperDao dao = new WinSuperDao(context);
        // Saved again after deleting, 115000097 becomes the last row of the table.
        NumberStats moved = dao.findByCth("115000097");
        dao.deleteByCth("115000097");
        dao.save(moved);
        // A row from an earlier year, saved last, must still list first, which shows that lists
        // sort by cth and not by row order.
        dao.save(draw("114000001", "2025-01-02"));

        List<String> all = labels(dao.listAll());
        assertEquals(201, all.size());
        // 201 rows: the 200 bundled ones plus 114000001, since the moved row was deleted and then
        // saved back.
        assertEquals(List.of("114000001", "114000003", "114000004"), all.subList(0, 3));
        assertEquals(List.of("115000096", "115000097", "115000098"), all.subList(198, 201));
        // listRecent gives the highest cths, newest first; listFrom and listBetween run ascending
        // and include both bounds.
        assertEquals(List.of("115000098", "115000097", "115000096"), labels(dao.listRecent(3)));
        assertEquals(List.of("115000096", "115000097", "115000098"), labels(dao.listFrom("115000096")));
        assertEquals(List.of("115000095", "115000096", "115000097"), labels(dao.listBetween("115000095", "115000097")));
    }

    @Test
    public void findAndSaveByCth() {
        copyDatabase();
        WinSuperDao dao = new WinSuperDao(context);
        NumberStats found = dao.findByCth("115000095");
        assertEquals("2026-11-26", found.getEdate());
        assertEquals(List.of(11, 19, 4, 2, 30, 18, 1), numbers(found));
        assertEquals("2026-11-26 21:30:00", found.getUpdateTime());
        // A cth that is not in the table gives null.
        assertNull(dao.findByCth("115000099"));

        // Saving an existing cth replaces that row: there are still 200 rows, 115000095 gets new
        // numbers and a new date, and other rows are untouched.
        dao.save(draw("115000095", "2026-11-27"));
        assertEquals(200, dao.listAll().size());
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), numbers(dao.findByCth("115000095")));
        assertEquals("2026-11-27", dao.findByCth("115000095").getEdate());
        assertEquals(List.of(14, 29, 3, 34, 32, 5, 6), numbers(dao.findByCth("115000098")));
    }

    @Test
    public void previousCthSpansNDrawsOrGivesTheOldest() {
        copyDatabase();
        WinSuperDao dao = new WinSuperDao(context);
        // The span counts the given cth itself: n = 3 from 115000098 goes two rows back to
        // 115000096, and n = 1 gives the cth itself.
        assertEquals("115000096", dao.findPreviousCth("115000098", 3));
        assertEquals("115000098", dao.findPreviousCth("115000098", 1));
        // When there are too few rows back, the oldest cth, 114000003, is given.
        assertEquals("114000003", dao.findPreviousCth("115000098", 200));
        assertEquals("114000003", dao.findPreviousCth("114000005", 10));
    }

    @Test
    public void sysDataSaveUpdatesOnlyThatIdsRow() {
        copyDatabase();
        SysDataDao dao = new SysDataDao(context);
        assertNull(dao.findById("ad_show"));
        dao.save(info("ad_show", "MainActivity", "2026-12-01 08:00:00"));
        dao.save(info("LANG_ID", "ENG", "2026-12-01 09:00:00"));
        dao.save(info("ad_show", "HistoryActivity", "2026-12-02 08:00:00"));

        DrawInfo adShow = dao.findById("ad_show");
        assertEquals("ad_show", adShow.getCode());
        assertEquals("HistoryActivity", adShow.getPeriod());
        assertEquals("2026-12-02 08:00:00", adShow.getDate());
        assertEquals("ENG", dao.findById("LANG_ID").getPeriod());
        // Two rows after three saves: the second ad_show save replaced the first instead of adding
        // a row.
        assertEquals(2, DatabaseUtils.queryNumEntries(DatabaseHelper.getDatabase(context), "sys_data"));
    }

    @Test
    public void nextNumberComesFromTheTableOrCountsOnWithinTheYear() {
        copyDatabase();
        WinSuperDao dao = new WinSuperDao(context);
        // Within the year the serial rises by one, both when the next cth is in the table, as
        // 115000098 is, and when it is not.
        assertEquals("115000098", AppConfig.computeNextNumber(dao, "115000097", "2026-12-03"));
        assertEquals("115000099", AppConfig.computeNextNumber(dao, "115000098", "2026-12-07"));
        assertEquals("115000105", AppConfig.computeNextNumber(dao, "115000104", "2026-12-28"));
        // With the date 2026-12-31 the prefix steps up and the serial restarts at 000001, while
        // 2026-12-28 still counts on.
        assertEquals("116000001", AppConfig.computeNextNumber(dao, "115000104", "2026-12-31"));
        // A date not in yyyy-MM-dd form, or a cth that is not numeric, gives an empty string.
        assertEquals("", AppConfig.computeNextNumber(dao, "115000104", "31/12/2026"));
        assertEquals("", AppConfig.computeNextNumber(dao, "next", "2026-12-07"));
    }
}
