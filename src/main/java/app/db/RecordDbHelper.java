/*
 * Creates the schema of record.db on first open: four history tables with the same layout, an
 * autoincrement _id and a record text column. RecordDatabase reads and writes these tables by
 * name.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvelin.framework.common.SQLConstants;

/**
 * 记录保存。
 *
 */

public class RecordDbHelper extends SQLiteOpenHelper implements SQLConstants {

    public RecordDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase db) {
        db.execSQL("create table if not exists record_belvonia(_id integer primary key autoincrement,record text) ");
        db.execSQL("create table if not exists record_order(_id integer primary key autoincrement,record text) ");
        db.execSQL("create table if not exists record_customer(_id integer primary key autoincrement,record text) ");
        db.execSQL("create table if not exists record_account(_id integer primary key autoincrement,record text) ");
    }

    /**
     * Empty, so a higher version number leaves the existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
