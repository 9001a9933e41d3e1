/*
 * Drives the random-number screen for a 38-number lotto with six picks and one special number from
 * 1 to 8. Marks limit how many numbers may be required or excluded, and a run steered by them must
 * give 1 to 6. The count list must tally both draws, and sharing must carry the second draw.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.norrelia.AppConfig;
import app.norrelia.LocaleStrings;
import app.norrelia.LottoConfig;

public class RandomActivityTest extends AppTestBase {

    /**
     * Reads each child of the row as an integer, in view order; a non-number throws
     * NumberFormatException.
     */
    private static List<Integer> numbers(RandomActivity random, int layout) {
        LinearLayout row = random.findViewById(layout);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            shown.add(Integer.valueOf(((TextView) row.getChildAt(i)).getText().toString()));
        }
        return shown;
    }

    /**
     * Clicks every number from from through to; the activity gives number n the view id 10000 + n.
     */
    private static void tap(RandomActivity random, int from, int to) {
        for (int n = from; n <= to; n++) {
            random.findViewById(10000 + n).performClick();
        }
    }

    @Test
    public void marksLimitAndSteerTheDrawWhichIsTalliedAndShared() {
        Intent intent = new Intent(context, RandomActivity.class).putExtra("lotto",
                new LottoConfig(AppConfig.powerTag, LocaleStrings.superLottoLabel, 1, 38, 6, 6, 1, 8, 1, 1, false, 7));
        RandomActivity random = start(RandomActivity.class, intent);
        // Buttons exist for exactly 1 to 38, so id 10039 finds nothing.
        assertTrue(random.findViewById(10038) != null);
        assertNull(random.findViewById(10039));
        List<Integer> first = numbers(random, R.id.linearLayout1a);
        assertEquals(6, first.size());
        View options = random.findViewById(R.id.linearLayoutOption);
        View counts = random.findViewById(R.id.linearLayoutCount);
        assertEquals(View.INVISIBLE, options.getVisibility());
        random.findViewById(R.id.btnChange).performClick();
        assertEquals(View.VISIBLE, options.getVisibility());
        assertEquals(View.INVISIBLE, counts.getVisibility());

        random.findViewById(R.id.rbSelect).performClick();
        // The seventh select is refused with the limit 6, so 1 to 6 stay marked.
        tap(random, 1, 7);
        assertEquals(LocaleStrings.exceedUpperLimitMessage + " 6", ShadowToast.getTextOfLatestToast());
        random.findViewById(R.id.rbClear).performClick();
        // Clearing 6 leaves five required numbers, 1 to 5.
        tap(random, 6, 6);
        random.findViewById(R.id.rbUnselect).performClick();
        tap(random, 7, 38);
        // Excluding 7 to 38, which is 32 numbers, raises no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // A 33rd exclusion would leave only five drawable numbers for six picks, so 6 is refused
        // with the limit 32, which is 38 minus 6.
        tap(random, 6, 6);
        assertEquals(LocaleStrings.notExceedUpperLimitMessage + " 32", ShadowToast.getTextOfLatestToast());

        // Five must, 32 not: only 6 is left to complete the draw.
        random.findViewById(R.id.btnRun).performClick();
        // The drawn numbers must be shown ascending, because the list is compared in order.
        assertEquals(List.of(1, 2, 3, 4, 5, 6), numbers(random, R.id.linearLayout1a));
        List<Integer> special = numbers(random, R.id.linearLayout2a);
        assertEquals(1, special.size());
        assertTrue(special.get(0) >= 1 && special.get(0) <= 8);

        // Counts each number over both draws, the first random one and the steered 1 to 6, so
        // every count is 1 or 2.
        TreeMap<Integer, Integer> tally = new TreeMap<>();
        for (int n : first) {
            tally.merge(n, 1, Integer::sum);
        }
        for (int n = 1; n <= 6; n++) {
            tally.merge(n, 1, Integer::sum);
        }
        List<String> expected = new ArrayList<>();
        // Expected rows run by count, highest first, and by number within a count. %2d pads to two
        // places, so a tally {3=2, 9=1} gives " 2: 3" then " 1: 9".
        for (int times = 2; times >= 1; times--) {
            for (int n : tally.keySet()) {
                if (tally.get(n) == times) {
                    expected.add(String.format("%2d:%2d", times, n));
                }
            }
        }
        ListView list = random.findViewById(R.id.list_view_count);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.add(((TextView) row.findViewById(R.id.times)).getText() + ":" + ((TextView) row.findViewById(R.id.match_no)).getText());
        }
        assertEquals(expected, shown);

        // Item 2 starts sharing, and the started intent wraps the send intent in EXTRA_INTENT.
        shadowOf(random).clickMenuItem(2);
        Intent share = shadowOf(random).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The label twice, then each main number and the special number followed by a space, with
        // the parts on separate lines.
        assertEquals(LocaleStrings.superLottoLabel + "\n" + LocaleStrings.superLottoLabel + "\n1 2 3 4 5 6 \n" + special.get(0) + " ",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
