/*
 * Each call looks up the default preferences afresh through its context and reads or writes one
 * value, so any callers using the same key share it.
 */
package informative.world.idialer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static get/set pairs over the app's default SharedPreferences, each under the key it is handed.
 */
public class Preferences_Value {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getIsShowDialer(String key, Context context) {
		// An unset key reads as false.
		return prefs(context).getBoolean(key, false);
	}

	public static void setIsShowDialer(String key, boolean value, Context context) {
		// commit writes before returning, so a read right after it sees the new value.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getCallServiceOnOff(String key, Context context) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setCallServiceOnOff(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getBGPath(String key, Context context) {
		// An unset path reads as the empty string.
		return prefs(context).getString(key, "");
	}

	public static void setBGPath(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getBGNo(String key, Context context) {
		// An unset number reads as 0.
		return prefs(context).getInt(key, 0);
	}

	public static void setBGNo(String key, int value, Context context) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
