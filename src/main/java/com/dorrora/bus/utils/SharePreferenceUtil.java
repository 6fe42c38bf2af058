/*
 * Opens the private SharedPreferences file named by the caller and keeps it for the object's
 * lifetime.
 */
package com.dorrora.bus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以 name 为文件名的 SharedPreferences
 *
 */
public class SharePreferenceUtil {

	private final SharedPreferences sp;

	public SharePreferenceUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
