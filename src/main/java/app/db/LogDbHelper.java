/*
 * Creates and migrates log.db, whose one table is log. onCreate builds the table with every
 * column. onUpgrade adds columns to files written by older app versions through addColumn.
 * addColumn checks tableExists and hasColumn first, so a column is not added twice.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.elvelin.framework.common.SQLConstants;

import app.util.LogUtil;

public class LogDbHelper extends SQLiteOpenHelper implements SQLConstants {
    public String tag = LogDbHelper.class.getSimpleName();

    public LogDbHelper(Context context, String name,
                       SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs "alter table <table> add column <name> <type>" only when the table exists and the
     * column is not found. A default clause follows when defaultValue is non-empty. For example,
     * ("log","cpu","text","") gives "alter table log add column cpu text " with no default.
     */
    public final void addColumn(SQLiteDatabase db, String tableName, String columnName,
                           String type, String defaultValue) {
        if (tableName == null)
            return;
        StringBuffer buffer = new StringBuffer();
        buffer.append("alter table ");
        buffer.append(tableName);
        buffer.append(" add column ");
        buffer.append(columnName).append(" ").append(type);
        if (!TextUtils.isEmpty(defaultValue))
            buffer.append(" default ").append(defaultValue);
        buffer.append(" ");
        if (tableExists(db, tableName) && !hasColumn(db, tableName, columnName)) {
            db.execSQL(buffer.toString());
            LogUtil.logDebug(tag, "addColumn: " + buffer.toString());
        }
    }

    /**
     * Gives true only when exactly one sqlite_master entry has this name and a CREATE text
     * containing columnName as a substring. An SQLException gives false.
     */
    public final boolean hasColumn(SQLiteDatabase database, String tableName, String columnName) {
        boolean isContain = false;
        try {
            Cursor cursor = database.rawQuery(
                    "select * from sqlite_master where name = ? and sql like ? ", new String[] { tableName,
                            "%" + columnName + "%" });
            if (cursor.getCount() == 1) {
                isContain = true;
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isContain;
    }

    /**
     * Counts table entries in sqlite_master with the trimmed name; a count above zero is true, and
     * an SQLException leaves false.
     */
    public final boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean isTableExist = false;
        try {
            StringBuilder buffer = new StringBuilder();
            buffer.append("select count(*) as c from sqlite_master where type='table' ");
            buffer.append("and name='");
            buffer.append(tableName.trim());
            buffer.append("' ");
            Cursor cursor = db.rawQuery(buffer.toString(), null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    isTableExist = true;
                }
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isTableExist;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.logDebug(tag, "onCreate()>>" + db.getPath());
        // The fresh schema already includes cpu, so onUpgrade's cpu block only matters for files
        // created by older versions.
        db.execSQL("create table if not exists log(_id integer primary key autoincrement,user_id text,name text,code text,manufacturer text,brand text,model text,createdate text,isdebug text,system_version text,apptype text,text text,cpu text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logDebug(tag, "onUpgrade()>>" + db.getPath() + " upgrade from " + oldVersion + " to "
                + newVersion);
        // A file last opened with app version code below 47 gets the cpu column. For example, 46
        // to 50 adds it, while 47 to 50 does nothing.
        if (oldVersion < 47) {
            addColumn(db, "log", "cpu", "text", "");
        }
    }
}
