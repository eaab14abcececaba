/*
 * Plain stand-in for the JPush push service's client, which needs the vendor's servers: resuming
 * the push service does nothing here.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void resumePush(Context context) {
	}
}
