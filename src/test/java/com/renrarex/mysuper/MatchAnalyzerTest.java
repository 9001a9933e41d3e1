/*
 * Calls MatchAnalyzer's static methods directly. countMatches runs on hand-built Draw pairs, while
 * buildCandidates, buildFrequencyList and fillMatchViews run on eight known draws written to the
 * local table. Each expected figure is worked out from the DRAWS table, so changing one draw
 * changes several asserts. AppConfig.debugMode and withSpecialNumber are flipped mid-test to
 * switch whether special numbers join the counts.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import app.norrelia.AdSettings;
import app.norrelia.AppConfig;
import app.norrelia.Draw;
import app.norrelia.LocaleStrings;
import app.norrelia.MatchAnalyzer;
import app.norrelia.NumberStats;
import app.norrelia.ShowCounts;
import app.norrelia.WinSuperDao;

public class MatchAnalyzerTest extends AppTestBase {

    // Draws 115000001..115000008 on the Mondays and Thursdays from 2026-01-05: r1..r6, then sn.
    private static final int[][] DRAWS = {
            {22, 1, 21, 2, 20, 3, 5}, {26, 7, 25, 8, 24, 23, 5}, {31, 7, 30, 8, 9, 10, 5}, {37, 32, 36, 33, 35, 34, 3},
            {18, 13, 17, 14, 16, 15, 1}, {6, 1, 5, 2, 4, 3, 1}, {12, 7, 11, 8, 10, 9, 2}, {24, 19, 23, 20, 22, 21, 4}};
    /**
     * DATES[i] is the date of DRAWS[i], so both arrays must stay the same length.
     */
    private static final String[] DATES = {"2026-01-05", "2026-01-08", "2026-01-12", "2026-01-15", "2026-01-19",
            "2026-01-22", "2026-01-26", "2026-01-29"};

    /**
     * Empties the local draw table, writes the eight known draws and returns a started
     * HistoryActivity, which serves as the Activity argument for the analyzer calls.
     */
    private Activity knownDraws() {
        copyDatabase();
        WinSuperDao dao = new WinSuperDao(context);
        for (NumberStats stats : dao.listAll()) {
            dao.deleteByCth(stats.getCth());
        }
        for (int i = 0; i < DRAWS.length; i++) {
            NumberStats stats = new NumberStats();
            // Periods are built by appending i + 1 to a fixed prefix, which keeps them nine digits
            // long only for up to nine draws.
            stats.setCth("11500000" + (i + 1));
            stats.setEdate(DATES[i]);
            int[] r = DRAWS[i];
            stats.setR1(r[0]);
            stats.setR2(r[1]);
            stats.setR3(r[2]);
            stats.setR4(r[3]);
            stats.setR5(r[4]);
            stats.setR6(r[5]);
            stats.setSn(r[6]);
            dao.save(stats);
        }
        return start(HistoryActivity.class);
    }

    /**
     * Puts the six numbers into slots 0 to 5 in the order given, and the special number both into
     * slot 6 and into specialNumber.
     */
    private static Draw draw(int special, int... numbers) {
        Draw draw = new Draw();
        System.arraycopy(numbers, 0, draw.sortedNumbers, 0, 6);
        draw.sortedNumbers[6] = special;
        draw.specialNumber = special;
        return draw;
    }

    @Test
    public void countMatchesCountsSharedNumbersAndTheSpecialNumberByMode() {
        Draw a = draw(7, 6, 1, 5, 2, 4, 3);
        Draw b = draw(2, 9, 4, 8, 5, 7, 6);
        Draw c = draw(7, 9, 4, 8, 5, 7, 6);
        Hashtable shared = new Hashtable();
        // a holds 1 to 6 with special 7, and b holds 4 to 9 with special 2, so the six-number sets
        // share 4, 5 and 6, and those become the keys of shared. c repeats b's numbers with
        // special 7, and the matching special lifts it to 4. A null second draw counts 0.
        assertEquals(3, MatchAnalyzer.countMatches(a, b, shared));
        assertEquals(Set.of(4, 5, 6), shared.keySet());
        assertEquals(4, MatchAnalyzer.countMatches(a, c, new Hashtable()));
        assertEquals(0, MatchAnalyzer.countMatches(a, null, new Hashtable()));

        // Without the special-number rule all seven slots merge, special numbers included.
        AppConfig.debugMode = true;
        assertEquals(7, AppConfig.matchedNumberCount());
        assertEquals(5, MatchAnalyzer.countMatches(a, b, new Hashtable()));
        assertEquals(4, MatchAnalyzer.countMatches(a, c, new Hashtable()));
        AppConfig.debugMode = false;
        // With withSpecialNumber off, a against b again gives five.
        AppConfig.withSpecialNumber = false;
        assertEquals(5, MatchAnalyzer.countMatches(a, b, new Hashtable()));
    }

    @Test
    public void buildCandidatesKeepsRunsReachingTheTotalEachWithItsFollower() {
        Activity activity = knownDraws();
        List<AdSettings> runs = new ArrayList<>();
        // The latest run is 115000006..07; only 01..02 (3 + 2 matches) reaches 5.
        MatchAnalyzer.buildCandidates(activity, "115000001", "115000007", "115000009", 2, 5, true, runs);
        // The single run gives three entries: its two pairs and the follower pair.
        assertEquals(3, runs.size());
        assertEquals("115000001/115000006/3", runs.get(0).firstCth + "/" + runs.get(0).secondCth + "/" + runs.get(0).matchCount);
        assertEquals(Set.of(1, 2, 3), runs.get(0).firstShared.keySet());
        assertEquals("115000002/115000007/2", runs.get(1).firstCth + "/" + runs.get(1).secondCth + "/" + runs.get(1).matchCount);
        // The follower pairs the draws that came after each run, 115000003 and 115000008, and
        // carries the run total 3 + 2 = 5. Its number arrays hold the sorted six, the special in
        // slot 6 and a 0 in slot 7.
        AdSettings follower = runs.get(2);
        assertEquals("115000003/115000008/2026-01-29", follower.firstCth + "/" + follower.secondCth + "/" + follower.secondDate);
        assertArrayEquals(new int[]{7, 8, 9, 10, 30, 31, 5, 0}, follower.firstNumbers);
        assertArrayEquals(new int[]{19, 20, 21, 22, 23, 24, 4, 0}, follower.secondNumbers);
        assertEquals(5, follower.firstSpecial);
        assertEquals(4, follower.secondSpecial);
        assertEquals(5, follower.matchCount);
        assertTrue(follower.hasFollower);

        // 02..03 totals 4 but 115000002 shares nothing with 115000006.
        MatchAnalyzer.buildCandidates(activity, "115000001", "115000007", "115000009", 2, 4, true, runs);
        assertEquals(3, runs.size());
        MatchAnalyzer.buildCandidates(activity, "115000001", "115000007", "115000009", 2, 4, false, runs);
        // With the flag false, the 02..03 run is kept too. It adds its two pairs and the follower
        // 115000004/115000008 with total 4.
        assertEquals(6, runs.size());
        assertEquals("115000004/115000008/4", runs.get(5).firstCth + "/" + runs.get(5).secondCth + "/" + runs.get(5).matchCount);
        // The same runs list is passed to every call, and its size drops from 6 to 0 here, so each
        // call starts from an empty list.
        MatchAnalyzer.buildCandidates(activity, "115000001", "115000007", "115000009", 2, 6, false, runs);
        assertEquals(0, runs.size());

        new WinSuperDao(context).deleteByCth("115000008");
        // With 115000008 deleted, the follower's second side falls back to the given next period
        // 115000009, with no date, zeroed numbers and hasFollower false.
        MatchAnalyzer.buildCandidates(activity, "115000001", "115000007", "115000009", 2, 5, true, runs);
        follower = runs.get(2);
        assertEquals("115000003/115000009/", follower.firstCth + "/" + follower.secondCth + "/" + follower.secondDate);
        assertFalse(follower.hasFollower);
        assertEquals(5, follower.secondSpecial);
        assertEquals(0, follower.secondNumbers[0]);
    }

    @Test
    public void buildFrequencyListCountsTheRangeLeastFirstKeepingNumberOrderOnTies() {
        Activity activity = knownDraws();
        List<ShowCounts> counts = new ArrayList<>();
        // Range 02 to 04 covers three draws, with specials counted. 7 and 8 appear in 02 and 03,
        // and 5 is the special of both, so those three reach 2, while 3 counts once as the special
        // of 04. All 38 numbers are listed, least first, with ties kept in number order.
        MatchAnalyzer.buildFrequencyList(activity, "115000002", "115000004", 3, counts);
        StringBuilder text = new StringBuilder();
        for (ShowCounts count : counts) {
            text.append(count.number).append(':').append(count.times).append(' ');
        }
        assertEquals("1:0 2:0 4:0 6:0 11:0 12:0 13:0 14:0 15:0 16:0 17:0 18:0 19:0 20:0 21:0 22:0 27:0 28:0 29:0 38:0 "
                + "3:1 9:1 10:1 23:1 24:1 25:1 26:1 30:1 31:1 32:1 33:1 34:1 35:1 36:1 37:1 5:2 7:2 8:2 ", text.toString());
    }

    @Test
    public void fillMatchViewsCountsTheLastDrawsOfTheRange() {
        Activity activity = knownDraws();
        TextView[] views = new TextView[6];
        for (int i = 0; i < 6; i++) {
            views[i] = new TextView(activity);
        }
        // The last 7 draws up to 115000008 are 02 to 08, seven slots each, so each split totals
        // 49: odd 26 and even 23, and the four ranges 23, 10, 9 and 7.
        MatchAnalyzer.fillMatchViews(activity, "115000002", "115000008", 7, views[0], views[1], views[2], views[3], views[4], views[5]);

        String times = " " + LocaleStrings.timesLabel + ")\n";
        assertEquals("115000009" + LocaleStrings.analysisLabel + "\n\n" + LocaleStrings.countLastNDrawTitle + " (N=7)\n"
                + LocaleStrings.fromLabel + " 115000002 (2026-01-08)\n" + LocaleStrings.toLabel + " 115000008 (2026-01-29)\n",
                views[0].getText().toString());
        // The singles in views[1] include specials. 01 appears in 06 and as the special of 05 and
        // 06, and 05 appears in 06 and as the special of 02 and 03, so each reaches 3 alongside 07
        // and 08.
        assertTrue(views[1].getText().toString().startsWith(LocaleStrings.countLastNDrawLabel
                + "\n01 05 07 08 (3" + times + "02 03 04 09 10 23 24 (2" + times));
        assertTrue(views[1].getText().toString().endsWith("\n27 28 29 38 (0" + times));
        assertEquals(LocaleStrings.countOddEvenTitle + "\n" + LocaleStrings.oddLabel + " (26" + times
                + LocaleStrings.evenLabel + " (23" + times, views[2].getText().toString());
        assertEquals(LocaleStrings.countNumberRangeTitle + "\n01~10 (23" + times + "11~20 (10" + times
                + "21~30 (9" + times + "31~38 (7" + times, views[4].getText().toString());
        // By default views[5] leaves specials out. 07 and 08 are together in 02, 03 and 07, so
        // three times, and each triple from 07 to 10 appears twice, in 03 and 07.
        assertEquals(LocaleStrings.countPairNumberTitle + "\n07 (3" + times + "08 (3" + times + "\n07 08 (3" + times
                + "\n07 08 09 (2" + times + "07 08 10 (2" + times + "07 09 10 (2" + times + "08 09 10 (2" + times + "\n",
                views[5].getText().toString());

        // Counted with the special numbers, 01 and 05 join the most repeated singles.
        AppConfig.debugMode = true;
        MatchAnalyzer.fillMatchViews(activity, "115000002", "115000008", 7, views[0], views[1], views[2], views[3], views[4], views[5]);
        assertTrue(views[5].getText().toString().startsWith(LocaleStrings.countPairNumberTitle
                + "\n01 (3" + times + "05 (3" + times + "07 (3" + times + "08 (3" + times));

        // Near the oldest draw the views count the draws the range holds.
        MatchAnalyzer.fillMatchViews(activity, "115000001", "115000002", 7, views[0], views[1], views[2], views[3], views[4], views[5]);
        assertTrue(views[0].getText().toString().contains(LocaleStrings.countLastNDrawTitle + " (N=2)\n"));
        assertEquals(LocaleStrings.countOddEvenTitle + "\n" + LocaleStrings.oddLabel + " (8" + times
                + LocaleStrings.evenLabel + " (6" + times, views[2].getText().toString());

        // A window with no odd number and two empty ranges counts them as 0.
        NumberStats even = new NumberStats();
        even.setCth("115000009");
        even.setEdate("2026-02-02");
        even.setR1(2);
        even.setR2(4);
        even.setR3(6);
        even.setR4(8);
        even.setR5(10);
        even.setR6(12);
        even.setSn(14);
        new WinSuperDao(context).save(even);
        // The all-even draw, numbers 2 to 12 plus special 14, puts five into 01~10 and two into
        // 11~20.
        MatchAnalyzer.fillMatchViews(activity, "115000009", "115000009", 1, views[0], views[1], views[2], views[3], views[4], views[5]);
        assertEquals(LocaleStrings.countOddEvenTitle + "\n" + LocaleStrings.oddLabel + " (0" + times
                + LocaleStrings.evenLabel + " (7" + times, views[2].getText().toString());
        assertEquals(LocaleStrings.countNumberRangeTitle + "\n01~10 (5" + times + "11~20 (2" + times
                + "21~30 (0" + times + "31~38 (0" + times, views[4].getText().toString());
    }
}
