/*
 * Runs LeastActivity's count over a span of draws. The resulting list holds each of the 38 numbers
 * with its occurrence count, fewest first. The row cells are coloured by rank and by whether the
 * number appears in the following draw. A second test keeps only four draws and checks that the
 * end-draw spinner then offers just those four.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class LeastActivityTest extends AppTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the cell background is a ColorDrawable; any other drawable makes the cast fail the
     * test.
     */
    private static int background(View row, int id) {
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void countsEachNumberOverTheSpanLeastFirstAndMarksTheNextDraw() {
        copyDatabase();
        LeastActivity least = start(LeastActivity.class);
        Spinner span = least.findViewById(R.id.spinner_total_cth);
        // The span defaults to 30 draws; selecting position 1 ends it one draw before the newest,
        // which gives the range named below.
        assertEquals("30", span.getSelectedItem());
        ((Spinner) least.findViewById(R.id.spinner_to_cth_least)).setSelection(1);
        // idle runs before the click, so work queued by the selection is finished first.
        idle();
        least.findViewById(R.id.btnRun).performClick();

        // 115000068..115000097, the six numbers and the special number of each draw.
        ListView list = least.findViewById(R.id.list_view_least);
        assertEquals(38, list.getAdapter().getCount());
        // Rows read count:number, with each part padded to two characters; tied counts stay in
        // ascending number order.
        String[] expected = {" 2:14", " 2:24", " 2:30", " 2:36", " 3: 9"};
        for (int i = 0; i < expected.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i], text(row, R.id.times) + ":" + text(row, R.id.match_no));
        }
        View fewest = list.getAdapter().getView(0, null, list);
        // The fewest row has a yellow count cell, and number 14's cell is amber; number 24 in row
        // 1 stays white, so amber marks the number, not the rank.
        assertEquals(Color.YELLOW, background(fewest, R.id.times));
        assertEquals(0xFFFFBF00, background(fewest, R.id.match_no));
        assertEquals(Color.WHITE, background(list.getAdapter().getView(1, null, list), R.id.match_no));
        View middle = list.getAdapter().getView(4, null, list);
        // A middle row has a different count colour with black text, while the most frequent row,
        // last at index 37, is cyan.
        assertEquals(0xBB33B5E5, background(middle, R.id.times));
        assertEquals(Color.BLACK, ((TextView) middle.findViewById(R.id.times)).getCurrentTextColor());
        View most = list.getAdapter().getView(37, null, list);
        assertEquals("14: 1", text(most, R.id.times) + ":" + text(most, R.id.match_no));
        assertEquals(Color.CYAN, background(most, R.id.times));
        // Number 3 sits near the bottom yet is also amber, so the marking does not depend on the
        // row's position.
        View six = list.getAdapter().getView(35, null, list);
        assertEquals("12: 3", text(six, R.id.times) + ":" + text(six, R.id.match_no));
        assertEquals(0xFFFFBF00, background(six, R.id.match_no));
    }

    @Test
    public void shortHistoryOffersOnlyTheStoredDraws() {
        // With four draws stored, the spinner lists exactly four, the oldest at the last position.
        keepNewestDraws(4);
        Spinner draws = start(LeastActivity.class).findViewById(R.id.spinner_to_cth_least);
        assertEquals(4, draws.getCount());
        assertEquals("115000095", draws.getItemAtPosition(3));
    }
}
