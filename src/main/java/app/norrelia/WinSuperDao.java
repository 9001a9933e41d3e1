/*
 * Every read goes through query, which turns cursor rows into NumberStats in the order the SQL
 * asks for, and every write goes through save's update-or-insert. The table name comes from
 * AppConfig.winSuperTable. Range and neighbour queries compare cth as text, which gives draw order
 * only because all draw numbers share one width.
 */
package app.norrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the win_super table as NumberStats, one field a column. Draw numbers have one
 * width, so they sort as strings.
 */
public class WinSuperDao {
    /**
     * query reads columns by position, so this order must match its indexes: 0 is cth, 1 is edate,
     * 2 to 7 are r1 to r6, 8 is sn and 9 is update_time.
     */
    private static final String[] COLUMNS = {"cth", "edate", "r1", "r2", "r3", "r4", "r5", "r6", "sn", "update_time"};
    private final Context context;

    public WinSuperDao(Context context) {
        this.context = context;
    }

    private List<NumberStats> query(String where, String[] args, String orderBy, String limit) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor cursor = db.query(AppConfig.winSuperTable, COLUMNS, where, args, null, null, orderBy, limit);
        // The result is an empty list, never null, when nothing matches.
        List<NumberStats> list = new ArrayList<NumberStats>();
        try {
            while (cursor.moveToNext()) {
                NumberStats stats = new NumberStats();
                stats.setCth(cursor.getString(0));
                stats.setEdate(cursor.getString(1));
                stats.setR1(cursor.getInt(2));
                stats.setR2(cursor.getInt(3));
                stats.setR3(cursor.getInt(4));
                stats.setR4(cursor.getInt(5));
                stats.setR5(cursor.getInt(6));
                stats.setR6(cursor.getInt(7));
                stats.setSn(cursor.getInt(8));
                stats.setUpdateTime(cursor.getString(9));
                list.add(stats);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<NumberStats> listAll() {
        return query(null, null, "cth", null);
    }

    /**
     * The newest n draws, newest first.
     */
    public List<NumberStats> listRecent(int n) {
        // String.valueOf(n) becomes the SQL LIMIT, so n of 5 on a table of 3 rows gives all 3.
        return query(null, null, "cth DESC", String.valueOf(n));
    }

    /**
     * cth and every later draw, oldest first.
     */
    public List<NumberStats> listFrom(String cth) {
        return query("cth >= ?", new String[]{cth}, "cth", null);
    }

    /**
     * The draws from one number to another, both included, oldest first.
     */
    public List<NumberStats> listBetween(String from, String to) {
        return query("cth >= ? AND cth <= ?", new String[]{from, to}, "cth", null);
    }

    public NumberStats findByCth(String cth) {
        List<NumberStats> list = query("cth = ?", new String[]{cth}, null, null);
        // Returns null when no draw has this number.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * The draw n-1 rows before cth, so that it and cth span n draws, or the oldest draw when fewer
     * exist.
     */
    public String findPreviousCth(String cth, int n) {
        // The limit text offset,count skips n-1 rows, counting down from cth, and takes one. With
        // n of 30 and cth 115000097, it skips 115000097 down to 115000069 and returns 115000068,
        // so the two ends span 30 draws. With n of 1 it returns cth itself when that row is
        // stored.
        List<NumberStats> list = query("cth <= ?", new String[]{cth}, "cth DESC", (n - 1) + ",1");
        if (list.size() == 0) {
            // When the offset runs past the end, this falls back to the oldest row. An empty table
            // leads to the empty string below.
            list = query(null, null, "cth", "1");
        }
        return list.size() > 0 ? list.get(0).getCth() : "";
    }

    /**
     * Updates the row with this cth, or inserts one when there is none.
     */
    public void save(NumberStats stats) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        ContentValues values = new ContentValues();
        values.put("cth", stats.getCth());
        values.put("edate", stats.getEdate());
        values.put("r1", stats.getR1());
        values.put("r2", stats.getR2());
        values.put("r3", stats.getR3());
        values.put("r4", stats.getR4());
        values.put("r5", stats.getR5());
        values.put("r6", stats.getR6());
        values.put("sn", stats.getSn());
        values.put("update_time", stats.getUpdateTime());
        // Zero rows updated means this cth is new, so it is inserted; a stored draw is overwritten
        // whole.
        if (db.update(AppConfig.winSuperTable, values, "cth = ?", new String[]{stats.getCth()}) == 0) {
            db.insert(AppConfig.winSuperTable, null, values);
        }
    }

    public void deleteByCth(String cth) {
        DatabaseHelper.getDatabase(context).delete(AppConfig.winSuperTable, "cth = ?", new String[]{cth});
    }
}
