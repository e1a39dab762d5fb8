/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the users whose
 * certificates are on this device and their data (name, keys, token, seal images), kept in
 * SharedPreferences; a user's values are stored under MsspID + key, e.g. "MSSP…_TOKEN".
 */
package cn.org.bjca.signet.component.core.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.signet.component.core.constant.CoreConstants.StorageKeys;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class UserDataStore {
    private final SharedPreferences prefs;

    private UserDataStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("signet_users", Context.MODE_PRIVATE);
    }

    public static UserDataStore getInstance(Context context) {
        return new UserDataStore(context);
    }

    public String getValue(String msspId, String key) {
        return prefs.getString(msspId + key, null);
    }

    public void setValue(String msspId, String key, String value) {
        prefs.edit().putString(msspId + key, value).commit();
    }

    /**
     * MsspID -> 用户名
     */
    public HashMap<String, String> getUsers() {
        HashMap<String, String> users = new HashMap<>();
        try {
            JSONObject json = new JSONObject(prefs.getString(StorageKeys.USER_LIST_KEY, "{}"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String id = it.next();
                users.put(id, json.getString(id));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }

    public void addUser(String msspId, String name) {
        HashMap<String, String> users = getUsers();
        users.put(msspId, name == null ? "" : name);
        prefs.edit().putString(StorageKeys.USER_LIST_KEY, new JSONObject(users).toString()).commit();
    }

    /**
     * 删除用户及其全部数据
     */
    public void removeUser(String msspId) {
        HashMap<String, String> users = getUsers();
        users.remove(msspId);
        SharedPreferences.Editor editor = prefs.edit().putString(StorageKeys.USER_LIST_KEY, new JSONObject(users).toString());
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(msspId + "_")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }
}
