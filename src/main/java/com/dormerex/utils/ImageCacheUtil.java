/*
 * Sets up Universal Image Loader once per process with default settings. It also holds the shared
 * display options that the adapters and the carousel pass to displayImage.
 */
package com.dormerex.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（Universal Image Loader）的设置
 */
public class ImageCacheUtil {

	/**
	 * 初始化图片加载，只执行一次
	 */
	public static void init(Context context) {
		// The loader is a singleton, so every call after the first is ignored.
		if (!ImageLoader.getInstance().isInited()) {
			// The application context keeps the singleton from holding on to an Activity.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * The options are built once, when the class first loads, and shared by every caller.
	 */
	public static class OPTIONS {
		//默认显示方式：缓存在内存和存储卡中
		public static final DisplayImageOptions default_options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
