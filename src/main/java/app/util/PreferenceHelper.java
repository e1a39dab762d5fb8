/*
 * Wraps the app's default SharedPreferences in a lazily created singleton and writes single
 * values, one key per call.
 */
package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elvelin.framework.boot.App;

public class PreferenceHelper {
	
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	public static PreferenceHelper instance;
	
	public PreferenceHelper() {
		prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
	}
	
	public static PreferenceHelper getInstance() {
		if (instance == null)
			instance = new PreferenceHelper();
		return instance;
	}
	
	public SharedPreferences getPrefs() {
		return prefs;
	}
	
	/**
	 * Each put opens a fresh editor and commits it synchronously, so the value is stored when the
	 * method returns; the editor field only keeps the last one used.
	 */
	public void putString2(String key, String value) {
		editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	} 
	public void putInt2(String key, int value) {
		editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	} 
	public void putBoolean3(String key, boolean value) {
		editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public void putLong2(String key, long value) {
		editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}
}
