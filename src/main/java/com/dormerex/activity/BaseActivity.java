/*
 * Base for the app's screens: onCreate hides the title bar, binds annotated views and events
 * through xUtils, makes a bitmap loader capped at screen size and a Gson instance, then calls the
 * subclass's init.
 */
package com.dormerex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

/**
 * 基类Activity
 * 
 */
public abstract class BaseActivity extends Activity {
	//图片处理插件
	public BitmapUtils bitmapUtils;
	//gson转换插件
	public Gson gson = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(this));
		gson = new Gson();
		// init runs last, so subclasses can already use the injected views, bitmapUtils and gson.
		init();
	}

	/**
	 * 初始化数据和视图
	 */
	public abstract void init();

}
