/*
 * Reads and writes strings in the app's private shared-preferences file named efun_data. putString
 * uses commit, so it writes synchronously and returns whether the write succeeded.
 */
package com.mirotix.matrix.modules.address;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	/**
	 * Missing keys read as an empty string.
	 */
	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	
	public static boolean putString(Context context, String key, String str) {
		SharedPreferences sp = context.getSharedPreferences("efun_data", Context.MODE_PRIVATE);
		return sp.edit().putString(key, str).commit();
	}

	
	public static String getString(Context context, String key, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences("efun_data", Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}
}
