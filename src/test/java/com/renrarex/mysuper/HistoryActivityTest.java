/*
 * Starts HistoryActivity on a copied database and checks that its list holds all 200 stored draws,
 * newest first. Each row is flattened to pipe-joined cell text. The first cells are the period
 * label, cth and the date with a weekday name, then the s cells in ascending order with sn1. The r
 * cells come last in drawn order, with sn2.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import app.norrelia.LocaleStrings;

public class HistoryActivityTest extends AppTestBase {

    private static String row(View row) {
        // The s cells come before the r cells, and each group is followed by its own
        // special-number cell, sn1 or sn2.
        int[] ids = {R.id.btnCth, R.id.cth, R.id.edate, R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5, R.id.s6, R.id.sn1,
                R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5, R.id.r6, R.id.sn2};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void listsEveryStoredDrawNewestFirstSortedAndInDrawnOrder() {
        copyDatabase();
        HistoryActivity history = start(HistoryActivity.class);

        ListView list = history.findViewById(R.id.list_view_history);
        assertEquals(200, list.getAdapter().getCount());
        String label = LocaleStrings.periodLabel + "|";
        // The date cell adds a name from LocaleStrings.weekdayNames after a space.
        assertEquals(label + "115000098|2026-12-07 " + LocaleStrings.weekdayNames[1] + "|3|5|14|29|32|34|6|14|29|3|34|32|5|6|",
                row(list.getAdapter().getView(0, null, list)));
        assertEquals(label + "115000097|2026-12-03 " + LocaleStrings.weekdayNames[4] + "|3|24|28|30|34|38|8|24|38|30|28|34|3|8|",
                row(list.getAdapter().getView(1, null, list)));
        assertEquals(label + "114000003|2025-01-09 " + LocaleStrings.weekdayNames[4] + "|8|18|22|23|32|33|3|23|8|32|18|33|22|3|",
                row(list.getAdapter().getView(199, null, list)));
    }
}
