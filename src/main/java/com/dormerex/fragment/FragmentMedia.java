/*
 * Shows a tab strip and pager of news categories delivered by the server. onCreateView injects the
 * views, init wires the pager to an empty categoryList and a new FragmentNewsContent, and
 * applyData requests category 2 with lastdownid 0. On success, NewsHandler swaps in the response's
 * categories and notifies the pager adapter and the indicator, leaving the response's news items
 * unused. The selected position is tracked in currentIndex through the page listener or
 * changePage.
 */
package com.dormerex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormerex.activity.MainActivity;
import com.dormerex.adapter.DragableFragmentPagerAdapter;
import com.dormerex.entity.CategoryEntity;
import com.dormerex.entity.NewsListEntity;
import com.dormerex.handler.BaseHttpHandler;
import com.dormerex.http.HttpConnection;
import com.dormerex.http.HttpParamHelp;
import com.dormerex.http.RequestParamsHelp;
import com.dormerex.qdsupervisorybureauapp.R;
import com.dormerex.utils.UrlUtils;
import com.dormerex.utils.WaitInfoUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class FragmentMedia extends Fragment{
	private Context mContext;
	private View view;
	@ViewInject(R.id.viewPager)
	private ViewPager mViewPager;
	@ViewInject(R.id.indicator)
	private TabPageIndicator mIndicator;
	private DragableFragmentPagerAdapter adapter;
	/**
	 * The adapter holds this same list object, so refilling it in NewsHandler is enough once the
	 * adapter is notified.
	 */
	private ArrayList<CategoryEntity> categoryList;
	private int currentIndex=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("FragmentLeaderDynamic", "onCreateView");
		view = inflater.inflate(R.layout.fragment_leader, null);
		mContext = inflater.getContext();
		ViewUtils.inject(this, view);
		init();
		applyData();
		return view;
	}

	public void init() {
		categoryList = new ArrayList<CategoryEntity>();
		FragmentNewsContent newsContentFrag=new FragmentNewsContent();
		// Created with the still-empty category list and the child fragment manager.
		adapter = new DragableFragmentPagerAdapter(mContext, newsContentFrag,getChildFragmentManager(),categoryList);
		mViewPager.setAdapter(adapter);
		mIndicator.setViewPager(mViewPager);
		// Binding a second time makes tab 0 the starting page.
		mIndicator.setViewPager(mViewPager, 0);
		mIndicator.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Returns the selected tab's catid. With currentIndex at or beyond the list size, for example
	 * an empty list before loading, it returns 2.
	 */
	public int getIndexId(){
		if(currentIndex<categoryList.size()){
			return categoryList.get(currentIndex).getCatid();
		}
		return 2;
	}
	/**
	 * Updates currentIndex itself rather than relying on onPageSelected, which may not fire when
	 * the index is unchanged.
	 */
	public void changePage(int index){
		mViewPager.setCurrentItem(index);
		currentIndex=index;
	}
	public void applyData() {
		ArrayList<HttpParamHelp> params = new ArrayList<HttpParamHelp>();
		// A first-page request for category 2; only its categories are used, as tab titles.
		params.add(new HttpParamHelp("catid", "2"));
		params.add(new HttpParamHelp("lastdownid", "0"));
		new HttpConnection(new NewsHandler((MainActivity)mContext, WaitInfoUtils.WAITING_INFO), UrlUtils.NEWSLIST,
				RequestParamsHelp.getRequestParams(params)).send();
	}


	class NewsHandler extends BaseHttpHandler<MainActivity> {
		public NewsHandler(MainActivity activity, String waitingMsg) {
			super(activity, waitingMsg);
		}

		@Override
		public void onSucceed(String jsonStr) {
			super.onSucceed(jsonStr);
			Gson gson=new Gson();
			NewsListEntity data=gson.fromJson(jsonStr, NewsListEntity.class);
			// Clearing first keeps repeated responses from stacking duplicate tabs.
			categoryList.clear();
			for(CategoryEntity category:data.getCate()){
				System.out.println("-----"+category.getCatname());
			}
			categoryList.addAll(data.getCate());
			adapter.notifyDataSetChanged();
			mIndicator.notifyDataSetChanged();
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			Log.i("FragmentLeaderDynamic", "onPageSelected");
			System.out.println("个数"+getChildFragmentManager().getFragments().size());
			// Records the position only; loading content for the page is left to the child
			// fragments.
			currentIndex=position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
	};
}
