/*
 * Each getInstance call builds a new wrapper, but all use the same private preferences file, so
 * values are shared.
 */
package com.ralsadex.tvhealthcheck.datastorage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept across restarts, such as ISLOGFILEEXIST, in the app's shared preferences.
 */
public class DataStorage {

	private SharedPreferences mPreferences;

	private DataStorage(Context context) {
		mPreferences = context.getSharedPreferences("datastorage", Context.MODE_PRIVATE);
	}

	public static DataStorage getInstance(Context context) {
		return new DataStorage(context);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes synchronously, so the next read sees the value.
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key) {
		// Keys never written read as false.
		return mPreferences.getBoolean(key, false);
	}
}
