/*
 * Drives the match screen on the bundled draws. The tests choose an end period, a run length and a
 * minimum total, run the search, then read row colours in the result list, the per-number count
 * dialog and the shared text. They also cover the unlock dialog and short histories. Spinner
 * changes are followed by idle so their listeners run before the next click. The count button
 * becomes visible only after a run and hides again when the run length changes.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.norrelia.AppConfig;
import app.norrelia.LocaleStrings;

public class MatchActivityTest extends AppTestBase {

    private static TextView cell(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Reads a plain colour background; a background that is not a ColorDrawable makes the cast
     * throw.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void runListsMatchingRunsWithFollowersCountsAndShares() {
        copyDatabase();
        MatchActivity match = start(MatchActivity.class);
        View count = match.findViewById(R.id.btnCount);
        assertEquals(View.INVISIBLE, count.getVisibility());
        ((Spinner) match.findViewById(R.id.spinner_to_cth)).setSelection(1);
        idle();
        match.findViewById(R.id.btnRun).performClick();

        // 115000097, runs of 4, at least 6 matches: 26 runs of 4 pairs plus a follower each.
        ListView list = match.findViewById(R.id.list_view_match);
        assertEquals(130, list.getAdapter().getCount());
        // Row 0 pairs 114000060 with 115000094. Unmatched numbers such as 8 are grey and the
        // special number is blue.
        View pair = list.getAdapter().getView(0, null, list);
        assertEquals("114000060", cell(pair, R.id.cth1).getText().toString());
        assertEquals("8", cell(pair, R.id.a3).getText().toString());
        assertEquals("115000094", cell(pair, R.id.cth2).getText().toString());
        assertEquals("38", cell(pair, R.id.b6).getText().toString());
        assertEquals(Color.GRAY, cell(pair, R.id.a3).getCurrentTextColor());
        assertEquals(Color.BLUE, cell(pair, R.id.sn1).getCurrentTextColor());
        // Row 4 is the first run's follower. Its period cell has a yellow background, and 29,
        // present in both follower draws, is red on both sides while the unmatched a1 stays grey.
        View follower = list.getAdapter().getView(4, null, list);
        assertEquals("114000064", cell(follower, R.id.cth1).getText().toString());
        assertEquals("29", cell(follower, R.id.a5).getText().toString());
        assertEquals("115000098", cell(follower, R.id.cth2).getText().toString());
        assertEquals("29", cell(follower, R.id.b4).getText().toString());
        assertEquals(Color.YELLOW, background(cell(follower, R.id.cth1)));
        assertEquals(Color.RED, cell(follower, R.id.a5).getCurrentTextColor());
        assertEquals(Color.GRAY, cell(follower, R.id.a1).getCurrentTextColor());
        assertEquals(Color.RED, cell(follower, R.id.b4).getCurrentTextColor());
        assertEquals(View.VISIBLE, count.getVisibility());

        count.performClick();
        ListView counts = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view_count);
        // The count dialog lists 37 numbers, most frequent first. Number 1 is counted 9 times on
        // cyan, number 3 in the next row has the 0xFFFFBF00 background, and 26 is counted once on
        // yellow in the last row.
        assertEquals(37, counts.getAdapter().getCount());
        View most = counts.getAdapter().getView(0, null, counts);
        // Counts and numbers are padded to two characters with a leading space, so 9 reads " 9"
        // and 26 needs no padding.
        assertEquals(" 9", cell(most, R.id.times).getText().toString());
        assertEquals(" 1", cell(most, R.id.match_no).getText().toString());
        assertEquals(Color.CYAN, background(cell(most, R.id.times)));
        assertEquals(Color.WHITE, background(cell(most, R.id.match_no)));
        View drawnNext = counts.getAdapter().getView(1, null, counts);
        assertEquals(" 3", cell(drawnNext, R.id.match_no).getText().toString());
        assertEquals(0xFFFFBF00, background(cell(drawnNext, R.id.match_no)));
        View least = counts.getAdapter().getView(36, null, counts);
        assertEquals(" 1", cell(least, R.id.times).getText().toString());
        assertEquals("26", cell(least, R.id.match_no).getText().toString());
        assertEquals(Color.YELLOW, background(cell(least, R.id.times)));

        // Menu item 2 shares through a chooser. The plain text is on the wrapped EXTRA_INTENT and
        // lists each pair as period, six numbers and special, all zero-padded, with a blank line
        // between pairs.
        shadowOf(match).clickMenuItem(2);
        Intent chooser = shadowOf(match).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(LocaleStrings.superLottoLabel + "\n\n" + LocaleStrings.specifyDrawLabel + "115000097\n\n"
                + "114000060 02 04 08 34 35 37 05\n115000094 19 20 26 27 32 38 05\n\n"));
        assertTrue(text.contains("\n114000064 08 22 23 24 29 33 06\n115000098 03 05 14 29 32 34 06\n\n"));
    }

    @Test
    public void unlockRefusesPasswordAndChangingRunLengthHidesCount() {
        copyDatabase();
        MatchActivity match = start(MatchActivity.class);
        Spinner length = match.findViewById(R.id.spinner_last_cth);
        Spinner total = match.findViewById(R.id.spinner_total_no);
        // While locked, the run-length spinner offers two options.
        assertEquals(2, length.getCount());
        match.findViewById(R.id.btnRun).performClick();
        assertEquals(View.VISIBLE, match.findViewById(R.id.btnCount).getVisibility());

        ListView list = match.findViewById(R.id.list_view_match);
        assertTrue(list.getCount() > 0);
        // Picking the second run length clears the results and hides the count button, and the
        // total spinner then starts at 7.
        length.setSelection(1);
        // The list is told at once that its rows are gone, before it is scrolled or laid out.
        assertEquals(0, list.getCount());
        idle();
        assertEquals(View.INVISIBLE, match.findViewById(R.id.btnCount).getVisibility());
        assertEquals("7", total.getItemAtPosition(0));
        assertEquals("8", total.getItemAtPosition(1));

        match.findViewById(R.id.btnUnlock).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.passwordEditText)).setText("letmein");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LocaleStrings.wrongPasswordMessage, ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.enabledFlag);
        assertEquals(2, length.getCount());
        assertEquals(View.VISIBLE, match.findViewById(R.id.btnUnlock).getVisibility());
    }

    @Test
    public void shortHistoryOffersOnlyTheStoredDraws() {
        // With four draws stored, the end-period spinner offers only those four, newest first, so
        // 115000095 comes last.
        keepNewestDraws(4);
        Spinner draws = start(MatchActivity.class).findViewById(R.id.spinner_to_cth);
        assertEquals(4, draws.getCount());
        assertEquals("115000095", draws.getItemAtPosition(3));
    }

    @Test
    public void oneMatchingRunMarksTheDrawThatFollowedIt() {
        // Eleven draws, end period 115000095 at position 3 and the second total give a single run
        // of four pairs plus its follower, which makes five rows.
        keepNewestDraws(11);
        MatchActivity match = start(MatchActivity.class);
        ((Spinner) match.findViewById(R.id.spinner_to_cth)).setSelection(3);
        idle();
        ((Spinner) match.findViewById(R.id.spinner_total_no)).setSelection(1);
        idle();
        match.findViewById(R.id.btnRun).performClick();
        assertEquals(5, ((ListView) match.findViewById(R.id.list_view_match)).getAdapter().getCount());

        match.findViewById(R.id.btnCount).performClick();
        ListView counts = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view_count);
        StringBuilder marked = new StringBuilder();
        for (int i = 0; i < counts.getAdapter().getCount(); i++) {
            TextView number = cell(counts.getAdapter().getView(i, null, counts), R.id.match_no);
            // Collects, in list order, each number whose cell has the 0xFFFFBF00 background, with
            // a comma after each.
            marked.append(background(number) == 0xFFFFBF00 ? number.getText() + "," : "");
        }
        // The run's follower 115000093 shares 1 (special), 16 and 19 with 115000096, the draw after 115000095.
        assertEquals(" 1,16,19,", marked.toString());
    }
}
