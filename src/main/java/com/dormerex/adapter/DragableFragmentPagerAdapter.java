/*
 * Supplies one tab per category, titled with the category's name. Page 0 is the caller's fragment
 * when one is given, and every other page is a new FragmentNewsContent, so this adapter passes no
 * category data into the pages.
 */
package com.dormerex.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dormerex.entity.CategoryEntity;
import com.dormerex.fragment.FragmentNewsContent;

import java.util.ArrayList;

/**
 * 分类标签页：每个分类一页新闻列表，标题为分类名称；传入的fragment作为第一页
 */
public class DragableFragmentPagerAdapter extends FragmentPagerAdapter {
	private Fragment firstFragment;
	private ArrayList<CategoryEntity> categoryList;

	public DragableFragmentPagerAdapter(Context context, Fragment firstFragment, FragmentManager fm,
			ArrayList<CategoryEntity> categoryList) {
		super(fm);
		this.firstFragment = firstFragment;
		this.categoryList = categoryList;
	}

	@Override
	public Fragment getItem(int position) {
		// When firstFragment is null, page 0 also gets a new FragmentNewsContent.
		if (position == 0 && firstFragment != null) {
			return firstFragment;
		}
		return new FragmentNewsContent();
	}

	@Override
	public int getCount() {
		// The page count follows categoryList, so an empty list gives no pages and a null list
		// throws.
		return categoryList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categoryList.get(position).getCatname();
	}
}
