/*
 * Hosts a SlideMenu that is filled while the app runs. onCreate drops the title bar, inflates the
 * frame and keeps the menu view. setSlideRole then inflates layouts into it. Subclasses must
 * therefore call super.onCreate before setSlideRole or getSlideMenu.
 */
package com.dormerex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.aretha.slidemenu.SlideMenu;
import com.dormerex.qdsupervisorybureauapp.R;

/**
 * 带侧滑菜单的Activity：内容、左侧主菜单和二级菜单由setSlideRole加入
 */
public class BaseSlideMenuActivity extends FragmentActivity {
	private SlideMenu mSlideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because the platform rejects window features once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_slidemenu);
		mSlideMenu = (SlideMenu) findViewById(R.id.slideMenu);
	}

	/**
	 * 把布局加入侧滑菜单，其根视图的layout_role决定它的位置（内容、主菜单或二级菜单）
	 */
	public void setSlideRole(int resId) {
		// With attachToRoot true, the inflated root becomes a direct child of the SlideMenu;
		// mSlideMenu is still null before onCreate has run.
		getLayoutInflater().inflate(resId, mSlideMenu, true);
	}

	public SlideMenu getSlideMenu() {
		return mSlideMenu;
	}
}
