package app.norrelia;

import android.util.Log;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Fetches draws for a type code and writes each one not yet stored under "win_super", keyed by
 * draw number. All state is static and shared across calls.
 */
public class LotterySync {
    private static com.google.firebase.database.b_2 database;
    public static String lastDate = "";
    private static data.DataListener listener;
    private static List<Draw> extraDraws;
    /**
     * Holds the draw numbers found in the snapshot or written in this pass. It is cleared on each
     * snapshot, so a key is written at most once per pass.
     */
    private static Hashtable syncedKeys = new Hashtable();
    private static List<Draw> draws;


    public static boolean lacksSyncFlag(com.google.firebase.database.a_2 snapshot) {
        snapshot.e();
        try {
            if (snapshot.i("a")) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
        }
        return true;
    }

    /**
     * "L1" and "P1" keep whatever draws the previous call left. "U1" and "AD" use their own
     * fetchers. "A1" and any unknown code use fetchRecentDraws. A null type throws at hashCode.
     */
    public static void loadDraws(String type) {
        lastDate = "";
        // 65535 is the largest char value and matches no case, so an unknown code falls through to
        // the default branch.
        char branch = 65535;
        switch (type.hashCode()) {
            case 2064:
                if (type.equals("A1")) {
                    branch = 4;
                    break;
                }
                break;
            case 2083:
                if (type.equals("AD")) {
                    branch = 3;
                    break;
                }
                break;
            case 2405:
                if (type.equals("L1")) {
                    branch = 0;
                    break;
                }
                break;
            case 2529:
                if (type.equals("P1")) {
                    branch = 1;
                    break;
                }
                break;
            case 2684:
                if (type.equals("U1")) {
                    branch = 2;
                    break;
                }
                break;
        }
        switch (branch) {
            case 0:
            case 1:
                break;
            case 2:
                draws = LotteryScraper.fetchDrawFromLottos();
                break;
            case 3:
                draws = LotteryScraper.fetchLatestDraw();
                break;
            default:
                draws = LotteryScraper.fetchRecentDraws();
                break;
        }
        if (draws != null && draws.size() >= 1) {
            // Sorts on the drawNumber string, so the highest number ends up last and supplies
            // lastDate. The order is numeric only when all numbers have the same length; "9" sorts
            // after "10".
            Collections.sort(draws);
            int idx = draws.size() - 1;
            String today = AdHelper.getTodayDate("-");
            lastDate = draws.get(idx).drawDate;
            if (lastDate.equalsIgnoreCase(today)) {
            }
        }
        if (com.google.firebase.database.c_2.b() != null) {
            com.google.firebase.database.c_2.b().g();
            com.google.firebase.database.c_2.b().h();
        }
        // Sync runs even when the fetch failed. Then draws is null or stale, and only the keys
        // from the snapshot are collected.
        syncToFirebase();
    }

    public static void syncToFirebase() {
        database = com.google.firebase.database.c_2.b().e("win_super");

        listener = database.f("edate").e(AppConfig.pageLimit).b(new data.DataListener() {
            @Override
            public void onCancelled(data.DataError error) {
            }

            @Override
            public void onDataChange(com.google.firebase.database.a_2 snapshot) {
                try {
                    syncedKeys.clear();
                    for (com.google.firebase.database.a_2 item : snapshot.c()) {
                        if (lacksSyncFlag(item)) {
                            continue;
                        }
                        database.j(item.e()).m();
                    }
                    // Collects the draw numbers already present remotely, so only new draws are
                    // written below. Null rows are skipped.
                    for (com.google.firebase.database.a_2 item : snapshot.c()) {
                        Draw row = AdHelper.readCthRecord(item);
                        if (row != null && !syncedKeys.containsKey(row.drawNumber)) {
                            syncedKeys.put(row.drawNumber, "");
                        }
                    }

                    if (draws != null) {
                        for (int j = 0; j < draws.size(); j++) {
                            Draw d = draws.get(j);
                            if (!syncedKeys.containsKey(d.drawNumber)) {
                                SavedDraw record = new SavedDraw();
                                record.drawNumber = d.drawNumber;
                                int num1 = d.drawOrder[0];
                                int num2 = d.drawOrder[1];
                                int num3 = d.drawOrder[2];
                                int num4 = d.drawOrder[3];
                                int num5 = d.drawOrder[4];
                                int num6 = d.drawOrder[5];
                                String nowDate = AdHelper.getNowDateTime("-");
                                record.fill(d.drawNumber, d.drawDate, num1, num2, num3, num4, num5, num6, d.specialNumber, nowDate);

                                database.j(record.drawNumber).n(record);
                                syncedKeys.put(record.drawNumber, "");
                            }
                        }
                    }

                    if (extraDraws != null) {
                        for (int i = 0; i < extraDraws.size(); i++) {
                            Draw d = extraDraws.get(i);
                            if (!syncedKeys.containsKey(d.drawNumber)) {
                                SavedDraw record = new SavedDraw();
                                record.drawNumber = d.drawNumber;
                                int num1 = d.drawOrder[0];
                                int num2 = d.drawOrder[1];
                                int num3 = d.drawOrder[2];
                                int num4 = d.drawOrder[3];
                                int num5 = d.drawOrder[4];
                                int num6 = d.drawOrder[5];
                                String nowDate2 = AdHelper.getNowDateTime("-");
                                record.fill(d.drawNumber, d.drawDate, num1, num2, num3, num4, num5, num6, d.specialNumber, nowDate2);

                                database.j(record.drawNumber).n(record);
                                syncedKeys.put(record.drawNumber, "");
                            }
                        }
                    }

                    Log.d("syncFirebase:sync", String.valueOf(snapshot.d()));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (listener != null) {
                        database.f("edate").e(AppConfig.pageLimit).g(listener);
                    }
                }
            }
        });
    }

}
