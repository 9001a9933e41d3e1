/*
 * Drives the main screen under Robolectric over the bundled database copy, the Firebase database
 * and small served pages. The tests check start-up language and the draw list, the two-way sync of
 * draws and settings with the remote win_super and sys_data nodes, the store version prompt, the
 * message extra, back handling, navigation, the scheduled crawl and timer cleanup on teardown.
 * Each test sets its stored rows, remote values or AppConfig statics before calling start, because
 * the activity reads them as it is created. It then waits on the inherited sync or polling helpers
 * before asserting.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import app.norrelia.AppConfig;
import app.norrelia.DrawInfo;
import app.norrelia.LocaleStrings;
import app.norrelia.LottoConfig;
import app.norrelia.NumberStats;
import app.norrelia.SysDataDao;
import app.norrelia.WinSuperDao;

public class MainActivityTest extends AppTestBase {

    /**
     * Reads the text of a TextView found under a row or window; a view of another kind under that
     * id makes the cast throw ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Stores one sys-data setting by reusing DrawInfo, with the key in code, the value in period
     * and a fixed date. The activity reads these rows while it starts, so call this before start.
     */
    private void saveSysData(String id, String value) {
        DrawInfo info = new DrawInfo();
        info.setCode(id);
        info.setPeriod(value);
        info.setDate("2026-01-01 00:00:00");
        new SysDataDao(context).save(info);
    }

    /**
     * Builds one remote win_super record as a map holding cth, edate, r1 to r6 from the first six
     * entries of numbers, then sn and update_time. The numbers array must hold at least six values
     * or the loop throws.
     */
    private static Map<String, Object> draw(String cth, String edate, int[] numbers, int sn, String updateTime) {
        Map<String, Object> record = new HashMap<>();
        record.put("cth", cth);
        record.put("edate", edate);
        for (int i = 0; i < 6; i++) {
            record.put("r" + (i + 1), numbers[i]);
        }
        record.put("sn", sn);
        record.put("update_time", updateTime);
        return record;
    }

    @Test
    public void startAppliesSavedLanguageAndListsNewestStoredDraw() {
        copyDatabase();
        // An ENG language row switches the action bar, title and button texts to the English
        // strings checked below.
        saveSysData("LANG_ID", "ENG");
        MainActivity main = start(MainActivity.class);

        assertEquals("Super Lotto", main.getSupportActionBar().getTitle());
        assertEquals(LocaleStrings.mainScreenTitle, text(main.getWindow().getDecorView(), R.id.textViewTitle));
        assertEquals(LocaleStrings.pastNumbersHeader, text(main.getWindow().getDecorView(), R.id.btnHistory));
        assertEquals(LocaleStrings.appHelpHeader, text(main.getWindow().getDecorView(), R.id.btnAbout));
        // The gold-date row is written only on Sundays, so both checks compare against today's
        // weekday instead of a fixed answer.
        boolean sunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        assertEquals(sunday, new SysDataDao(context).findById("GOLD_SUNDAY") != null);
        assertEquals(sunday, !app.norrelia.GoldDateHelper.getGoldDate(new SysDataDao(context)).equals(""));

        ListView list = main.findViewById(R.id.list_view_main);
        // Only the newest stored draw, 115000098, is listed. Its six numbers are shown ascending,
        // and sn has its own cell.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(LocaleStrings.periodHeader + " 115000098", text(row, R.id.cth));
        assertEquals("2026-12-07 Mon.", text(row, R.id.edate));
        String[] sorted = {"3", "5", "14", "29", "32", "34"};
        int[] ids = {R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5, R.id.s6};
        for (int i = 0; i < 6; i++) {
            assertEquals(sorted[i], text(row, ids[i]));
        }
        assertEquals("6", text(row, R.id.sn));

        // Menu item 1 is setup and carries an icon; item 2 is the gold screen.
        Menu menu = shadowOf(main).getOptionsMenu();
        assertEquals(LocaleStrings.setupLabel, menu.findItem(1).getTitle());
        assertEquals(LocaleStrings.goldLabel, menu.findItem(2).getTitle());
        assertNotNull(menu.findItem(1).getIcon());
    }

    @Test
    public void signInSyncsRemoteDrawsAndSettings() throws Exception {
        loadRemoteData();
        Map<String, Object> delay = new HashMap<>();
        delay.put("sys_id", "adview_delay");
        delay.put("sys_value", "1234");
        delay.put("update_time", "2026-12-15 08:00:00");
        // A remote adview_delay setting of 1234 must end up in AppConfig.adRefreshMillis once the
        // sync has run.
        FirebaseDatabase.getInstance().getReference("sys_data/adview_delay").setValue(delay);
        MainActivity main = start(MainActivity.class);
        // The sync runs after start, so the local table and the list are only read once it has
        // finished.
        waitForSync();

        WinSuperDao local = new WinSuperDao(context);
        // listRecent(1) returns the newest period, so 115000100 from the remote data is now on
        // top, and 115000099 has been stored too.
        assertEquals("115000100", local.listRecent(1).get(0).getCth());
        assertNotNull(local.findByCth("115000099"));
        assertEquals(1234, AppConfig.adRefreshMillis);
        ListView list = main.findViewById(R.id.list_view_main);
        assertEquals(LocaleStrings.periodHeader + " 115000100", text(list.getAdapter().getView(0, null, list), R.id.cth));
    }

    @Test
    public void syncCreatesUpdatesOnNewTimeAndDeletesMissingRows() throws Exception {
        copyDatabase();
        // The stored 115000097 row is read first so that its update_time can be sent back
        // unchanged.
        NumberStats kept = new WinSuperDao(context).findByCth("115000097");
        // Three remote records drive three outcomes. 115000098 gets a new update_time and is
        // overwritten. 115000097 keeps its stored update_time, so its local numbers stay even
        // though the remote r1 is 1. 115000101 is new and is inserted.
        FirebaseDatabase.getInstance().getReference("win_super/115000098").setValue(draw("115000098", "2026-12-07", new int[]{1, 2, 3, 4, 5, 6}, 7, "2026-12-08 10:00:00"));
        FirebaseDatabase.getInstance().getReference("win_super/115000097").setValue(draw("115000097", "2026-12-03", new int[]{1, 2, 3, 4, 5, 6}, 7, kept.getUpdateTime()));
        FirebaseDatabase.getInstance().getReference("win_super/115000101").setValue(draw("115000101", "2026-12-17", new int[]{9, 8, 7, 6, 5, 4}, 3, "2026-12-17 21:30:00"));
        start(MainActivity.class);
        waitForSync();

        WinSuperDao local = new WinSuperDao(context);
        List<String> labels = new ArrayList<>();
        for (NumberStats stats : local.listAll()) {
            labels.add(stats.getCth());
        }
        // Every local draw absent from the remote node is deleted, leaving only the three periods
        // sent, oldest first.
        assertEquals(List.of("115000097", "115000098", "115000101"), labels);
        assertEquals(1, local.findByCth("115000098").getR1());
        assertEquals("2026-12-08 10:00:00", local.findByCth("115000098").getUpdateTime());
        assertEquals(kept.getR1(), local.findByCth("115000097").getR1());
        assertEquals(9, local.findByCth("115000101").getR1());
        assertEquals(3, local.findByCth("115000101").getSn());
    }

    @Test
    public void newerStoreVersionOpensUpdateDialogWhoseOkOpensTheStore() throws Exception {
        // The served store page lists 9.9.9, and the dialog must name it beside the installed
        // 1.0.0.
        AppConfig.playStoreUrl = serve("/store", "<html><body><div>Version</div><div>9.9.9</div></body></html>");
        MainActivity main = start(MainActivity.class);
        // The version check finishes off the main thread, so the test polls until a dialog exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("1.0.0") && message.contains("9.9.9"));
        // The positive button must start an ACTION_VIEW intent on the same store URL.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppConfig.playStoreUrl, store.getDataString());
    }

    @Test
    public void sameStoreVersionShowsNoDialog() throws Exception {
        AppConfig.playStoreUrl = serve("/store", "<html><body><div>1.0.0</div></body></html>");
        start(MainActivity.class);
        // With equal versions nothing signals that the check is done, so the test sleeps and
        // drains the main looper before checking that no dialog appeared.
        Thread.sleep(500);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void messageExtraShowsToastAndDialog() {
        // The msg extra is shown twice: once as a toast prefixed by the information label and a
        // colon, and once as the message of a dialog.
        Intent intent = new Intent(context, MainActivity.class).putExtra("msg", "Draw results are in");
        start(MainActivity.class, intent);
        assertEquals(LocaleStrings.informationLabel + ":Draw results are in", ShadowToast.getTextOfLatestToast());
        assertEquals("Draw results are in", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void firstBackPressAsksToPressAgain() {
        MainActivity main = start(MainActivity.class);
        // The first back press is consumed, since onKeyDown returns true. It shows the press-again
        // toast and leaves the activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(LocaleStrings.pressAgainToExitMessage, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void buttonsAndMenuOpenTheScreens() {
        MainActivity main = start(MainActivity.class);
        // buttons and screens are parallel arrays, so clicking button i must start screen i.
        int[] buttons = {R.id.btnHistory, R.id.btnMatch, R.id.btnWeb, R.id.btnLeast, R.id.btnRandom, R.id.btnAnalysis, R.id.btnAbout};
        Class<?>[] screens = {HistoryActivity.class, MatchActivity.class, WebActivity.class, LeastActivity.class,
                RandomActivity.class, AnalysisActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Only the random screen is checked for a LottoConfig extra: main numbers 1 to 38
            // picking 6, plus one extra number from 1 to 8.
            if (screens[i] == RandomActivity.class) {
                LottoConfig lotto = (LottoConfig) opened.getSerializableExtra("lotto");
                assertEquals(1, lotto.minNumber);
                assertEquals(38, lotto.maxNumber);
                assertEquals(6, lotto.pickCount);
                assertEquals(8, lotto.extraMaxNumber);
                assertEquals(1, lotto.extraPickCount);
            }
        }
        // Menu ids 1 and 2 must start the system and gold screens.
        shadowOf(main).clickMenuItem(1);
        assertEquals(SystemActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(2);
        assertEquals(GoldActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scheduledCrawlWritesNewDrawsToRemote() throws Exception {
        copyDatabase();
        // Setting is_crawler to true is what lets this run crawl; crawlStaysOffWithoutTheFlag
        // repeats the same set-up without it.
        saveSysData("is_crawler", "true");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The page holds draw 115000101 with its date, then its numbers in drawn order, then in
        // ascending order, each group ending with the special number 3.
        String page = "<html><body><p>銷售總額115000101 2026-12-17(四)落球順序：5 12 33 8 21 17 3大小順序：5 8 12 17 21 33 3$</p></body></html>";
        String path = "/list_" + year + "_all.html";
        // The crawler is given only the served base address; the page itself sits at the list path
        // for the current year.
        AppConfig.encryptedSetting11 = serve(path, page).replace(path, "");
        // The day and evening gates are set to pass now.
        AppConfig.timeZoneId = TimeZone.getDefault().getID();
        // Calendar counts Sunday as 1, so subtracting 1 gives today's weekday counted from Sunday
        // as 0.
        AppConfig.firstDrawWeekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        AppConfig.crawlStartHour = 0;
        AppConfig.crawlStartMinute = 0;
        AppConfig.crawlEndHour = 23;
        AppConfig.crawlEndMinute = 59;
        MainActivity main = start(MainActivity.class);
        // The resume time is moved two minutes back and resumeCount is set the same way in both
        // crawl tests, so the flag is the only difference between them.
        main.lastResumeTime.add(Calendar.MINUTE, -2);
        AppConfig.resumeCount = 10 + AppConfig.crawlResumeDigit - 1;
        resume(main);
        // The crawler writes to the remote node asynchronously, so the poll waits for the cth
        // child and not just for the node.
        waitFor(() -> remote("win_super/115000101") != null && remote("win_super/115000101").hasChild("cth"));

        assertEquals("2026-12-17", remote("win_super/115000101/edate").getValue());
        // r1 is 5, the first ball in drawn order, and not 3, the smallest; the remote values come
        // back as longs.
        assertEquals(5L, remote("win_super/115000101/r1").getValue());
        assertEquals(3L, remote("win_super/115000101/sn").getValue());
        // The written draw comes back into the local table through the sync.
        WinSuperDao local = new WinSuperDao(context);
        // The read-back keeps the drawn order as well: 5 12 33 8 21 17 with special 3.
        waitFor(() -> local.findByCth("115000101") != null);
        NumberStats synced = local.findByCth("115000101");
        assertEquals(List.of(5, 12, 33, 8, 21, 17, 3), List.of(synced.getR1(), synced.getR2(), synced.getR3(),
                synced.getR4(), synced.getR5(), synced.getR6(), synced.getSn()));
    }

    @Test
    public void crawlStaysOffWithoutTheFlag() throws Exception {
        copyDatabase();
        AppConfig.timeZoneId = TimeZone.getDefault().getID();
        AppConfig.firstDrawWeekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        AppConfig.crawlStartHour = 0;
        AppConfig.crawlEndHour = 23;
        AppConfig.crawlEndMinute = 59;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String path = "/list_" + year + "_all.html";
        AppConfig.encryptedSetting11 = serve(path, "<p>銷售總額115000101 2026-12-17(四)落球順序：5 12 33 8 21 17 3大小順序：5 8 12 17 21 33 3$</p>").replace(path, "");
        MainActivity main = start(MainActivity.class);
        main.lastResumeTime.add(Calendar.MINUTE, -2);
        AppConfig.resumeCount = 10 + AppConfig.crawlResumeDigit - 1;
        resume(main);
        // Nothing signals that no crawl ran, so the test sleeps and drains the looper before
        // checking that the remote node is still empty.
        Thread.sleep(500);
        idle();
        assertNull(remote("win_super").getValue());
    }

    @Test
    public void leavingAScreenCancelsItsDelayedEvents() throws Exception {
        copyDatabase();
        // Every screen gets the same LottoConfig extra, since some of them read it on create.
        for (Class<? extends Activity> type : List.of(MainActivity.class, AboutActivity.class, AnalysisActivity.class,
                FirebaseActivity.class, GoldActivity.class, HistoryActivity.class, LeastActivity.class, MatchActivity.class,
                PrivacyActivity.class, RandomActivity.class, SystemActivity.class, WebActivity.class)) {
            Intent intent = new Intent(context, type).putExtra("lotto",
                    new LottoConfig(AppConfig.powerTag, LocaleStrings.superLottoLabel, 1, 38, 6, 6, 1, 8, 1, 1, false, 7));
            // Each screen runs through set-up, pause, stop and destroy before its timers are
            // inspected.
            Activity screen = Robolectric.buildActivity(type, intent).setup().pause().stop().destroy().get();
            // Every non-null Timer field is probed by scheduling a task. java.util.Timer throws
            // IllegalStateException once it is cancelled, so if scheduling succeeds the timer was
            // left running and the assert fails with the screen and field name.
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (field.getType() == Timer.class && field.get(screen) != null) {
                    Timer timer = (Timer) field.get(screen);
                    assertThrows(type.getSimpleName() + "." + field.getName(), IllegalStateException.class,
                            () -> timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                }
                            }, 60000));
                }
            }
        }
    }
}
