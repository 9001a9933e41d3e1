/*
 * Checks AdHelper's standalone helpers one group at a time: dates and weekdays, the stored
 * language and its codes, the counters and allow list that gate ads, reading remote records, text
 * extraction from pages, the ad delay setting and MD5 hex. saveSysData writes a row straight
 * through SysDataDao, so a case can set a stored value and hand the same DAO to AdHelper.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.norrelia.AdHelper;
import app.norrelia.AppConfig;
import app.norrelia.Draw;
import app.norrelia.DrawInfo;
import app.norrelia.LocaleStrings;
import app.norrelia.SysDataDao;

public class AdHelperTest extends AppTestBase {

    private static Date date(String text) {
        return AdHelper.parseDate(text, "yyyy-MM-dd");
    }

    private static String plus(String text, int days) {
        return AdHelper.formatDate(AdHelper.addDays(date(text), days), "yyyy-MM-dd");
    }

    private SysDataDao saveSysData(String id, String value) {
        DrawInfo info = new DrawInfo();
        info.setCode(id);
        info.setPeriod(value);
        info.setDate("2026-12-01 08:00:00");
        SysDataDao dao = new SysDataDao(context);
        dao.save(info);
        return dao;
    }

    @Test
    public void datesParseFormatAndAddAcrossMonthAndYear() {
        // Adding days must roll over a month end, a year end going forwards, and the same year end
        // going backwards with a negative count.
        assertEquals("2026-02-01", plus("2026-01-30", 2));
        assertEquals("2027-01-01", plus("2026-12-31", 1));
        assertEquals("2026-12-31", plus("2027-01-01", -1));
        assertEquals("2026/12/07", AdHelper.formatDate(date("2026-12-07"), "yyyy/MM/dd"));
        // Text in another pattern gives null rather than a wrong date, and formatting null gives
        // null.
        assertNull(AdHelper.parseDate("07.12.2026", "yyyy-MM-dd"));
        assertNull(AdHelper.formatDate(null, "yyyy-MM-dd"));
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")), AdHelper.getTodayDate("/"));
    }

    @Test
    public void weekdaysCountFromSunday() {
        // Weekdays count from 0 for Sunday through 6 for Saturday, the numbering that AppConfig's
        // draw weekdays use.
        assertEquals(0, AdHelper.getDayOfWeek(date("2026-12-06").getTime()));
        assertEquals(1, AdHelper.getDayOfWeek(date("2026-12-07").getTime()));
        assertEquals(6, AdHelper.getDayOfWeek(date("2026-12-12").getTime()));
        LocaleStrings.applyLanguage("ENG");
        assertEquals(LocaleStrings.weekdayNames[4], AdHelper.getWeekdayNameFromDate("2026-12-10"));
        assertEquals("", AdHelper.getWeekdayNameFromDate("2026/12/10"));
    }

    @Test
    public void languageFallsBackToDefaultAndSavesIt() {
        copyDatabase();
        SysDataDao dao = new SysDataDao(context);
        // getLanguage answers ZHT here. saveLanguage then stores defaultLang under LANG_ID and
        // switches LocaleStrings to it, as the Japanese weekday name shows.
        assertEquals("ZHT", AdHelper.getLanguage(dao));
        AdHelper.defaultLang = "JP";
        assertTrue(AdHelper.saveLanguage(dao));
        assertEquals("JP", dao.findById("LANG_ID").getPeriod());
        assertEquals("日曜日", LocaleStrings.weekdayNames[0]);
        AdHelper.defaultLang = "ZHT";
        // Once a language is stored, it wins over a changed default. An empty stored value falls
        // back to the default again.
        assertEquals("JP", AdHelper.getLanguage(dao));
        saveSysData("LANG_ID", "");
        assertEquals("ZHT", AdHelper.getLanguage(dao));

        assertEquals("zt", AdHelper.langCode("ZHT"));
        assertEquals("zc", AdHelper.langCode("ZHC"));
        assertEquals("ja", AdHelper.langCode("JP"));
        assertEquals("en", AdHelper.langCode("ENG"));
        // Codes outside the four known ones map to zt, the same as ZHT, while null maps to an
        // empty string.
        assertEquals("zt", AdHelper.langCode("KR"));
        assertEquals("", AdHelper.langCode(null));
    }

    @Test
    public void adsStopAtEachLimitAndOutsideTheAllowList() {
        copyDatabase();
        HistoryActivity history = start(HistoryActivity.class);
        // The counters are public statics, reset here so that each check isolates one limit:
        // shown, loaded or closed reaching its AppConfig limit is enough on its own to stop ads.
        AdHelper.loadedCount = 0;
        assertTrue(AdHelper.shouldShowAd(history, null));
        AdHelper.shownCount = AppConfig.shownLimit;
        assertFalse(AdHelper.shouldShowAd(history, null));
        AdHelper.shownCount = 0;
        AdHelper.loadedCount = AppConfig.loadedLimit;
        assertFalse(AdHelper.shouldShowAd(history, null));
        AdHelper.loadedCount = 0;
        AdHelper.closedCount = AppConfig.closedLimit;
        assertFalse(AdHelper.shouldShowAd(history, null));
        AdHelper.closedCount = 0;

        // The allow list is trimmed per entry and empty entries are ignored, so this spaced,
        // comma-trailed value still admits HistoryActivity. A list naming only MainActivity shuts
        // it out.
        AdHelper.loadAdShowList(saveSysData("ad_show", " MainActivity , HistoryActivity,,"));
        assertTrue(AdHelper.shouldShowAd(history, null));
        AdHelper.loadAdShowList(saveSysData("ad_show", "MainActivity"));
        assertFalse(AdHelper.shouldShowAd(history, null));
    }

    @Test
    public void remoteRecordsReadIntoDrawAndSysData() {
        Map<String, Object> record = new HashMap<>();
        record.put("cth", "115000099");
        record.put("edate", "2026-12-10");
        int[] numbers = {7, 12, 33, 1, 25, 38};
        for (int i = 0; i < 6; i++) {
            record.put("r" + (i + 1), numbers[i]);
        }
        record.put("sn", 4);
        record.put("update_time", "2026-12-10 21:30:00");
        FirebaseDatabase.getInstance().getReference("win_super/115000099").setValue(record);
        Draw draw = AdHelper.readCthRecord(remote("win_super/115000099"));
        assertEquals("115000099", draw.drawNumber);
        assertEquals("2026-12-10", draw.drawDate);
        assertEquals("2026-12-10 21:30:00", draw.updateTime);
        assertEquals(4, draw.specialNumber);
        // drawOrder keeps the numbers as stored, not sorted, in an array of eight whose last two
        // slots stay zero.
        assertArrayEquals(new int[]{7, 12, 33, 1, 25, 38, 0, 0}, draw.drawOrder);
        record.remove("update_time");
        FirebaseDatabase.getInstance().getReference("win_super/115000100").setValue(record);
        // A record without update_time is rejected as a whole, giving null rather than a Draw with
        // missing fields; readSysData treats its records the same way.
        assertNull(AdHelper.readCthRecord(remote("win_super/115000100")));

        Map<String, Object> sys = new HashMap<>();
        sys.put("sys_id", "ad_show");
        sys.put("sys_value", "");
        sys.put("update_time", "2026-12-10 08:00:00");
        FirebaseDatabase.getInstance().getReference("sys_data/ad_show").setValue(sys);
        DrawInfo info = AdHelper.readSysData(remote("sys_data/ad_show"));
        assertEquals("ad_show", info.getCode());
        assertEquals("", info.getPeriod());
        assertEquals("2026-12-10 08:00:00", info.getDate());
        sys.remove("update_time");
        FirebaseDatabase.getInstance().getReference("sys_data/aes_unlock").setValue(sys);
        assertNull(AdHelper.readSysData(remote("sys_data/aes_unlock")));
    }

    @Test
    public void extractBetweenKeepsStartAndDropsEnd() {
        // The result starts at the first start marker, keeping it, and stops before the next end
        // marker after it, trimmed. The earlier end marker is ignored.
        assertEquals("<b>x", AdHelper.extractBetween("</b>a<b>x </b>y", "<b>", "</b>"));
        // A missing end marker, a missing start marker or null text all give an empty string.
        assertEquals("", AdHelper.extractBetween("a<b>x", "<b>", "</b>"));
        assertEquals("", AdHelper.extractBetween("a x</b>", "<b>", "</b>"));
        assertEquals("", AdHelper.extractBetween(null, "<b>", "</b>"));
    }

    @Test
    public void latestVersionIsTheLastShortVersionInTheBody() throws Exception {
        String page = "<html><head><title>9.9.8</title></head><body><div>1.2.3</div><p>2.0.4</p><div>1.10.0</div></body><p>9.9.9</p></html>";
        // Only the body counts, so the versions in the title and after the closing body tag are
        // ignored. 1.10.0 is passed over as not short, which leaves 2.0.4 as the last match.
        assertEquals("2.0.4", AdHelper.fetchLatestVersion(serve("/store", page)));
        // playStoreUrl points at a closed port here, so a failed fetch gives an empty string.
        assertEquals("", AdHelper.fetchLatestVersion(AppConfig.playStoreUrl));
    }

    @Test
    public void adViewDelayTakesOnlyNumbers() {
        copyDatabase();
        AdHelper.loadAdViewDelay(new SysDataDao(context));
        // Without an adview_delay row the default 30000 stays. A numeric value replaces it, and a
        // value with letters leaves the last good one, 45000, in place.
        assertEquals(30000, AppConfig.adRefreshMillis);
        AdHelper.loadAdViewDelay(saveSysData("adview_delay", "45000"));
        assertEquals(45000, AppConfig.adRefreshMillis);
        AdHelper.loadAdViewDelay(saveSysData("adview_delay", "45s"));
        assertEquals(45000, AppConfig.adRefreshMillis);
    }

    @Test
    public void md5HexIsZeroPaddedLowercase() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", AdHelper.md5Hex(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AdHelper.md5Hex("abc"));
        // Null input gives an empty string instead of a digest.
        assertEquals("", AdHelper.md5Hex(null));
    }
}
