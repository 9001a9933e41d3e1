/*
 * Static helpers, most of them around showing a banner ad and reading app settings. The static
 * counters, adShowKeys and lastCheckTime are shared process-wide: trackAdEvent updates them,
 * shouldShowAd decides from them, and hideAdView collapses the view once that check fails. The
 * loadXxx methods copy SysDataDao records into these fields and into AppConfig, so they need to
 * run before the ad checks they feed. Other helpers turn Firebase DataSnapshot children into
 * DrawInfo and Draw objects, format and parse dates, hash the device ID, and cut text out of
 * fetched pages.
 */
package app.norrelia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.renrarex.mysuper.R;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.appcompat.app.AppCompatActivity;

public class AdHelper {

    /**
     * Used when no LANG_ID record or an empty one exists; saveLanguage stores it and langCode maps
     * it, for example ZHT to zt.
     */
    public static String defaultLang = "ZHT";
    /**
     * Zero-padded year, month and day joined by hyphens, so string order matches date order;
     * grantSundayGold relies on that when it compares dates with compareTo.
     */
    public static String datePattern = "yyyy-MM-dd";
    /**
     * Cleared by the first shouldRefreshAd call, so lastCheckTime is moved back only once per
     * process.
     */
    public static boolean isFirstCheck = true;
    /**
     * Start of the current refresh span: shouldRefreshAd measures from it, and trackAdEvent resets
     * it to now whenever an event hides the view.
     */
    public static Calendar lastCheckTime = Calendar.getInstance();
    /**
     * Compared with the AppConfig limits in shouldShowAd; trackAdEvent raises loadedCount and
     * closedCount, while shownCount is only read here.
     */
    public static int shownCount = 0;
    public static int loadedCount = 0;
    public static int closedCount = 0;
    /**
     * Allow list of activity local class names filled by loadAdShowList; only the keys matter,
     * each value is an empty string, and an empty table lets every activity pass.
     */
    public static Hashtable adShowKeys = new Hashtable();
    public static String lineBreak = "<br>";

    public static int getDayOfWeek(long addedTime) {
        Date effectiveDate = new Date(addedTime);
        Calendar c = Calendar.getInstance();
        c.setTime(effectiveDate);
        int dayNumber = c.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives
        // 0 for Sunday to 6 for Saturday, the index into LocaleStrings.weekdayNames and the value
        // grantSundayGold compares with 0.
        dayNumber = dayNumber - 1;
        return dayNumber;
    }

