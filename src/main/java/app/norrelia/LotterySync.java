/*
 * Pushes scraped draws into the Firebase node win_super without writing a draw number twice in one
 * pass. loadDraws picks a scraper by type code, keeps the result in the static draws list, records
 * the date of the highest-numbered draw in lastDate, then restarts the database connection and
 * calls syncToFirebase. That method handles one snapshot of the newest pageLimit children: it
 * deletes children that carry an "a" child, collects the stored draw numbers, and writes a
 * SavedDraw for each fetched draw whose number is missing. All state is static and shared between
 * calls.
 */
package app.norrelia;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class LotterySync {
    private static DatabaseReference database;
    public static String lastDate = "";
    private static ValueEventListener listener;
    private static List<Draw> extraDraws;
    /**
     * Draw numbers already stored or written during the current snapshot; rebuilt from scratch on
     * each snapshot.
     */
    private static Hashtable syncedKeys = new Hashtable();
    /**
     * Result of the last fetch; "L1" and "P1" calls reuse it, and the listener reads it when the
     * snapshot arrives.
     */
    private static List<Draw> draws;


    /**
     * Returns false only when the child has an "a" sub-node; an exception while checking yields
     * true, so that child is kept.
     */
    public static boolean lacksSyncFlag(DataSnapshot snapshot) {
        snapshot.getKey();
        try {
            if (snapshot.hasChild("a")) {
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
     * fetchers. "A1" and any unknown code use fetchRecentDraws. A null type throws at the switch.
     */
    public static void loadDraws(String type) {
        lastDate = "";
        switch (type) {
            case "L1":
            case "P1":
                break;
            case "U1":
                draws = LotteryScraper.fetchDrawFromLottos();
                break;
            case "AD":
                draws = LotteryScraper.fetchLatestDraw();
                break;
            default:
                draws = LotteryScraper.fetchRecentDraws();
                break;
        }
        if (draws != null && draws.size() >= 1) {
            // Sorting by drawNumber text puts the highest number last, so lastDate takes that
            // draw's date; a null or empty list leaves lastDate empty.
            Collections.sort(draws);
            int idx = draws.size() - 1;
            String today = AdHelper.getTodayDate("-");
            lastDate = draws.get(idx).drawDate;
            if (lastDate.equalsIgnoreCase(today)) {
            }
        }
        // Going offline and back online restarts the connection before the listener is attached.
        if (FirebaseDatabase.getInstance() != null) {
            FirebaseDatabase.getInstance().goOffline();
            FirebaseDatabase.getInstance().goOnline();
        }
        syncToFirebase();
    }

    public static void syncToFirebase() {
        database = FirebaseDatabase.getInstance().getReference("win_super");

        // Orders children by edate and keeps the last pageLimit, so only the newest stored draws
        // enter syncedKeys; a fetched draw stored outside that window is written again, replacing
        // the record under the same key.
        listener = database.orderByChild("edate").limitToLast(AppConfig.pageLimit).addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    syncedKeys.clear();
                    for (DataSnapshot item : snapshot.getChildren()) {
                        // Children with an "a" sub-node are removed; all others are kept.
                        if (lacksSyncFlag(item)) {
                            continue;
                        }
                        database.child(item.getKey()).removeValue();
                    }
                    for (DataSnapshot item : snapshot.getChildren()) {
                        // Rows that readCthRecord returns as null add no key.
                        Draw row = AdHelper.readCthRecord(item);
                        if (row != null && !syncedKeys.containsKey(row.drawNumber)) {
                            syncedKeys.put(row.drawNumber, "");
                        }
                    }

                    if (draws != null) {
                        for (int j = 0; j < draws.size(); j++) {
                            Draw d = draws.get(j);
                            // Only missing numbers are written; adding the key right after
                            // setValue stops a repeated number later in the list from being
                            // written twice.
                            if (!syncedKeys.containsKey(d.drawNumber)) {
                                SavedDraw record = new SavedDraw();
                                record.drawNumber = d.drawNumber;
                                // Only the first six drop-order values are stored, as r1 to r6;
                                // drawOrder has eight slots, so these reads stay in bounds.
                                int num1 = d.drawOrder[0];
                                int num2 = d.drawOrder[1];
                                int num3 = d.drawOrder[2];
                                int num4 = d.drawOrder[3];
                                int num5 = d.drawOrder[4];
                                int num6 = d.drawOrder[5];
                                String nowDate = AdHelper.getNowDateTime("-");
                                record.fill(d.drawNumber, d.drawDate, num1, num2, num3, num4, num5, num6, d.specialNumber, nowDate);

                                // The child key is the draw number, so writing an existing number
                                // replaces that record.
                                database.child(record.drawNumber).setValue(record);
                                syncedKeys.put(record.drawNumber, "");
                            }
                        }
                    }

                    // Extra draws follow the same rules after the fetched ones, so a number
                    // present in both lists is written from draws.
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

                                database.child(record.drawNumber).setValue(record);
                                syncedKeys.put(record.drawNumber, "");
                            }
                        }
                    }

                    Log.d("syncFirebase:sync", String.valueOf(snapshot.getChildrenCount()));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when processing throws, asking an equivalent query to remove the
                    // listener so that later changes do not rerun the sync.
                    if (listener != null) {
                        database.orderByChild("edate").limitToLast(AppConfig.pageLimit).removeEventListener(listener);
                    }
                }
            }
        });
    }

}
