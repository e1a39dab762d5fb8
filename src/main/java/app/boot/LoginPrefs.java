/*
 * Stores the saved login account and a set of login records in the "user" preferences file
 * obtained from SharedPrefsHelper. loadAccount rebuilds a Credentials object from six stored
 * strings, and saveAccount writes the same six keys, so the key names in both methods must stay in
 * step.
 */
package app.boot;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.StringUtil;

import java.util.Set;

public class LoginPrefs {
    public static Credentials loadAccount(Context context) {
        SharedPreferences sp = SharedPrefsHelper.getPrefs(context, "user");
        final String account = sp.getString("account", null);
        // An account is returned only when the account key is non-empty; the other five fields may
        // still come back null.
        if (StringUtil.isNotEmpty(account)) {
            String psw = sp.getString("psw", null);
            String roleId = sp.getString("roleId", null);
            String roleName = sp.getString("roleName", null);
            String clientId = sp.getString("clientId", null);
            String clientName = sp.getString("clientName", null);
            Credentials cred = new Credentials(account, psw, roleId, roleName, clientId, clientName);
            return cred;
        }
        return null;
    }

    public static void saveAccount(Context context, Credentials cred) {
        // A null cred writes null to every key, which SharedPreferences treats as removal, so the
        // next loadAccount returns null.
        SharedPrefsHelper.getPrefs(context, "user")
                .edit()
                .putString("account", cred == null ? null : cred.account)
                .putString("psw", cred == null ? null : cred.password)
                .putString("roleId", cred == null ? null : cred.roleId)
                .putString("roleName", cred == null ? null : cred.roleName)
                .putString("clientId", cred == null ? null : cred.clientId)
                .putString("clientName", cred == null ? null : cred.clientName)
                .apply();
    }

    public static Set<String> getLoginRecords(Context context) {
        // Returns null, not an empty set, when no records have been saved yet.
        return SharedPrefsHelper.getPrefs(context, "user").getStringSet("loginRecords", null);
    }

    public static void saveLoginRecords(Context context, Set<String> records) {
        SharedPrefsHelper.getPrefs(context, "user").edit()
                .putStringSet("loginRecords", records)
                .apply();
    }
}
