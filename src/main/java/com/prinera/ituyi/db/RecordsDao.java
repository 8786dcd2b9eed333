/*
 * Stores search keywords per user in one SQLite table and reads back the newest ones. Each
 * RecordsDao is bound to one user name at construction, and every query and delete filters on that
 * name. addRecords and deleteUsernameAllRecords call the optional NotifyDataChanged callback after
 * writing.
 */
package com.prinera.ituyi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史, kept on the device in SQLite, one list per user name. The newest record comes first and
 * a record searched again moves to the front.
 */
public class RecordsDao {

    private static final String DB_NAME = "records.db";
    private static final String TABLE = "records";

    private final RecordsOpenHelper helper;
    private final String username;
    private NotifyDataChanged notifyDataChanged;

    public RecordsDao(Context context, String username) {
        // Takes the application context, so the helper does not keep a passed Activity alive.
        this.helper = new RecordsOpenHelper(context.getApplicationContext());
        this.username = username;
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    public void removeNotifyDataChanged() {
        notifyDataChanged = null;
    }

    /**
     * 添加搜索记录
     */
    public synchronized void addRecords(String record) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting any earlier row with the same keyword before inserting gives it a new, highest
        // _id. Example: history [b, a]; adding a deletes the old a row and inserts a new one,
        // giving [a, b], with no duplicate.
        db.delete(TABLE, "username = ? AND keyword = ?", new String[]{username, record});
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("keyword", record);
        db.insert(TABLE, null, values);
        notifyChanged();
    }

    /**
     * 获取最近的搜索记录
     *
     * @param length 最多条数
     */
    public synchronized List<String> getRecordsByNumber(int length) {
        List<String> records = new ArrayList<>();
        // Rows come newest first by _id, and the limit caps the count, so a length of 0 gives an
        // empty list.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"keyword"},
                "username = ?", new String[]{username}, null, null, "_id DESC", String.valueOf(length));
        try {
            while (cursor.moveToNext()) {
                records.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return records;
    }

    /**
     * 清空当前用户的搜索记录
     */
    public synchronized void deleteUsernameAllRecords() {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
        notifyChanged();
    }

    public synchronized void closeDatabase() {
        helper.close();
    }

    private void notifyChanged() {
        // The callback may be null, as removeNotifyDataChanged sets it, and then writes happen
        // silently.
        if (notifyDataChanged != null) {
            notifyDataChanged.notifyDataChanged();
        }
    }

    /**
     * Called on the thread that did the write, while the DAO's lock is still held.
     */
    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    private static class RecordsOpenHelper extends SQLiteOpenHelper {

        RecordsOpenHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT never reuses ids, so ordering by _id DESC matches insertion order even
            // after deletes.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "username TEXT NOT NULL, keyword TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
