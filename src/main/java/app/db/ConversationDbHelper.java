/*
 * Creates and migrates the conversation database with its tables conversation, message, guide and
 * seller_info. onCreate builds the full current schema on a fresh file. onUpgrade brings an older
 * file forward by running, in ascending order, each block whose threshold is above oldVersion.
 * addColumn, tableExists and hasColumn let a migration add a column only where the table exists
 * and lacks it, so a block can run against a file that already has some of its columns.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.elvelin.framework.common.SQLConstants;

import app.util.LogUtil;

public class ConversationDbHelper extends SQLiteOpenHelper implements SQLConstants {
    public String tag = ConversationDbHelper.class.getSimpleName();

    public ConversationDbHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Builds an ALTER TABLE statement and runs it only when the table exists and hasColumn finds
     * no match. A null or empty defaultValue drops the default clause. For example,
     * ("message","flag","integer","0") gives "alter table message add column flag integer default
     * 0 ". A null tableName returns at once.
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
     * Looks in sqlite_master for the entry named tableName whose CREATE text contains columnName
     * anywhere, using LIKE with wildcards on both sides. It reports true only when exactly one row
     * matches; an SQLException is printed and reads as false.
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
     * Counts the sqlite_master entries of type table with the trimmed name, and any count above
     * zero means true. An SQLException is printed and leaves false. addColumn returns before
     * reaching this with a null name.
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

    /**
     * A fresh file gets all four tables with every column, including those onUpgrade adds later. A
     * new column therefore has to go both here and into a new onUpgrade block.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.logDebug(tag, "onCreate()>>" + db.getPath());
        db.execSQL("create table if not exists conversation(_id integer primary key autoincrement,type integer,title text,desc text,icon text,timestamp text,unread integer,timeMillis integer,chatId text) ");
        db.execSQL("create table if not exists message(_id integer primary key autoincrement,id text,type integer,title text,content text,imgurl text,link text,action text,state text,timestamp text,flag integer,entity text,receiver text,sender text,format integer,timeMillis integer,gid text,status integer default 0) ");
        db.execSQL("create table if not exists guide(_id integer primary key autoincrement,step integer,subStep integer,state integer) ");
        db.execSQL("create table if not exists seller_info(_id integer primary key autoincrement,OrganID text,name text,avatar text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logDebug(tag, "onUpgrade()>>" + db.getPath() + " upgrade from " + oldVersion + " to "
                + newVersion);
        // oldVersion is the app version code the file was last opened with, and the blocks add up.
        // For example, upgrading from 30 runs the blocks for below 35, below 42 and below 60, in
        // that order.
        if (oldVersion < 10) {
            addColumn(db, "message", "flag", "integer", "0");
            addColumn(db, "message", "entity", "text", "");
        }
        if (oldVersion < 23) {
            db.execSQL("create table if not exists guide(_id integer primary key autoincrement,step integer,subStep integer,state integer) ");
        }
        if (oldVersion < 25) {
            // Updates through the db passed in here, which is already open for this upgrade.
            updateGuideState(db, 2, 6, 2);
            updateGuideState(db, 2, 7, 2);
        }
        if (oldVersion < 35) {
            db.delete("conversation", "type=? ", new String[] { "6" });
        }
        if (oldVersion < 42) {
            // Creates seller_info where the file lacks it, then adds the newer columns; each
            // addColumn is skipped where the column already exists.
            db.execSQL("create table if not exists seller_info(_id integer primary key autoincrement,OrganID text,name text,avatar text)");
            addColumn(db, "conversation", "timeMillis", "integer", "0");
            addColumn(db, "conversation", "chatId", "text", "");
            addColumn(db, "message", "receiver", "text", "");
            addColumn(db, "message", "sender", "text", "");
            addColumn(db, "message", "format", "integer", "0");
            addColumn(db, "message", "timeMillis", "integer", "0");
            addColumn(db, "message", "gid", "text", "");
            addColumn(db, "message", "status", "integer", "0");
        }
        if (oldVersion < 60) {
            // Replaces every type-0 conversation with one fresh row holding chatId "7" and the
            // current time in timeMillis, leaving a single type-0 row.
            db.delete("conversation", "type=? ", new String[] { "0" });
            ContentValues initCV = new ContentValues();
            initCV.put("title", "客服");
            initCV.put("desc", "");
            initCV.put("type", 0);
            initCV.put("unread", "0");
            initCV.put("chatId", "7");
            initCV.put("timeMillis", System.currentTimeMillis());
            db.insert("conversation", null, initCV);
        }
    }

    /**
     * Does the same row update as AppDatabase.updateGuideState, but on the db handed to onUpgrade.
     * It has no extra reset for state -1 and catches no exceptions, so a failure propagates out of
     * onUpgrade.
     */
    private void updateGuideState(SQLiteDatabase db, int step, int subStep, int state) {
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        db.update("guide", cv, "step=? and subStep=? ",
                new String[] { String.valueOf(step), String.valueOf(subStep) });
    }
}
