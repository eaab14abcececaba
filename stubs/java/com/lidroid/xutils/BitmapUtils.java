/*
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, not served by any registry): shows
 * pictures from their urls by handing them on to Universal Image Loader.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class BitmapUtils {
	private ImageSize maxSize;

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void configDefaultBitmapMaxSize(ImageSize maxSize) {
		this.maxSize = maxSize;
	}

	public void display(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, maxSize);
	}
}
