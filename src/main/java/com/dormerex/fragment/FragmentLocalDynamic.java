/*
 * Shows a tab strip and pager of news categories that the server supplies. onCreateView injects
 * the views, init builds the pager around an empty categoryList and a fresh FragmentNewsContent,
 * and applyData requests category 2 from the news list URL. NewsHandler replaces the list contents
 * with the response's categories and refreshes both the pager and the tab strip; the response's
 * news items are not used here. currentIndex follows the selected page, set either by the listener
 * or by changePage.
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

public class FragmentLocalDynamic extends Fragment{
	private Context mContext;
	private View view;
	@ViewInject(R.id.viewPager)
	private ViewPager mViewPager;
	@ViewInject(R.id.indicator)
	private TabPageIndicator mIndicator;
	private DragableFragmentPagerAdapter adapter;
	/**
	 * Shared with the adapter built in init, so NewsHandler mutates it in place and then notifies.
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
		// The adapter gets this fresh FragmentNewsContent together with the still-empty category
		// list.
		adapter = new DragableFragmentPagerAdapter(mContext, newsContentFrag,getChildFragmentManager(),categoryList);
		mViewPager.setAdapter(adapter);
		mIndicator.setViewPager(mViewPager);
		// The second binding sets tab 0 as the starting position.
		mIndicator.setViewPager(mViewPager, 0);
		mIndicator.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Falls back to 2 whenever currentIndex is past the list, as with an empty list before the
	 * response arrives.
	 */
	public int getIndexId(){
		if(currentIndex<categoryList.size()){
			return categoryList.get(currentIndex).getCatid();
		}
		return 2;
	}
	/**
	 * Sets currentIndex directly as well as moving the pager, so the value is also right when the
	 * index is already current and no selection callback fires.
	 */
	public void changePage(int index){
		mViewPager.setCurrentItem(index);
		currentIndex=index;
	}
	public void applyData() {
		ArrayList<HttpParamHelp> params = new ArrayList<HttpParamHelp>();
		// Category 2 with lastdownid 0 asks for the first page, whose categories become the tabs.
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
			// Cleared before refilling, so a second response replaces the tabs instead of adding
			// to them.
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
			// Only records the position; no child fragment is told to load anything here.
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
