/*
 * Plain stand-in for Baidu Mobile Statistics, an analytics service: it counts nothing here.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
