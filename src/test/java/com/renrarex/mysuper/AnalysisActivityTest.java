/*
 * Runs AnalysisActivity on the bundled database and checks the text of its six result views,
 * including which numbers are coloured red. It then checks that the draw list shrinks to what a
 * trimmed table holds.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import app.norrelia.LocaleStrings;

public class AnalysisActivityTest extends AppTestBase {

    private static String text(AnalysisActivity analysis, int id) {
        return ((TextView) analysis.findViewById(id)).getText().toString();
    }

    private static int red(CharSequence text, String number) {
        // red looks at the first occurrence of number and counts red spans touching its first two
        // characters. Each search string must pick out the intended line.
        int at = text.toString().indexOf(number);
        int found = 0;
        for (ForegroundColorSpan span : ((Spanned) text).getSpans(at, at + 2, ForegroundColorSpan.class)) {
            found += span.getForegroundColor() == Color.RED ? 1 : 0;
        }
        return found;
    }

    @Test
    public void runFillsTheSixViewsForTheChosenDrawAndSpan() {
        copyDatabase();
        AnalysisActivity analysis = start(AnalysisActivity.class);
        assertEquals("30", ((Spinner) analysis.findViewById(R.id.spinner_total_cth)).getSelectedItem());
        ((Spinner) analysis.findViewById(R.id.spinner_to_cth_least)).setSelection(1);
        idle();
        assertEquals("", text(analysis, R.id.data1));
        analysis.findViewById(R.id.btnRun).performClick();

        // 115000068..115000097; the summary lists the next draw 115000098 (3 5 14 29 32 34, special 6).
        String times = " " + LocaleStrings.timesLabel + ")\n";
        assertEquals("115000098" + LocaleStrings.winningNumbersLabel + " \n03 05 14 29 32 34 * 06 \n\n"
                + LocaleStrings.countLastNDrawTitle + " (N=30)\n" + LocaleStrings.fromLabel + " 115000068 (2026-08-24)\n"
                + LocaleStrings.toLabel + " 115000097 (2026-12-03)\n", text(analysis, R.id.data1));
        assertEquals(LocaleStrings.countLastNDrawLabel + "\n01 (14" + times + "09 10 15 21 29 33 (3" + times
                + "14 24 30 36 (2" + times + "N/A (1" + times + "N/A (0" + times, text(analysis, R.id.data2));
        CharSequence frequent = ((TextView) analysis.findViewById(R.id.data2)).getText();
        assertEquals(1, red(frequent, "29"));
        assertEquals(0, red(frequent, "30"));
        // Odd 109 plus even 101 is 210, which is 30 draws times seven numbers, so the special
        // number is counted too.
        assertEquals(LocaleStrings.countOddEvenTitle + "\n" + LocaleStrings.oddLabel + " (109" + times
                + LocaleStrings.evenLabel + " (101" + times, text(analysis, R.id.data3));
        CharSequence digits = ((TextView) analysis.findViewById(R.id.data4)).getText();
        // The search string starts with the newline so that it finds the tail-digit line for 3 and
        // not a 3 inside a count. The two characters checked are the newline and the digit.
        assertEquals(1, red(digits, "\n3 ("));
        assertEquals(0, red(digits, "\n7 ("));
        assertTrue(text(analysis, R.id.data4).startsWith(LocaleStrings.countTailNumberTitle + "\n0 (13" + times + "1 (27" + times));
        // The ranges again sum to 210, and the last range ends at 38, AppConfig.maxNumber.
        assertEquals(LocaleStrings.countNumberRangeTitle + "\n01~10 (79" + times + "11~20 (54" + times
                + "21~30 (37" + times + "31~38 (40" + times, text(analysis, R.id.data5));
        assertTrue(text(analysis, R.id.data6).startsWith(LocaleStrings.countPairNumberTitle + "\n03 (10" + times + "19 (10" + times
                + "\n11 19 (4" + times + "17 32 (4" + times + "19 37 (4" + times + "\n01 03 28 (2" + times));
    }

    @Test
    public void shortHistoryOffersOnlyTheStoredDraws() {
        // Only the four newest draws stay, so the list holds four items, newest first, and the
        // last item is the oldest, 115000095.
        keepNewestDraws(4);
        Spinner draws = start(AnalysisActivity.class).findViewById(R.id.spinner_to_cth_least);
        assertEquals(4, draws.getCount());
        assertEquals("115000095", draws.getItemAtPosition(3));
    }
}
