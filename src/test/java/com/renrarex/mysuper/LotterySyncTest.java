/*
 * Runs LotterySync.loadDraws for each type code against pages built with LotteryScraperTest's
 * helpers, then reads what was written under win_super in the remote store. The first test shows
 * that A1, U1 and AD take their draw from the list, lottos and numbox pages, and that L1 and P1
 * write the numbox draw again once it is removed. The second test shows that loading leaves
 * existing records untouched and deletes a record carrying the extra field a. It also shows that a
 * duplicated list entry keeps its first version and a rerun leaves update_time unchanged.
 */
package com.renrarex.mysuper;

import static com.renrarex.mysuper.LotteryScraperTest.LOTTOS;
import static com.renrarex.mysuper.LotteryScraperTest.NUMBOX;
import static com.renrarex.mysuper.LotteryScraperTest.listDraw;
import static com.renrarex.mysuper.LotteryScraperTest.lottosDraw;
import static com.renrarex.mysuper.LotteryScraperTest.strongs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.norrelia.AppConfig;
import app.norrelia.LotterySync;

public class LotterySyncTest extends AppTestBase {

    /**
     * Serves the year's list page at the server root and returns the server address without the
     * file name.
     */
    private String serveList(String page) throws Exception {
        String path = "/list_" + Calendar.getInstance().get(Calendar.YEAR) + "_all.html";
        return serve(path, page).replace(path, "");
    }

    /**
     * Collects the nine draw fields in a fixed order, with numbers as the Long values the snapshot
     * returns. It also checks that update_time has the date-time shape.
     */
    private static String record(String cth) {
        DataSnapshot saved = remote("win_super/" + cth);
        List<Object> values = new ArrayList<>();
        for (String name : new String[]{"cth", "edate", "r1", "r2", "r3", "r4", "r5", "r6", "sn"}) {
            values.add(saved.child(name).getValue());
        }
        assertTrue(((String) saved.child("update_time").getValue()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        return values.toString();
    }

    /**
     * idle follows each load, so the store is read only after the work it queued has run.
     */
    private static void load(String type) {
        LotterySync.loadDraws(type);
        idle();
    }

    @Test
    public void eachTypeWritesItsPagesNewDraw() throws Exception {
        AppConfig.encryptedSetting11 = serveList(listDraw("115000101", "2026-12-17", "5 12 33 8 21 17 3", "5 8 12 17 21 33 3"));
        AppConfig.encryptedSetting12 = serve("/lottos", String.format(LOTTOS, lottosDraw("2026-12-21", "115000102", 30, 2, 17, 25, 9, 36, 4)));
        AppConfig.encryptedSetting13 = serve("/numbox", String.format(NUMBOX, strongs(7, 1, 38, 16, 22, 11, 8), "2026/12/24", "115000103"));

        load("A1");
        // lastDate holds the date of the list-page draw.
        assertEquals("2026-12-17", LotterySync.lastDate);
        assertEquals("[115000101, 2026-12-17, 5, 12, 33, 8, 21, 17, 3]", record("115000101"));
        load("U1");
        assertEquals("[115000102, 2026-12-21, 30, 2, 17, 25, 9, 36, 4]", record("115000102"));
        load("AD");
        assertEquals("[115000103, 2026-12-24, 7, 1, 38, 16, 22, 11, 8]", record("115000103"));
        for (String type : new String[]{"L1", "P1"}) {
            // Removing the record before each code proves that this code wrote it again.
            FirebaseDatabase.getInstance().getReference("win_super/115000103").removeValue();
            load(type);
            assertEquals("[115000103, 2026-12-24, 7, 1, 38, 16, 22, 11, 8]", record("115000103"));
        }
        // Three records in all, one from each page.
        assertEquals(3, remote("win_super").getChildrenCount());
    }

    @Test
    public void presentDrawsAreKeptAndFlaggedRecordsRemoved() throws Exception {
        // The stored record has an r1 of 1, which differs from the page, so an unchanged r1 later
        // proves the load did not overwrite it.
        Map<String, Object> present = new HashMap<>();
        present.put("cth", "115000101");
        present.put("edate", "2026-12-17");
        present.put("r1", 1);
        present.put("update_time", "2026-12-17 21:30:00");
        FirebaseDatabase.getInstance().getReference("win_super/115000101").setValue(present);
        Map<String, Object> flagged = new HashMap<>(present);
        flagged.put("cth", "115000050");
        // The extra field a marks this record, and the load deletes it.
        flagged.put("a", "x");
        FirebaseDatabase.getInstance().getReference("win_super/115000050").setValue(flagged);
        // 115000102 appears twice with different numbers; the first entry is the one stored.
        AppConfig.encryptedSetting11 = serveList(listDraw("115000102", "2026-12-21", "30 2 17 25 9 36 4", "2 9 17 25 30 36 4")
                + listDraw("115000102", "2026-12-21", "1 2 3 4 5 6 7", "1 2 3 4 5 6 7")
                + listDraw("115000101", "2026-12-17", "5 12 33 8 21 17 3", "5 8 12 17 21 33 3"));

        load("A1");
        assertNull(remote("win_super/115000050").getValue());
        assertEquals(1L, remote("win_super/115000101/r1").getValue());
        assertEquals("2026-12-17 21:30:00", remote("win_super/115000101/update_time").getValue());
        assertEquals("[115000102, 2026-12-21, 30, 2, 17, 25, 9, 36, 4]", record("115000102"));
        Object written = remote("win_super/115000102/update_time").getValue();
        // Waits past a second, so a rewrite would change update_time; the value staying equal
        // shows the record was not written again.
        Thread.sleep(1100);
        load("A1");
        assertEquals(written, remote("win_super/115000102/update_time").getValue());
        // Only 115000101 and 115000102 remain.
        assertEquals(2, remote("win_super").getChildrenCount());
    }
}