    /**
     * A missing record or an empty period gives defaultLang, while an exception, such as a null
     * period reaching equals, gives an empty string.
     */
    public static String getLanguage(SysDataDao sysDataDao) {
        try {
            String langLocal = "";
            DrawInfo sysDraw = sysDataDao.findById("LANG_ID");
            if (sysDraw == null) {
                langLocal = "";
            } else {
                langLocal = sysDraw.getPeriod();
            }
            if (langLocal.equals("")) {
                langLocal = defaultLang;
            }
            return langLocal;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Formats through Android's DateFormat; a null date throws inside and the method returns null
     * instead of a string.
     */
    public static String formatDate(Date date, String pattern) {
        try {
            String todayAsString = DateFormat.format(pattern, date.getTime()).toString();
            return todayAsString;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true while all three counters are under their limits and, if the allow list is
     * non-empty, the activity's local class name is listed. It also returns true on exception.
     */
    public static boolean shouldShowAd(AppCompatActivity me, final AdView mAdView) {
        try {
            boolean mayShow = true;
            mayShow = mayShow && shownCount < AppConfig.shownLimit;
            mayShow = mayShow && loadedCount < AppConfig.loadedLimit;
            mayShow = mayShow && closedCount < AppConfig.closedLimit;
            // getLocalClassName is the activity class name relative to the app package, so ad_show
            // entries must be written in that form.
            String sourceName = me.getLocalClassName();
            // When an allow list is configured, only the listed activities show ads
            if (adShowKeys.size() != 0) {
                if (!adShowKeys.containsKey(sourceName)) {
                    mayShow = false;
                }
            }
            return mayShow;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Compares elapsed milliseconds against AppConfig.adRefreshMillis, which loadAdViewDelay sets from
     * the "adview_delay" record.
     */
    public static boolean shouldRefreshAd(AppCompatActivity me) {
        try {
            final AdView mAdView = (AdView) me.findViewById(R.id.adView);
            // On the first check, move the timer back so the ad may refresh right away
            if (AdHelper.isFirstCheck) {
                AdHelper.isFirstCheck = false;
                // With adRefreshMillis 30000 the timer moves back 30 seconds, so the first span is
                // already at least 30000 ms. Integer division means a value under 1000 moves it
                // back 0 seconds.
                int lastSkip = (-1 * (AppConfig.adRefreshMillis / 1000));
                AdHelper.lastCheckTime.add(Calendar.SECOND, lastSkip);
            }
            Calendar nowTime = Calendar.getInstance();
            // The span keeps growing until trackAdEvent resets lastCheckTime, so after the first
            // refresh every later call also returns true until an event with isVisible false
            // arrives.
            long timeSpan = nowTime.getTimeInMillis() - AdHelper.lastCheckTime.getTimeInMillis(); 
            if (timeSpan < AppConfig.adRefreshMillis) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Counts the event, collapses the view once shouldShowAd fails, restarts the refresh timer
     * when the view is being hidden, then sets visibility; event names other than onAdLoaded and
     * onAdClosed are only logged.
     */
    public static void trackAdEvent(AppCompatActivity me, boolean isVisible, String eventName) {
        try {
            final AdView mAdView = (AdView) me.findViewById(R.id.adView);
            switch (eventName) {
                case "onAdLoaded":
                    loadedCount++;
                    break;
                case "onAdClosed":
                    closedCount++;
                    break;
            }
            // The new count is checked right away, so the event that reaches a limit is the one
            // that collapses the view.
            if (shouldShowAd(me, mAdView) == false) {
                hideAdView(mAdView);
            }
            if (isVisible == false) {
                // The timer restarts only when the view is hidden, so the next refresh waits a
                // full adRefreshMillis from this moment.
                AdHelper.lastCheckTime = Calendar.getInstance();
            }
            Log.d("mydebug", eventName + " - " + String.valueOf(loadedCount));
            // This runs after hideAdView and replaces the GONE state set there, while the zero
            // height and the destroyed ad stay in place.
            mAdView.setVisibility(isVisible == true ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception ex) {
        }
    }

    /**
     * A child path with no data has a null value, so this marks fields absent from the snapshot.
     */
    public static boolean isNullValue(DataSnapshot item) {
        return (item.getValue() == null);
    }

    /**
     * Returns false for a null manager, for no active network or for a network that is not
     * connected; otherwise it logs the network's details and returns isAvailable.
     */
    public static boolean isNetworkAvailable(ConnectivityManager cm) {
        try {
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                    boolean available = ni.isAvailable();
                    Log.d("Global", "[目前連線方式]" + ni.getTypeName());
                    Log.d("Global", "[目前連線狀態]" + ni.getState());
                    Log.d("Global", "[目前網路是否可使用]" + ni.isAvailable());
                    Log.d("Global", "[網路是否已連接]" + ni.isConnected());
                    Log.d("Global", "[網路是否已連接 或 連線中]" + ni.isConnectedOrConnecting());
                    Log.d("Global", "[網路目前是否有問題 ]" + ni.isFailover());
                    Log.d("Global", "[網路目前是否在漫遊中]" + ni.isRoaming());
                    return available;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isTestDevice(Context ctx) {
        boolean result = false;
        try {
            String devHash = getDeviceHash(ctx);
            // Compares the upper-case MD5 hex of the Android ID with AppConfig.secretKeyHex,
            // ignoring case; any exception counts as a mismatch.
            if (devHash.equalsIgnoreCase(AppConfig.secretKeyHex)) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * Collapses the view to zero height, disables and hides it, then removes its children and
     * destroys the ad; a view with no layout params throws at the height step and is left as it
     * was.
     */
    public static void hideAdView(AdView mAdView) {
        try {
            ViewGroup.LayoutParams params = mAdView.getLayoutParams();
            params.height = 0;
            mAdView.setLayoutParams(params);
            mAdView.setEnabled(false);
            mAdView.setVisibility(View.GONE);
            mAdView.removeAllViews();
            mAdView.destroy();
        } catch (Exception ex) {
        }
    }

    public static String stripHtml(String html) {
        // Html.fromHtml parses the markup and toString keeps only the text, so tags are dropped
        // and entities are decoded.
        return Html.fromHtml(html).toString();
    }

    /**
     * Digests the bytes in the platform default charset and writes two lower-case hex digits per
     * byte, so a successful result has 32 characters.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md =
            MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] hash = md.digest();
            StringBuilder hex = new StringBuilder();
            for (int i=0; i<hash.length; i++) {
                // Bytes under 0x10 would give a single digit, so a leading zero is added: 0x0a
                // becomes 0a, not a.
                if ((0xFF & hash[i]) < 0x10)
                    hex.append("0" + Integer.toHexString((0xFF & hash[i])));
                else
                    hex.append(Integer.toHexString(0xFF & hash[i]));
            }
            return hex.toString();
        }
        catch(Exception ex) {
            return "";
        }
    }

    public static int randomInt(int min, int max){
        try {
            Random rand;
            int randomNum;
            long time = System.currentTimeMillis();
            rand = new Random();
            rand.setSeed(time);
            randomNum = rand.nextInt((max - min) + 1) + min;
            // This is the value returned: with min 1 and max 6, Math.random() times 6 plus 1
            // truncates to a whole number from 1 to 6 inclusive.
            randomNum = (int)(Math.random() * ((max - min) + 1) + min);
            return randomNum;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Creates or updates the LANG_ID record with defaultLang and the current time, then applies
     * that language; true only if every step finishes without an exception.
     */
    public static boolean saveLanguage(SysDataDao sysDataDao) {
        try {
            DrawInfo sysDraw = sysDataDao.findById("LANG_ID");
            if (sysDraw == null) {
                sysDraw = new DrawInfo();
                sysDraw.setCode("LANG_ID");
            }
            sysDraw.setPeriod(defaultLang);
            sysDraw.setDate(getNowDateTime("-"));
            sysDataDao.save(sysDraw);
            LocaleStrings.applyLanguage(defaultLang);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static void showDialog(AppCompatActivity mHost, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mHost);
        builder.setMessage(msg);
        // The listener is empty; the dialog closes on click by itself.
        builder.setPositiveButton(LocaleStrings.okLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    public static String getDeviceHash(Context mContext) {
        try {
            // Upper-cases md5Hex of the Android ID, the form isTestDevice compares.
            return md5Hex(AdHelper.getAndroidId(mContext)).toUpperCase();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * An existing key keeps its old value; the catch rethrows, so a null key or value, which
     * Hashtable rejects, reaches the caller.
     */
    public static void putIfAbsent(Hashtable table, String key, String value) {
        try {
            if (table.containsKey(key)) {
            } else {
                table.put(key, value);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * The int key is boxed to Integer; the first call stores 1 and each later call adds one, and
     * an existing value that is not an Integer throws ClassCastException.
     */
    public static void incrementCount(Hashtable table, int key) {
        if (table.containsKey(key)) {
            int baseValue = ((Integer) table.get(key)).intValue();
            table.put(key, baseValue + 1);
        } else {
            table.put(key, 1);
        }
    }

    /**
     * A missing key starts at value, otherwise value is added: 3 already stored plus 4 gives 7.
     */
    public static void addToCount(Hashtable table, String key, Integer value) {
        try {
            Integer result;
            if (table.containsKey(key)) {
                result = ((Integer) table.get(key)).intValue() + value;
                table.put(key, result);
            } else {
                table.put(key, value);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    public static Integer getInteger(DataSnapshot dataSnapshot, String path) {
        try {
            String keyValue = "";
            // An absent child becomes an empty string, which Integer.valueOf rejects, so absent
            // fields and values that are not whole numbers both give 0: "12" gives 12 and "1.5"
            // gives 0.
            keyValue = isNullValue(dataSnapshot.child(path)) ? "" : dataSnapshot.child(path).getValue().toString();
            return Integer.valueOf(keyValue);
        } catch (Exception ex) {
            return 0;
        }
    }

    public static String getString(DataSnapshot dataSnapshot, String path) {
        try {
            String keyValue = "";
            // A present value is turned into text with toString, so a number stored in the
            // database comes back as its digits.
            keyValue = isNullValue(dataSnapshot.child(path)) ? "" : dataSnapshot.child(path).getValue().toString();
            return keyValue;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Maps sys_id to code, sys_value to period and update_time to date; returns null when code or
     * date is empty, but an empty value is kept.
     */
    public static DrawInfo readSysData(DataSnapshot dataSnapshot) {
        try {
            DrawInfo sysData = new DrawInfo();
            sysData.code = getString(dataSnapshot, "sys_id");
            sysData.period = getString(dataSnapshot, "sys_value");
            sysData.date = getString(dataSnapshot, "update_time");
            if (sysData.code.equalsIgnoreCase("") || sysData.date.equalsIgnoreCase("")) {
                return null;
            }
            return sysData;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns null when cth, edate or update_time is empty, or when any read fails.
     */
    public static Draw readCthRecord(DataSnapshot dataSnapshot) {
        try {
            Draw rawRecord = new Draw();
            rawRecord.drawNumber = getString(dataSnapshot, "cth");
            // sn goes through getInteger, so a missing special number stores 0 and does not make
            // the record null.
            rawRecord.specialNumber = getInteger(dataSnapshot, "sn");
            rawRecord.drawDate = getString(dataSnapshot, "edate");
            rawRecord.updateTime = getString(dataSnapshot, "update_time");
            String keyValue = "";
            // Reads r1 to rN, where N is mainNumberCount(). drawOrder must have at least N
            // slots, or the exception makes the whole record null. A missing rK stores 0.
            for (int idx = 0; idx < AppConfig.mainNumberCount(); idx++) {
                keyValue = "r" + String.valueOf(idx + 1);
                rawRecord.drawOrder[idx] = getInteger(dataSnapshot, keyValue);
            }
            if (rawRecord.drawNumber.equalsIgnoreCase("") || rawRecord.drawDate.equalsIgnoreCase("") || rawRecord.updateTime.equalsIgnoreCase("")) {
                return null;
            }
            return rawRecord;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Null, blank or non-numeric input gives 0; a leading plus or minus sign is accepted.
     */
    public static Integer parseIntOrZero(String inputVal) {
        try {
            return Integer.valueOf(inputVal);
        } catch (Exception ex) {
            return 0;
        }
    }

    public static String getTodayDate(String separator) {
        Date todayDate = new Date();
        // The separator sits between year, month and day, so "/" gives yyyy/MM/dd; letters in the
        // separator would be read as pattern letters. Device default time zone and locale apply.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd");
        String dateString = formatter.format(todayDate);
        return dateString;
    }

    public static String getNowDateTime(String separator) {
        Date todayDate = new Date();
        // Adds a 24-hour time to getTodayDate's date; with "-" the date part matches datePattern,
        // which is how saveLanguage and GoldDateHelper stamp records.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd HH:mm:ss");
        String dateString = formatter.format(todayDate);
        return dateString;
    }

    public static String getAppVersionName(AppCompatActivity mActivity) {
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            String appVersionName = info.versionName;
            return appVersionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }

    public static String getWeekdayName(long addedTime) {
        int dayNumber = getDayOfWeek(addedTime);
        // weekdayNames needs seven entries from Sunday to Saturday, or the lookup throws.
        return LocaleStrings.weekdayNames[dayNumber];
    }

    /**
     * Parses only yyyy-MM-dd text; text that does not parse, or an index past the end of
     * weekdayNames, gives an empty string.
     */
    public static String getWeekdayNameFromDate(String dateString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date todayDate = sdf.parse(dateString);
            int dayNumber = getDayOfWeek(todayDate.getTime());
            return LocaleStrings.weekdayNames[dayNumber];
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * The argument is read as milliseconds since the epoch, as new Date(long) does.
     */
    public static final Date toDate(long sec) {
        return new Date(sec);
    }

    public static Date parseDate(String inputString, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over, for
            // example month 13 becomes January of the next year; a bad pattern or text gives null.
            SimpleDateFormat ft = new SimpleDateFormat(pattern);
            Date inputDate = ft.parse(inputString);
            return inputDate;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Replaces the allow list only when an ad_show record exists: the period is split on commas,
     * trimmed and empty items dropped, so " Main , ,Detail" yields Main and Detail. A null period
     * throws after clear, leaving the list empty.
     */
    public static void loadAdShowList(SysDataDao mSysDataDao) {
        try {
            DrawInfo adShowInfo = mSysDataDao.findById("ad_show");
            String adShowItems[];
            if (adShowInfo != null) {
                adShowKeys.clear();
                adShowItems = adShowInfo.period.split(",");
                for (int idx = 0; idx < adShowItems.length; idx++) {
                    String adKey = adShowItems[idx].trim();
                    if (!adKey.equals("")) {
                        putIfAbsent(adShowKeys, adKey, "");
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A missing or non-numeric value leaves AppConfig.adRefreshMillis unchanged.
     */
    public static void loadAdViewDelay(SysDataDao mSysDataDao) {
        try {
            DrawInfo delayInfo = mSysDataDao.findById("adview_delay");
            int delaySec = 0;
            if (delayInfo != null) {
                delaySec = Integer.valueOf(delayInfo.period).intValue();
                // The record's number goes into adRefreshMillis unscaled, so it is used as
                // milliseconds.
                AppConfig.adRefreshMillis = delaySec;
                Log.d("mydebug", String.valueOf(delaySec));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Copies the aes_unlock record's period into AppConfig.aesUnlockKey; with no record the
     * current value stays.
     */
    public static void loadAesUnlock(SysDataDao mSysDataDao) {
        try {
            DrawInfo unlockInfo = mSysDataDao.findById("aes_unlock");
            if (unlockInfo != null) {
                AppConfig.aesUnlockKey = unlockInfo.period;
            }
        } catch (Exception ex) {
        }
    }

    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding to DAY_OF_YEAR rolls over month and year ends, and a negative count goes back.
        cal.add(Calendar.DAY_OF_YEAR, days);
        return cal.getTime();
    }

    public static String getAndroidId(Context mContext) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
        }
        return androidId;
    }

    public static String langCode(String siteLang) {
        String langCode = "zt";
        try {
            // Unknown codes fall back to zt as for ZHT; a null siteLang makes the string switch
            // throw, which gives an empty string.
            switch (siteLang) {
                case "ZHT":
                    langCode = "zt";
                    break;
                case "ZHC":
                    langCode = "zc";
                    break;
                case "JP":
                    langCode = "ja";
                    break;
                case "ENG":
                    langCode = "en";
                    break;
                default:
                    langCode = "zt";
            }
        } catch (Exception ex) {
            langCode = "";
        }
        return langCode;
    }

    public static String translateText(String sourceText) {
        try {
            String result = "";
            String siteLang = defaultLang;
            String targetLang = langCode(siteLang);
            // sourceText must already be a URL with a query string, because only "&hl=" and the
            // short language code are appended.
            String baseUrl = sourceText + "&hl=" + targetLang;
            String returnLine = LotteryScraper.fetchPage(baseUrl, "utf-8");
            // Cuts from the div with the given jsname attribute to its first closing tag, then
            // stripHtml removes the remaining start tag and any inner markup.
            result = extractBetween(returnLine, "<div jsname=\"sngebd\">", "</div>");
            result = stripHtml(result).trim();
            return result;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * The result keeps startChar but not endChar, and endChar is searched for from startChar's
     * position: "a<b>x</b>" with "<b>" and "</b>" gives "<b>x". Either marker missing gives an
     * empty string.
     */
    public static String extractBetween(String originalString, String startChar, String endChar) {
        String result = "";
        try {
            String tempString = "";
            int idx1 = originalString.indexOf(startChar);
            if (idx1 >= 0) {
                tempString = originalString.substring(idx1);
                int idx2 = tempString.indexOf(endChar);
                if (idx2 >= 0) {
                    tempString = tempString.substring(0, tempString.indexOf(endChar)).trim();
                    result = tempString;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    public static String fetchLatestVersion(String sourceUrl) {
        try {
            String result = "";
            String returnPage = LotteryScraper.fetchPage(sourceUrl, "utf-8");
            String bodyStr = extractBetween(returnPage, "<body", "</body>");
            // Matches only versions with single-digit parts directly between ">" and "<", such as
            // ">1.2.3<"; a version like 1.10.0 does not match.
            String regEx0 = ">(\\d\\.\\d\\.\\d)<";
            Pattern pattern = Pattern.compile(regEx0, Pattern.CASE_INSENSITIVE + Pattern.MULTILINE);
            Matcher matcher = pattern.matcher(bodyStr);
            // Keep the last version number found in the page body
            while (matcher.find()) {
                result = matcher.group(1).trim();
            }
            if (result.length() > 10) {
                result = "";
            }
            return result;
        } catch (Exception ex) {
            return "";
        }
    }
}
