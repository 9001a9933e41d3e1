/*
 * Manages the app's one SQLite file, data.sqlite: it copies a bundled copy from assets when the
 * file is absent, shares one writable connection through SQLiteOpenHelper, and runs VACUUM and
 * version upgrades on it. copyDatabaseFromAssets has to run before getDatabase, because the open
 * helper creates an empty file when none exists and the copy then finds that file and skips.
 */
package app.norrelia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Passed to the open helper; raising it above the version stored in the file makes
     * SQLiteOpenHelper call onUpgrade on the next open.
     */
    public static int DB_VERSION = 2;
    /**
     * One connection shared by every caller of getDatabase; it is replaced only when null or
     * closed.
     */
    private static SQLiteDatabase database;

    /**
     * Name match ignores case, so asking for NAME among columns id and name gives 1; no match
     * returns 0, the same as the first column, and only an exception gives -1.
     */
    public static int getColumnIndex(Cursor cursor, String column) {
        try {
            int columnIndex = 0;
            String[] columnNames = cursor.getColumnNames();
            for (int i = 0; i < columnNames.length; i++) {
                String columnName = columnNames[i];
                if (columnName.equalsIgnoreCase(column)) {
                    columnIndex = i;
                    break;
                }
            }
            return columnIndex;
        } catch (Exception ex) {
            return -1;
        }
    }

    public static SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            String database_name = "data.sqlite";
            database = new DatabaseHelper(context, database_name, null, DB_VERSION).getWritableDatabase();
        }
        return database;
    }

    public static void copyDatabaseFromAssets(String packageName, Context context) {
        String DB_PATH = context.getDatabasePath("data.sqlite").getParent() + "/";
        String DB_NAME = "data.sqlite";
        boolean dbexist = (new File(DB_PATH + DB_NAME)).exists();
        if (dbexist == false) {
            File fdir = new File(DB_PATH);
            // mkdir creates only the last directory level.
            if (!fdir.exists()) {
                fdir.mkdir();
            }
            try (InputStream is = context.getAssets().open(DB_NAME);
                 OutputStream os = new FileOutputStream(DB_PATH + DB_NAME)) {
                byte[] buffer = new byte[1024];
                int length;
                while((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A partial file would count as copied on every later start.
                new File(DB_PATH + DB_NAME).delete();
            }
        }
        // Opens the file directly instead of through getDatabase, prints the first column of the
        // first row of AppConfig.winSuperTable, then closes the cursor and this connection. If the
        // copy failed and the file was deleted, this open throws to the caller.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String query =  "select * from " + AppConfig.winSuperTable;
        Cursor cursorReal = db.rawQuery(query, null);
        if (cursorReal.getCount() > 0) {
            cursorReal.moveToFirst();
            try {
                int maxRecords = cursorReal.getInt(0);
                System.out.println(cursorReal.getInt(0));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        cursorReal.close();
        db.close();
    }

    public static void vacuumDatabase(Context context) {
        try {
            SQLiteDatabase sys_db = DatabaseHelper.getDatabase(context);
            sys_db.execSQL("VACUUM");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("MyDBHelper", ex.getMessage());
        }
    }

    /**
     * Creates no tables, so the schema comes only from the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            db.beginTransaction();
            boolean success = false;
            String sSQL;
            // Only an oldVersion of 99 or 98 runs statements and marks success; for any other
            // value endTransaction rolls back with nothing changed.
            switch (oldVersion) {
                case 99:
                    sSQL = "ALTER TABLE t1 ADD COLUMN reminder integer DEFAULT 0";
                    db.execSQL(sSQL);
                    sSQL = "ALTER TABLE t1 ADD COLUMN type VARCHAR";
                    db.execSQL(sSQL);
                    success = true;
                    break;
                case 98:
                    sSQL = "CREATE TABLE sys_data (sys_id TEXT, sys_value TEXT, update_time TEXT)";
                    db.execSQL(sSQL);
                    success = true;
                    break;
            }
            if (success) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        } else {
            this.onCreate(db);
        }
    }
}
