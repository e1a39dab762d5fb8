/*
 * Holds a process-wide handle to log.db and reads its log table back as LogEntity objects.
 * getInstance builds a LogDbHelper once. getWritableDb opens the file, running LogDbHelper's
 * onCreate or onUpgrade. findLogs walks every row through toLogEntity.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvelin.framework.entry.LogEntity;
import com.elvelin.framework.boot.App;

import app.util.LogUtil;
import app.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

public class LogDatabase {
    public final String tag = LogDatabase.class.getSimpleName();

    public static volatile LogDatabase instance;


    /**
     * The method itself is synchronized, so the inner lock and the second null check only repeat
     * the guarantee that one instance is built.
     */
    public static synchronized LogDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                instance = instance == null ? new LogDatabase() : instance;
            }
        }

        return instance;
    }

    public LogDbHelper helper;


    public LogDatabase() {
         // Unlike the OrganID-named conversation file, log.db has a fixed name; the app version
         // code again serves as the schema version.
         helper = new LogDbHelper(App.getInstance()
                .getApplicationContext(), "log.db", null,
                PackageUtil.getAppVersionCode());
    }




    public final SQLiteDatabase getWritableDb() {
        if(helper == null)
            return null;
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null && !database.isOpen()) {
            helper.onOpen(database);
        }
        return database;
    }


    /**
     * Reads the cursor's current row by column name, so the table's column order does not matter.
     * Every field, isdebug included, is taken as a string. The caller positions the cursor and
     * closes it.
     */
    public final LogEntity toLogEntity(Cursor cursor) {
        LogEntity e = new LogEntity();
        e.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
        e.name = cursor.getString(cursor.getColumnIndex("name"));
        e.code = cursor.getString(cursor.getColumnIndex("code"));
        e.manufacturer = cursor.getString(cursor.getColumnIndex("manufacturer"));
        e.brand = cursor.getString(cursor.getColumnIndex("brand"));
        e.model = cursor.getString(cursor.getColumnIndex("model"));
        e.createdate = cursor.getString(cursor.getColumnIndex("createdate"));
        e.isdebug = cursor.getString(cursor.getColumnIndex("isdebug"));
        e.system_version = cursor.getString(cursor.getColumnIndex("system_version"));
        e.apptype = cursor.getString(cursor.getColumnIndex("apptype"));
        e.text = cursor.getString(cursor.getColumnIndex("text"));
        e.cpu = cursor.getString(cursor.getColumnIndex("cpu"));

        return e;
    }

    // newest rows first
    public List<LogEntity> findLogs() {
        List<LogEntity> list = null;
        try {
            SQLiteDatabase database = getWritableDb();
            // Has no selection or order clause, so all rows come back in the table's natural
            // order.
            Cursor cursor = database.query("log", null, null, null, null, null, null);
            if (cursor == null)
                return null;
            list = new ArrayList<>();
            // Walks from the last row back to the first. On an empty cursor moveToLast fails and
            // isBeforeFirst is true, so the loop never runs and an empty list is returned. A null
            // cursor gives null. An exception leaves whatever list was built, or null if none was.
            for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
                LogEntity e = toLogEntity(cursor);
                list.add(e);
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.logError(tag, "findLog>>" + e.toString());
            e.printStackTrace();
        }
        return list;
    }
}
