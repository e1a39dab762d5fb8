/*
 * Creates the loginfo table in whatever file name the caller passes, with one column per recorded
 * device and session field. onUpgrade only logs the version change. A later change to the CREATE
 * statement therefore reaches only newly created files, and existing files keep their old columns.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvelin.framework.common.SQLConstants;

import app.util.LogUtil;

public class LogInfoDbHelper extends SQLiteOpenHelper implements SQLConstants {
    public String tag = LogInfoDbHelper.class.getSimpleName();

    public LogInfoDbHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.logDebug(tag, "onCreate()>>" + db.getPath());
        db.execSQL("create table if not exists loginfo(_id integer primary key autoincrement,OrganID text,mobile_model text,sreen_size text,imei text,apk_version integer,os_version text,network_type text,service_providers_name text,location text,key text,value text,task_type text,task_id text,logon_time integer,time_zone text,up_OrganID text,brand text,mac_address text,android_id text,simSerialNumber text,page text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logDebug(tag, "onUpgrade()>>" + db.getPath() + " upgrade from " + oldVersion + " to "
                + newVersion);
    }
}
