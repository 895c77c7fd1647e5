/*
 * Stand-in for Baidu Mobile Statistics' StatService, an analytics service that can't be had here.
 * It lets the app's calls run and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void setAppKey(String appKey) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
