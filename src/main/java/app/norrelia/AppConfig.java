/*
 * Holds the app's settings as public static fields that any class reads and may overwrite at run
 * time, so a change made in one place is seen everywhere, and the tests snapshot and restore them
 * around each case. Most values are plain numbers and names. The methods derive counts from the
 * draw flags and compute the draw number that follows a given one: from the win_super table when
 * it already holds a later row, otherwise from the calendar of draw weekdays.
 */
package app.norrelia;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Static settings read across the app. Super Lotto draws six numbers from 1..maxNumber plus a
 * special number from 1..maxSpecialNumber, on Monday and Thursday evening, Taipei time.
 */
public class AppConfig {

    // A draw's six numbers plus the special number.
    public static int numbersPerDraw = 7;
    public static boolean withSpecialNumber = true;
    public static boolean debugMode = false;
    public static int maxNumber = 38;
    public static int maxSpecialNumber = 8;
    public static int weekLength = 7;

    // Draws offered without gold, with gold, and synced (also offered in Analysis with gold).
    public static int digitCount = 10;
    public static int retryCount = 100;
    public static int maxRecords = 200;
    public static int pageSize = 50;
    // Remote records read per crawl; AboutActivity swaps in fetchLimit for its own crawls.
    public static int pageLimit = retryCount;
    public static int fetchLimit = maxRecords;

    // Ad refresh delay in milliseconds, reloaded from the "adview_delay" record.
    public static int adRefreshMillis = 30000;
    public static int shownLimit = 5;
    public static int loadedLimit = 30;
    public static int closedLimit = 5;

    public static String timeZoneId = "Asia/Taipei";
    public static String dateFormat = "yyyy-MM-dd";
    // Draw weekdays, 0 being Sunday: Monday and Thursday.
    public static int firstDrawWeekday = 1;
    public static int secondDrawWeekday = 4;
    // The crawler runs between these two evening times after the 20:30 draw.
    public static int crawlStartHour = 21;
    public static int crawlStartMinute = 0;
    public static int crawlEndHour = 21;
    public static int crawlEndMinute = 30;
    // Counts resumes; the crawler checks on the resumes whose count ends in crawlResumeDigit.
    public static int resumeCount = 0;
    public static int crawlResumeDigit = 1;

    public static String winSuperTable = "win_super";
    public static String contentTag = "app_content";
    public static String powerTag = "SUPER";
    public static String aesUnlockKey = "";
    public static boolean enabledFlag = false;
    public static boolean testMode = true;

    // Page addresses; a run may point them at this machine.
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.renrarex.mysuper";
    public static String blogUrl = "https://www.blogger.com/";
    // Opens PrivacyActivity through its VIEW intent filter.
    public static String appPageUrl = "mysuper://privacy";

    // Kept hidden by the product and not part of this source.
    public static String encryptedSetting1;
    public static String encryptedSetting2;
    public static String encryptedSetting3;
    public static String encryptedSetting4;
    public static String encryptedSetting5;
    public static String encryptedSetting6;
    public static String encryptedSetting7;
    public static String encryptedSetting8;
    public static String encryptedSetting9;
    public static String encryptedSetting10;
    public static String encryptedSetting11;
    public static String encryptedSetting12;
    public static String encryptedSetting13;
    public static String encryptedDialogPassword;
    public static String secretKeyHex;

    public static int mainNumberCount() {
        return 6;
    }

    public static int numbersPerDraw() {
        return numbersPerDraw;
    }

    /**
     * 6 while the special number is scored apart (see MatchAnalyzer.countMatches), else 7.
     */
    public static int matchedNumberCount() {
        return (withSpecialNumber && !debugMode) ? mainNumberCount() : numbersPerDraw;
    }

    /**
     * The draw number after cth, drawn on date: the next stored draw's number when the table has
     * one; otherwise cth plus one at the same width, unless the next draw day falls in a later
     * year, which starts again at ROC year + 000001. It returns "" when cth or date can't be read.
     */
    public static String computeNextNumber(WinSuperDao dao, String cth, String date) {
        try {
            // listFrom includes cth itself, so the loop skips rows that are not strictly greater.
            // Rows come oldest first, so the first hit is the nearest later draw. With 115000097
            // and 115000098 stored, cth 115000097 returns 115000098 without reading date.
            List<NumberStats> later = dao.listFrom(cth);
            for (NumberStats stats : later) {
                if (stats.getCth().compareTo(cth) > 0) {
                    return stats.getCth();
                }
            }
            Calendar day = Calendar.getInstance();
            // A date that this pattern cannot parse makes parse throw, and the catch turns that
            // into an empty result.
            day.setTime(new SimpleDateFormat(dateFormat).parse(date));
            int year = day.get(Calendar.YEAR);
            // Calendar counts Sunday as 1, so subtracting 1 matches the 0-for-Sunday weekday
            // fields. The loop adds a day before its first test, so the given date is never its
            // own next draw day: from a Monday it stops on the Thursday, and from a Thursday on
            // the next Monday.
            do {
                day.add(Calendar.DATE, 1);
            } while (day.get(Calendar.DAY_OF_WEEK) - 1 != firstDrawWeekday && day.get(Calendar.DAY_OF_WEEK) - 1 != secondDrawWeekday);
            if (day.get(Calendar.YEAR) > year) {
                return String.format("%d%06d", day.get(Calendar.YEAR) - 1911, 1);
            }
            // In the same year the result is cth plus one, zero-padded to cth's width, so
            // 115000097 becomes 115000098. A cth that is not a number makes parseLong throw, and
            // the method returns an empty string.
            return String.format("%0" + cth.length() + "d", Long.parseLong(cth) + 1);
        } catch (Exception ex) {
            return "";
        }
    }
}
