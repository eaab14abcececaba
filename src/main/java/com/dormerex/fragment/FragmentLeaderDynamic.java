/*
 * Hosts a tab strip and pager of news categories whose tabs come from the server, and keeps the
 * pager in step with the left menu of MainActivity. onCreateView injects the views, builds an
 * empty pager through init, then sends the category-2 news request through applyData. NewsHandler
 * fills categoryList, which the adapter also holds, and hands that first page of news to the first
 * child fragment. Selecting a tab makes the matching child FragmentNewsContent reload its category
 * and moves the activity's left menu to match.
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

public class FragmentLeaderDynamic extends Fragment{
	private Context mContext;
	private View view;
	@ViewInject(R.id.viewPager)
	private ViewPager mViewPager;
	@ViewInject(R.id.indicator)
	private TabPageIndicator mIndicator;
	private DragableFragmentPagerAdapter adapter;
	/**
	 * The same list object the adapter receives in init, so NewsHandler refills it in place and
	 * then only has to notify.
	 */
	private ArrayList<CategoryEntity> categoryList;
	/**
	 * Changes only in onPageSelected, and only when a child fragment exists for the selected
	 * position.
	 */
	private int currentIndex=0;
	/**
	 * Left-menu category read from MainActivity when the view is created; onPageSelected compares
	 * it with the selected tab.
	 */
	private CategoryEntity leftCate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_leader, null);
		mContext = inflater.getContext();
		leftCate = ((MainActivity)getActivity()).getLeftCate();
		ViewUtils.inject(this, view);
		init();
		applyData();
		// Picks the parent tab of the left-menu entry, or tab 0 when there is none. This runs
		// right after the request is sent, while categoryList may still be empty.
		mIndicator.setCurrentItem(leftCate==null?0:leftCate.getParentIndex());
		return view;
	}

	public void init() {
		categoryList = new ArrayList<CategoryEntity>();
		// Built over the still-empty categoryList with the child fragment manager, whose fragment
		// list onPageSelected and NewsHandler index into.
		adapter = new DragableFragmentPagerAdapter(mContext, null,getChildFragmentManager(),categoryList);
		mViewPager.setAdapter(adapter);
		// Keeps up to 20 pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(20);
		mIndicator.setViewPager(mViewPager);
		// The second binding sets tab 0 as the starting position.
		mIndicator.setViewPager(mViewPager, 0);
		mIndicator.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * For example, before any categories arrive the list is empty, so 0 < 0 fails and 2 comes
	 * back.
	 */
	public int getIndexId(){
		Log.e("currentIndex", currentIndex+"");
		if(currentIndex<categoryList.size()){
			return categoryList.get(currentIndex).getCatid();
		}
		return 2;
	}
	public int getIndex(){
		return currentIndex;
	}
	public CategoryEntity getLeftCate(){
		return ((MainActivity)getActivity()).getLeftCate();
	}
	public void applyData() {
		ArrayList<HttpParamHelp> params = new ArrayList<HttpParamHelp>();
		// Fixed category 2 and lastdownid 0 ask for the first page, whose categories become the
		// tabs.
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
			Log.d("Morgan", "json-----"+jsonStr);
			NewsListEntity data=gson.fromJson(jsonStr, NewsListEntity.class);
			// Replaces rather than appends, so a repeated response does not duplicate tabs.
			categoryList.clear();
			categoryList.addAll(data.getCate());
			adapter.notifyDataSetChanged();
			mIndicator.notifyDataSetChanged();
			// Only the first child is fed this response, tagged as category 2. With no child yet,
			// the news part is dropped.
			if(getChildFragmentManager().getFragments().size()>0){
				((FragmentNewsContent)getChildFragmentManager().getFragments().get(0)).loadNewsData(data, 2);
			}
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Positions with no child fragment yet are ignored entirely, and currentIndex keeps
			// its old value.
			if(position<getChildFragmentManager().getFragments().size()){
				// When a second-grade left-menu category sits under the selected tab, that
				// subcategory loads instead of the tab's own. For example, myIndex 5 under
				// parentIndex 2 moves the menu to 5 - 2 - 1 = 2 with false, while a plain tab
				// passes its position with true.
				if(leftCate != null && leftCate.getCat_grade()==2 && leftCate.getParentIndex()==position){
					((FragmentNewsContent)getChildFragmentManager().getFragments().get(position)).applyDataForChange(leftCate.getCatid(), 0);
					((MainActivity)getActivity()).changeLeftMenuIndex(leftCate.getMyIndex()-leftCate.getParentIndex()-1,false);
				}else{
					((FragmentNewsContent)getChildFragmentManager().getFragments().get(position)).applyDataForChange(categoryList.get(position).getCatid(), 0);
						((MainActivity)getActivity()).changeLeftMenuIndex(position,true);
				}
				currentIndex=position;
			}
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
	};
}
