/*
 * Maps rows of sys_data to DrawInfo objects and back, one row per sys_id, through the database
 * that DatabaseHelper hands out for the stored context. Other code uses it as a key-value store
 * for settings such as the language and the ad options.
 */
package app.norrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the sys_data table (sys_id, sys_value, update_time) as DrawInfo records: code,
 * period and date.
 */
public class SysDataDao {
    private final Context context;

    public SysDataDao(Context context) {
        this.context = context;
    }

    /**
     * Returns null when no row has this sys_id.
     */
    public DrawInfo findById(String id) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        // The column order here fixes the indexes read below: 0 is the code, 1 the period and 2
        // the date.
        Cursor cursor = db.query("sys_data", new String[]{"sys_id", "sys_value", "update_time"},
                "sys_id = ?", new String[]{id}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DrawInfo info = new DrawInfo();
            info.setCode(cursor.getString(0));
            info.setPeriod(cursor.getString(1));
            info.setDate(cursor.getString(2));
            return info;
        } finally {
            cursor.close();
        }
    }

    /**
     * Updates the row with this sys_id, or inserts one when there is none.
     */
    public void save(DrawInfo info) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        ContentValues values = new ContentValues();
        values.put("sys_id", info.getCode());
        values.put("sys_value", info.getPeriod());
        values.put("update_time", info.getDate());
        // update returns the number of rows changed. Zero means no row has this sys_id yet, so the
        // values are inserted instead, keeping one row per id.
        if (db.update("sys_data", values, "sys_id = ?", new String[]{info.getCode()}) == 0) {
            db.insert("sys_data", null, values);
        }
    }
}
