/*
 * Keeps a gold expiry date as yyyy-MM-dd text in the GOLD_DATE record and the last Sunday grant in
 * GOLD_SUNDAY. addGoldDays extends the expiry from the later of the stored date and now,
 * grantSundayGold adds AppConfig.weekLength days at most once per Sunday, and isGoldValid treats
 * the expiry as lasting to 23:59:59 of its day.
 */
package app.norrelia;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class GoldDateHelper {

    public static String goldDateKey = "GOLD_DATE";
    public static String goldSundayKey = "GOLD_SUNDAY";

    public static void addGoldDays(SysDataDao sysDao, int days) {
        try {
            Date baseDate = new Date();
            DrawInfo sysDraw = sysDao.findById(goldDateKey);
            if (sysDraw != null) {
                // Stored text that does not parse gives null, so the next line throws and nothing
                // is saved.
                baseDate = AdHelper.parseDate(sysDraw.getPeriod(), AdHelper.datePattern);
                Date nowTime = new Date();
                // An expired date is extended from today instead
                if (baseDate.getTime() < nowTime.getTime()) {
                    baseDate = nowTime;
                }
            } else {
                sysDraw = new DrawInfo();
                sysDraw.setCode(goldDateKey);
            }
            // An expiry three days ahead plus 7 gives ten days ahead; one two days past plus 7
            // gives seven days from today.
            baseDate = AdHelper.addDays(baseDate, days);
            sysDraw.setPeriod(AdHelper.formatDate(baseDate, AdHelper.datePattern));
            sysDraw.setDate(AdHelper.getNowDateTime("-"));
            sysDao.save(sysDraw);
        } catch (Exception ex) {
            Log.d("mydebug", ex.getMessage());
        }
    }

    public static void grantSundayGold(SysDataDao dao) {
        try {
            Date today = new Date();
            String todayDate = AdHelper.formatDate(today, AdHelper.datePattern);
            int dow = AdHelper.getDayOfWeek(today.getTime());
            // Runs only when getDayOfWeek returns 0, which is Sunday.
            if (dow != 0) {
                return;
            }
            boolean issueGold = false;
            DrawInfo sysRec = dao.findById(goldSundayKey);
            if (sysRec != null) {
                Date parsedDate = AdHelper.parseDate(sysRec.getPeriod(), AdHelper.datePattern);
                String lastGoldDate = AdHelper.formatDate(parsedDate, AdHelper.datePattern);
                // Zero-padded strings compare in date order, so a grant stamped on an earlier date
                // allows a new one and a grant stamped today blocks a second one that day.
                if (lastGoldDate.compareTo(todayDate) < 0) {
                    issueGold = true;
                }
            } else {
                issueGold = true;
                sysRec = new DrawInfo();
                sysRec.setCode(goldSundayKey);
            }
            if (issueGold == false) {
                return;
            }
            // addGoldDays catches its own errors, so the grant date is stamped even if the
            // extension was not saved.
            addGoldDays(dao, AppConfig.weekLength);
            sysRec.setPeriod(todayDate);
            sysRec.setDate(AdHelper.getNowDateTime("-"));
            dao.save(sysRec);
        } catch (Exception ex) {
            Log.d("mydebug", ex.getMessage());
        }
    }

    public static boolean isGoldValid(SysDataDao dao) {
        try {
            DrawInfo sysRec = dao.findById(goldDateKey);
            if (sysRec == null) {
                return false;
            }
            Date baseDate = AdHelper.parseDate(sysRec.getPeriod(), AdHelper.datePattern);
            if (baseDate == null) {
                return false;
            }
            Calendar baseDateCal = Calendar.getInstance();
            baseDateCal.setTime(baseDate);
            baseDateCal.set(Calendar.HOUR_OF_DAY, 23);
            baseDateCal.set(Calendar.MINUTE, 59);
            baseDateCal.set(Calendar.SECOND, 59);
            Date trialGoodEnd = baseDateCal.getTime();
            Calendar nowTime = Calendar.getInstance();
            Date nowDate = nowTime.getTime();
            // Stays zero or more until 23:59:59 of the expiry day, so an expiry of today still
            // returns true at 23:00.
            long diff = baseDateCal.getTimeInMillis() - nowTime.getTimeInMillis();
            long diffDays = diff / (24 * 60 * 60 * 1000);
            long diffHours = diff / (60 * 60 * 1000);
            long diffMinutes = diff / (60 * 1000);
            long diffSeconds = diff / 1000;
            if (diff >= 0) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Returns the stored text as is without parsing it; empty when there is no record.
     */
    public static String getGoldDate(SysDataDao dao) {
        try {
            String baseDate = "";
            DrawInfo sysRec = dao.findById(goldDateKey);
            if (sysRec != null) {
                baseDate = sysRec.getPeriod();
            }
            return baseDate;
        } catch (Exception ex) {
            Log.d("mydebug", ex.getMessage());
            return "";
        }
    }
}
