/*
 * Writes error and verbose log lines under one tag with a prefix.
 */
package com.valradex.teacher.utils;

import android.util.Log;

public class AppLog {
	public static void LOGE(String mess) {
			Log.e("Applog-", "Data---" + mess);
	}

	public static void LOGV(String mess) {
			Log.v("Applog-", "Data---" + mess);
	}
}
