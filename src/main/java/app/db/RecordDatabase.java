/*
 * Keeps short text histories in record.db, one table per tableName chosen by the caller, through a
 * single shared RecordDatabase. saveRecord trims a text and inserts it. findRecords returns up to
 * ten distinct texts, optionally filtered by a substring, and deleteRecord empties a table. Each
 * operation gets its handle from openDatabase and logs failures instead of throwing them.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elvelin.framework.db.columns.RecordEntity;
import com.elvelin.framework.boot.App;

import app.util.LogUtil;
import app.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordDatabase {

    public final String tag = RecordDatabase.class.getSimpleName();
    public RecordDbHelper dbHelper;
    public static volatile RecordDatabase instance;

    public RecordDatabase() {
        dbHelper = new RecordDbHelper(App.getInstance().getApplicationContext(), "record.db", null, PackageUtil.getAppVersionCode());
    }

    /**
     * The whole body runs under the RecordDatabase class lock. The nested block takes the same
     * lock again, which Java allows because the lock is reentrant. A store is built only while
     * instance is null.
     */
    public static RecordDatabase getInstance() {
        synchronized (RecordDatabase.class) {
            if (instance == null) {
                synchronized (RecordDatabase.class) {
                    instance = instance == null ? new RecordDatabase() : instance;
                }
            }
            return instance;
        }
    }

    public final RecordEntity readRecord(Cursor cursor) {
        RecordEntity item = new RecordEntity();
        item.record = cursor.getString(cursor.getColumnIndex("record"));
        return item;
    }

    /**
     * Empties the whole named table, which must already exist, such as one of those created by
     * RecordDbHelper.
     */
    public void deleteRecord(String tableName) {
        try {
            SQLiteDatabase db = openDatabase();
            db.delete(tableName, null, null);
        } catch (Exception e) {
            LogUtil.logError(tag, "deleteRecord>>" + e.toString());
            e.printStackTrace();
        }
    }

    public List<RecordEntity> findRecords(String tableName, String recordKeyWord) {
        List<RecordEntity> list = null;
        try {
            SQLiteDatabase db = openDatabase();
            Cursor cursor = null;
            // Grouping by record collapses repeated texts into one row. Rows are sorted by _id
            // descending, and the limit "0,10" means offset 0 and at most 10 rows.
            if (TextUtils.isEmpty(recordKeyWord)) { // 去重加序号排序
                cursor = db.query(tableName, null,
                        null, null, "record", null, "_id DESC ", " 0,10 ");
            } else {
                // The keyword may appear anywhere in the text: "tea" matches both "green tea" and
                // "teapot".
                cursor = db.query(tableName, null,
                        "record LIKE ? ", new String[]{"%" + recordKeyWord + "%"}, "record", null, "_id DESC ", " 0,10 ");
            }

            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            // Reading backwards flips the descending sort, so selected ids 9, 7, 4 give a list of
            // 4, 7, 9 with the newest last. An empty result gives an empty list.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                list.add(readRecord(cursor));
                cursor.moveToPrevious();
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.logError(tag, "findRecord>>" + e.toString());
            e.printStackTrace();
        }
        return list;
    }

    public final SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            return null;
        }
        SQLiteDatabase mDatabase = dbHelper.getWritableDatabase();
        if (mDatabase != null && !mDatabase.isOpen()) {
            dbHelper.onOpen(mDatabase);
        }
        return mDatabase;
    }

    public final ContentValues toContentValues(RecordEntity recordEntity) {
        ContentValues values = new ContentValues();
        values.put("record", recordEntity.record);
        return values;
    }

    /**
     * Null or empty text is ignored, and other text is trimmed before insert. So "  " passes the
     * check and is stored as an empty string. _id is assigned by the table's autoincrement.
     */
    public void saveRecord(String tableName, String recordText) {
        if (TextUtils.isEmpty(recordText)) {
            return;
        }
        try {
            SQLiteDatabase db = openDatabase();
            RecordEntity entity = new RecordEntity();
            entity.record = recordText.trim();
            db.insert(tableName, null, toContentValues(entity));
        } catch (Exception e) {
            LogUtil.logError(tag, "saveRecord>>" + e.toString());
            e.printStackTrace();
        }
    }
}
