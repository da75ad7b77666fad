/*
 * Each create call wraps the same "setting" preferences, so separate instances see each other's
 * writes.
 */
package unc.android.umusic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the shared preferences "setting".
 */
public final class SettingsStore {

	private final SharedPreferences preferences;

	private SettingsStore(Context context) {
		this.preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public static SettingsStore create(Context context) {
		return new SettingsStore(context);
	}

	public int getInt(String key) {
		// An unset key reads as 0; hasKey tells it apart from a stored 0.
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		// commit writes at once, before this returns; its result is ignored.
		preferences.edit().putInt(key, value).commit();
	}

	public String getString(String key) {
		// An unset key gives null, and DownloadController relies on that to fall back to its
		// resource.
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public boolean hasKey(String key) {
		return preferences.contains(key);
	}
}
