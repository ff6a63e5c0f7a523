/*
 * Reads and writes booleans and strings in one private preferences file named "PictureSpUtils",
 * opened on first use and cached in a static field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	private static SharedPreferences prefs;


	public static boolean getBoolean2(Context context, String key, boolean defValue) {
		SharedPreferences prefs = 获取sharedPreferences(context);
		return prefs.getBoolean(key, defValue);
	}

	public static void putString2(Context context, String key, String value) {
		SharedPreferences prefs = 获取sharedPreferences(context);
		// apply updates the in-memory values at once and writes to disk in the background.
		prefs.edit().putString(key, value).apply();
	}

	public static void putBoolean2(Context context, String key, boolean value) {
		SharedPreferences prefs = 获取sharedPreferences(context);
		prefs.edit().putBoolean(key, value).apply();
	}

	//只定义了一种文件 其他的Sp也可以自行扩展定义
	private static SharedPreferences 获取sharedPreferences(Context context) {
		// Only the first caller's context opens the file; later contexts are ignored.
		if (prefs == null) {
			prefs = context.getSharedPreferences("PictureSpUtils", Context.MODE_PRIVATE);
		}
		return prefs;
	}
}
