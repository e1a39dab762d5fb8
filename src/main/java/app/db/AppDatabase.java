/*
 * Keeps a single process-wide holder of the conversation SQLite database and offers one update on
 * its guide table. The database file is named after the integer OrganID preference. Callers go
 * through getInstance, which builds the ConversationDbHelper once. getWritableDb then opens or
 * creates the file, which runs the helper's onCreate or onUpgrade.
 */
package app.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.elvelin.framework.boot.App;

import app.util.LogUtil;
import app.util.PackageUtil;
import app.util.PreferenceHelper;

public class AppDatabase {
    public final String tag = AppDatabase.class.getSimpleName();

    public static volatile AppDatabase instance;
    /**
     * Double-checked locking on the volatile field: the unlocked check skips the lock once the
     * instance exists, and the second check inside the lock stops two threads from both
     * constructing it.
     */
    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                instance = instance == null ? new AppDatabase() : instance;
            }
        }

        return instance;
    }

    public ConversationDbHelper helper;

    public AppDatabase() {
        // The preference is read only here, so OrganID 1024 gives "1024.db" and an unset value
        // gives "0.db"; this instance stays bound to that file. The app version code serves as the
        // schema version, so each rise in version code runs onUpgrade.
        int register = PreferenceHelper.getInstance().getPrefs().getInt("OrganID", 0);
        helper = new ConversationDbHelper(App.getInstance()
                .getApplicationContext(), register + ".db", null,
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
     * Sets state on the guide rows matching step and subStep and returns true unless an exception
     * occurs. Any exception, including one from a null database, is logged and gives false. The
     * two updates are not in one transaction, so the first can stand when the second fails.
     */
    public boolean updateGuideState(int step, int subStep, int state) {
        boolean isSuc = true;
        try {
            SQLiteDatabase database = getWritableDb();
            String where = "step=? AND subStep=? ";
            String[] args = new String[] { String.valueOf(step), String.valueOf(subStep) };
            ContentValues cv = new ContentValues();
            cv.put("state", state);
            database.update("guide", cv, where, args);
            // state -1 also moves every guide still in state 0 to state 2
            if (state == -1) {
                cv = new ContentValues();
                cv.put("state", 2);
                database.update("guide", cv, "state=? ",
                        new String[] { String.valueOf(0) });
            }
        } catch (Exception e) {
            LogUtil.logError(tag, "updateGuideByStep>>" + e.toString());
            e.printStackTrace();
            isSuc = false;
        }
        return isSuc;
    }
}
