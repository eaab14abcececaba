/*
 * Main screen built on a slide menu: onCreate registers the content, primary-menu and
 * secondary-menu layouts as slide roles, resumes JPush and shows FragmentLeaderDynamic in
 * simple_fragment. When a menu item is picked, changeFragment stores its category in leftCate for
 * the new fragment to read through getLeftCate, swaps the content and closes the menu. The back
 * key only finishes after a second press within two seconds. onResume and onPause report to Baidu
 * mobile statistics.
 */
package com.dormerex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dormerex.entity.CategoryEntity;
import com.dormerex.fragment.FragmentLeaderDynamic;
import com.dormerex.fragment.LeftMenuFragment;
import com.dormerex.qdsupervisorybureauapp.R;
import com.baidu.mobstat.StatService;

/**
 * 主Activity页面
 *  
 */
public class MainActivity extends BaseSlideMenuActivity implements
		View.OnClickListener {
	private ImageView backIv;
	/**
	 * Set only by the public changeFragment, so it stays null until a menu item is picked.
	 */
	private CategoryEntity leftCate;
	//引入fragment管理加载及显示
	private FragmentManager fmanager;
	private String[] menus;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置主界面布局文件
		setSlideRole(R.layout.activity_main);
		//设置左侧主菜单布局文件
		setSlideRole(R.layout.layout_primary_menu);
		//设置左侧二级菜单布局文件
		setSlideRole(R.layout.layout_secondary_menu);
		//恢复极光推送服务
		JPushInterface.resumePush(this);
		fmanager = getSupportFragmentManager();
		//获取左侧主菜单名称
		menus = getResources().getStringArray(R.array.left_menu);
		//设置视图及按键事件
		backIv = (ImageView) findViewById(R.id.back);
		backIv.setOnClickListener(this);
		backIv.setBackgroundResource(R.drawable.ico_menu);
		initFragment(new FragmentLeaderDynamic());
	}

	/**
	 * 获取二级菜单项对象
	 */
	public CategoryEntity getLeftCate() {
		return leftCate;
	}

	/**
	 * 选择二级菜单项时操作
	 */
	public void changeFragment(Fragment f, CategoryEntity leftCate) {
		this.leftCate = leftCate;
		changeFragment(f, false);
		getSlideMenu().close(true);
	}

	public void initFragment(Fragment f) {
		changeFragment(f, true);
	}

	/**
	 * 加载相应的fragment视图
	 */
	private void changeFragment(Fragment f, boolean init) {
		FragmentTransaction ft = fmanager.beginTransaction();
		ft.replace(R.id.simple_fragment, f);
		// The first fragment is not put on the back stack, so back cannot pop the container empty;
		// later swaps are, so back returns to the previous page.
		if (!init) {
			ft.addToBackStack(f.getTag());
		}
		ft.commit();
	}

	/**
	 * 判断是否显示左侧一级菜单
	 */
	public void showSlideMenu() {
		if (getSlideMenu().isShown()) {
			getSlideMenu().open(false, true);
		} else {
			getSlideMenu().close(true);
		}
	}

	//添加按键事件
	@Override
	public void onClick(View v) {
		showSlideMenu();
	}

	/**
	 * 改变左侧菜单显示事件
	 * 
	 * @param index
	 * @param isParent
	 */
	public void changeLeftMenuIndex(int index, boolean isParent) {
		// Acts only when the manager's first fragment is a LeftMenuFragment; isParent picks menu
		// level 0, otherwise level 1.
		if (fmanager.getFragments().size() > 0
				&& fmanager.getFragments().get(0) instanceof LeftMenuFragment) {
			if (isParent) {
				((LeftMenuFragment) fmanager.getFragments().get(0))
						.setMenuChoose(0, index);
			} else {
				((LeftMenuFragment) fmanager.getFragments().get(0))
						.setMenuChoose(1, index);
			}
		}
	}

	//处理按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press at time t shows the toast and records t; a second press before t plus 2000
			// ms finishes, while a later one shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				exitTime = System.currentTimeMillis();
				Toast.makeText(MainActivity.this,
						"再按一次返回键退出程序", Toast.LENGTH_SHORT)
						.show();
			} else {
				finish();
			}
			// Returning true consumes every back-key down, so the default handler never closes the
			// screen on its own.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//百度移动统计
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//百度移动统计
		StatService.onPause(this);
	}

}
