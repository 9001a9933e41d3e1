/*
 * Drives FirebaseActivity under Robolectric, starting each test from a copied database and loaded
 * remote data. The helpers click buttons and answer the latest AlertDialog. The row helper
 * flattens a row's ten cells into one string, so a single assertion covers a whole row. The tests
 * cover list order and the refresh counter, inserting a blank row, editing cells through a number
 * pad and a date picker, and writing and deleting that row under win_super in the remote store.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.norrelia.LocaleStrings;

public class FirebaseActivityTest extends AppTestBase {
    /**
     * The order in which row() reads the cells; reordering it breaks every expected row string.
     */
    private static final int[] CELLS = {R.id.cth, R.id.edate, R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5, R.id.r6, R.id.sn, R.id.update_time};

    /**
     * Every dialog helper acts on the most recently shown dialog, so a helper called before its
     * dialog opens acts on an older one.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /**
     * Clicks the pad buttons in the given order inside the latest dialog, as a user typing would.
     */
    private static void press(int... ids) {
        for (int id : ids) {
            dialog().findViewById(id).performClick();
        }
    }

    private static String result() {
        return ((TextView) dialog().findViewById(R.id.resultTextView)).getText().toString();
    }

    /**
     * Calls idle after confirming, so the next assertion sees the work the confirmation set off.
     */
    private static void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Puts a '|' after every cell, so each expected string ends with a trailing bar.
     */
    private static String row(View row) {
        StringBuilder cells = new StringBuilder();
        for (int id : CELLS) {
            cells.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return cells.toString();
    }

    /**
     * Copies the database and loads remote data before the activity starts, because the list is
     * already full right after start.
     */
    private FirebaseActivity startAdmin() throws Exception {
        copyDatabase();
        loadRemoteData();
        return start(FirebaseActivity.class);
    }

    @Test
    public void listsRemoteDrawsNewestFirstAndRefreshDropsUnsavedRow() throws Exception {
        FirebaseActivity admin = startAdmin();
        ListView list = admin.findViewById(R.id.list_view_firebase);
        TextView refresh = admin.findViewById(R.id.btnRefresh);
        // The refresh label carries the same row count as the adapter.
        assertEquals(202, list.getAdapter().getCount());
        assertEquals("REFRESH : 202", refresh.getText().toString());
        assertEquals("# > 150", message());
        assertEquals(LocaleStrings.updateOkMessage, ShadowToast.getTextOfLatestToast());
        // Index 0 holds the highest draw number and index 201 the lowest, so the list runs newest
        // first.
        assertEquals("115000100|2026-12-14|12|4|23|21|15|14|5|2026-12-14 21:30:00|", row(list.getAdapter().getView(0, null, list)));
        assertEquals("115000099|2026-12-10|36|22|32|1|38|27|7|2026-12-10 21:30:00|", row(list.getAdapter().getView(1, null, list)));
        assertEquals("114000003|2025-01-09|23|8|32|18|33|22|3|2025-01-09 21:30:00|", row(list.getAdapter().getView(201, null, list)));

        // Insert adds a row that exists only in the list, so the count goes to 203. A confirmed
        // refresh then reloads and drops that row, taking the count back to 202.
        admin.findViewById(R.id.btnInsert).performClick();
        ok();
        assertEquals("REFRESH : 203", refresh.getText().toString());
        refresh.performClick();
        assertEquals(LocaleStrings.confirmRefreshMessage, message());
        ok();
        assertEquals(LocaleStrings.refreshOkMessage, ShadowToast.getTextOfLatestToast());
        assertEquals("REFRESH : 202", refresh.getText().toString());
        assertEquals(202, list.getAdapter().getCount());
    }

    @Test
    public void insertedRowIsWrittenAndDeletedRemotely() throws Exception {
        FirebaseActivity admin = startAdmin();
        ListView list = admin.findViewById(R.id.list_view_firebase);
        // Today's date in the same pattern as the edate cell.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        admin.findViewById(R.id.btnInsert).performClick();
        assertEquals(LocaleStrings.confirmInsertMessage, message());
        ok();
        assertEquals(LocaleStrings.insertOkMessage, ShadowToast.getTextOfLatestToast());
        assertEquals(203, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The new row takes the number after the newest draw, today's date and zeros in all seven
        // number cells; the check stops before update_time, so that cell's value is not compared.
        assertTrue(row(row), row(row).startsWith("115000101|" + today + "|0|0|0|0|0|0|0|"));

        // Pressing 3 then 8 sets r1 to 38, and 7 sets sn.
        row.findViewById(R.id.r1).performClick();
        press(R.id.btnNo3, R.id.btnNo8);
        ok();
        row.findViewById(R.id.sn).performClick();
        press(R.id.btnNo7);
        ok();
        // A cell cleared on the pad is stored as 0.
        row.findViewById(R.id.r2).performClick();
        press(R.id.btnClear);
        ok();
        // The confirmation message ends with the row's number in brackets.
        row.findViewById(R.id.btnUpdate).performClick();
        assertEquals(LocaleStrings.confirmUpdateMessage + " [115000101]", message());
        ok();
        DataSnapshot saved = remote("win_super/115000101");
        assertEquals("115000101", saved.child("cth").getValue());
        assertEquals(today, saved.child("edate").getValue());
        // Whole numbers come back from the snapshot as Long, while cth, edate and update_time are
        // strings.
        assertEquals(38L, saved.child("r1").getValue());
        for (int i = 2; i <= 6; i++) {
            assertEquals(0L, saved.child("r" + i).getValue());
        }
        assertEquals(7L, saved.child("sn").getValue());
        // update_time must be today's date followed by a clock time.
        assertTrue(((String) saved.child("update_time").getValue()).matches(today + " \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(203, list.getAdapter().getCount());

        // A confirmed delete removes both the remote record and the list row, so the count returns
        // to 202.
        row.findViewById(R.id.btnDelete).performClick();
        ok();
        assertNull(remote("win_super/115000101").getValue());
        assertEquals(202, list.getAdapter().getCount());
    }

    @Test
    public void numberPadKeepsLimitsAndDatePickerStartsFromTheCell() throws Exception {
        FirebaseActivity admin = startAdmin();
        ListView list = admin.findViewById(R.id.list_view_firebase);
        View row = list.getAdapter().getView(0, null, list);
        // Baseline toast count, so later checks count only the toasts this test causes.
        int toasts = ShadowToast.shownToastCount();

        // The pad opens showing the cell's current value.
        row.findViewById(R.id.r1).performClick();
        assertEquals("12", result());
        // The first key replaces the 12 shown, so 3 is the result; adding 9 would make 39, which
        // is refused with a toast, and 3 stays.
        press(R.id.btnNo3, R.id.btnNo9);
        assertEquals("3", result());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(LocaleStrings.noMatchNumberMessage, ShadowToast.getTextOfLatestToast());
        // 8 makes 38 and back removes the last digit again, leaving 3.
        press(R.id.btnNo8, R.id.btnBack);
        assertEquals("3", result());
        // Clear empties the pad, and 0 is accepted and saved to the cell.
        press(R.id.btnClear, R.id.btnNo0);
        assertEquals("0", result());
        ok();
        assertEquals("0", ((TextView) row.findViewById(R.id.r1)).getText().toString());

        // On sn, 8 is accepted but a further 0 is refused with a second toast.
        row.findViewById(R.id.sn).performClick();
        press(R.id.btnNo8, R.id.btnNo0);
        assertEquals("8", result());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // These dialogs are never confirmed; each click opens a newer dialog, and the helpers act
        // on that one. On cth, two nines give 99 with no refusal.
        row.findViewById(R.id.cth).performClick();
        press(R.id.btnNo9, R.id.btnNo9);
        assertEquals("99", result());

        // The date dialog shows the cell's date and sets the pickers from it, with the year as its
        // last two digits; the today button then replaces the date.
        row.findViewById(R.id.edate).performClick();
        assertEquals("2026-12-14", result());
        assertEquals(26, ((NumberPicker) dialog().findViewById(R.id.year1)).getValue());
        assertEquals(12, ((NumberPicker) dialog().findViewById(R.id.month1)).getValue());
        assertEquals(14, ((NumberPicker) dialog().findViewById(R.id.day1)).getValue());
        press(R.id.btnToday);
        ok();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) row.findViewById(R.id.edate)).getText().toString());
    }
}
