/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the screen's size, the
 * largest that BitmapUtils decodes a picture to.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class BitmapCommonUtils {

	public static ImageSize getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new ImageSize(metrics.widthPixels, metrics.heightPixels);
	}
}
