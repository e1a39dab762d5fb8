/*
 * Reads and clears the rows of the loginfo table in loginfo.db through one shared LogInfoStore.
 * Each query or delete first gets a writable handle from openDatabase. findLogInfos then turns
 * each cursor row into a LogInfoEntity through readLogInfo. Failures are caught and logged and
 * never thrown to callers.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvelin.framework.entry.LogInfoEntity;
import com.elvelin.framework.boot.App;

import app.util.LogUtil;
import app.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

public class LogInfoStore {

    public final String tag = LogInfoStore.class.getSimpleName();
    public LogInfoDbHelper dbHelper;
    public static volatile LogInfoStore instance;

    public LogInfoStore() {
        dbHelper = new LogInfoDbHelper(App.getInstance().getApplicationContext(), "loginfo.db", null, PackageUtil.getAppVersionCode());
    }

    /**
     * The method itself holds the LogInfoStore class lock, so only one thread runs its body at a
     * time. The inner re-check builds a store only while instance is still null.
     */
    public static synchronized LogInfoStore getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                instance = instance == null ? new LogInfoStore() : instance;
            }
        }
        return instance;
    }

    /**
     * Copies the row at the cursor's current position. The cursor must already be on a valid row
     * and carry every column named here. apk_version is read as an int, logon_time as a long, and
     * the rest as strings.
     */
    public final LogInfoEntity readLogInfo(Cursor cursor) {
        LogInfoEntity item = new LogInfoEntity();
        item.OrganID = cursor.getString(cursor.getColumnIndex("OrganID"));
        item.mobile_model = cursor.getString(cursor.getColumnIndex("mobile_model"));
        item.sreen_size = cursor.getString(cursor.getColumnIndex("sreen_size"));
        item.imei = cursor.getString(cursor.getColumnIndex("imei"));
        item.apk_version = cursor.getInt(cursor.getColumnIndex("apk_version"));
        item.os_version = cursor.getString(cursor.getColumnIndex("os_version"));
        item.network_type = cursor.getString(cursor.getColumnIndex("network_type"));
        item.service_providers_name = cursor.getString(cursor.getColumnIndex("service_providers_name"));
        item.location = cursor.getString(cursor.getColumnIndex("location"));
        item.key = cursor.getString(cursor.getColumnIndex("key"));
        item.value = cursor.getString(cursor.getColumnIndex("value"));
        item.task_type = cursor.getString(cursor.getColumnIndex("task_type"));
        item.task_id = cursor.getString(cursor.getColumnIndex("task_id"));
        item.logon_time = cursor.getLong(cursor.getColumnIndex("logon_time"));
        item.time_zone = cursor.getString(cursor.getColumnIndex("time_zone"));
        item.up_OrganID = cursor.getString(cursor.getColumnIndex("up_OrganID"));
        item.brand = cursor.getString(cursor.getColumnIndex("brand"));
        item.mac_address = cursor.getString(cursor.getColumnIndex("mac_address"));
        item.android_id = cursor.getString(cursor.getColumnIndex("android_id"));
        item.simSerialNumber = cursor.getString(cursor.getColumnIndex("simSerialNumber"));
        item.page = cursor.getString(cursor.getColumnIndex("page"));
        return item;
    }

    /**
     * A null where clause makes delete remove every row of loginfo. If openDatabase returns null,
     * the resulting exception is caught and only logged.
     */
    public void deleteAllLogInfo() {
        try {
            SQLiteDatabase db = openDatabase();
            db.delete("loginfo", null, null);
        } catch (Exception e) {
            LogUtil.logError(tag, "deleteAllLogInfo>>" + e.toString());
            e.printStackTrace();
        }
    }

    public List<LogInfoEntity> findLogInfos() {
        // Stays null when the cursor is null or an exception is thrown before the list is created.
        List<LogInfoEntity> list = null;
        try {
            SQLiteDatabase db = openDatabase();
            Cursor cursor = db.query("loginfo", null,
                    null, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            // Walking from the last row back to the first reverses the cursor order: rows A, B, C
            // give the list C, B, A. On an empty table the cursor counts as before the first row,
            // so the loop is skipped and an empty list is returned.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                list.add(readLogInfo(cursor));
                cursor.moveToPrevious();
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.logError(tag, "findLogInfos>>" + e.toString());
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns null when there is no helper. Otherwise getWritableDatabase creates or opens the
     * file, and onOpen is called only when the returned handle reports that it is closed.
     */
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
}
