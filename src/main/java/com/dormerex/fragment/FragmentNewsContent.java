/*
 * Shows one category's news as a list with pull-down refresh and pull-up paging, plus top and
 * center advert rows. applyData records catid and sends catid and lastdownid to the news list URL;
 * NewsHandler parses the reply, and loadNewsData appends the news, replaces the adverts and ends
 * the pull gesture. onRefresh clears and reloads from lastdownid 0, onPullUpRefresh asks for items
 * after the last shown aid, and applyDataForChange clears and loads another category. isRefresh,
 * set by whichever of these ran last, decides how loadNewsData closes the gesture.
 */
package com.dormerex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dormerex.activity.MainActivity;
import com.dormerex.activity.NewsDetailActivity;
import com.dormerex.activity.NewsPicActivity;
import com.dormerex.adapter.NewsListAdapter;
import com.dormerex.entity.AdvertisingEntity;
import com.dormerex.entity.NewsEntity;
import com.dormerex.entity.NewsListEntity;
import com.dormerex.handler.BaseHttpHandler;
import com.dormerex.http.HttpConnection;
import com.dormerex.http.HttpParamHelp;
import com.dormerex.http.RequestParamsHelp;
import com.dormerex.qdsupervisorybureauapp.R;
import com.dormerex.ui.PullUpDownListView;
import com.dormerex.utils.StaticUtils;
import com.dormerex.utils.UrlUtils;
import com.dormerex.utils.WaitInfoUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

/**
 * 动态页面
 */

public class FragmentNewsContent extends Fragment implements
		PullUpDownListView.OnRefreshListener, PullUpDownListView.OnPullUpRefreshListener {
	private Context mContext;
	private View view;
	@ViewInject(R.id.lv_news)
	private PullUpDownListView newsLv;

	/**
	 * These lists are given to NewsListAdapter in init and changed in place afterwards, so each
	 * change only needs notifyDataSetChanged.
	 */
	private ArrayList<NewsEntity> newsList;
	private ArrayList<AdvertisingEntity> advertiseList;
	private ArrayList<AdvertisingEntity> advertiseList2;
	private NewsListAdapter newsListAdapter;

	/**
	 * Category in use. It starts at 2 and is overwritten by applyData and loadNewsData.
	 */
	private int  catid= 2;
	/**
	 * True after a pull-down refresh and false after paging or a category change; starts true.
	 */
	private boolean isRefresh = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_news_content, null);
		mContext = inflater.getContext();
		ViewUtils.inject(this, view);
		init();
		return view;

	}

	/**
	 * Must run before any load, since loadNewsData and the click handler use the lists and adapter
	 * created here.
	 */
	public void init() {
		newsLv.setOnRefreshListener(this);
		newsLv.setOnPullUpRefreshListener(this);
		advertiseList = new ArrayList<AdvertisingEntity>();
		advertiseList2 = new ArrayList<AdvertisingEntity>();
		newsList = new ArrayList<NewsEntity>();
		newsListAdapter = new NewsListAdapter(mContext, newsList,
				advertiseList, 0, advertiseList2);
		newsLv.setAdapter(newsListAdapter);
		newsList.clear();
	}

	// the first two rows are list headers; in category 2 the row at position 3 is a center advert
	@OnItemClick(R.id.lv_news)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int size = newsList.size();
		if (position > 1) {
			// In category 2 with size 5 the bound is 8: position 2 opens item 0, position 3 opens
			// nothing, and positions 4 to 7 open items 1 to 4. With size 1 the bound is 3, so only
			// position 2 opens item 0.
			if (catid==2&& position < (size == 1 ? size + 2 : size + 3)) {
				if (position == 2) {
					intentTo(newsList.get(position - 2));
				} else if (position > 3) {
					intentTo(newsList.get(position - 3));
				}
			} else if (position < size + 2) {
				intentTo(newsList.get(position - 2));
			}
		}
	}

	 

	/**
	 * Image-format news opens the picture screen with the whole entity; any other format opens the
	 * detail screen with only its aid.
	 */
	public void intentTo(NewsEntity entity) {
		int pic_format = entity.getPics_formal();
		System.out.println("pic_format" + pic_format);
		Intent i;
		if (NewsListAdapter.FLAG_NEWS_IMAGE == pic_format) {
			i = new Intent(mContext, NewsPicActivity.class);
			i.putExtra("pic", entity);
		} else {
			i = new Intent(mContext, NewsDetailActivity.class);
			i.putExtra("aid", entity.getAid());
		}
		startActivity(i);
	}

	public void loadNewsData(NewsListEntity data,int catid) {
		this.catid=catid;
		// Adverts are replaced on each load while news items are appended, so callers wanting a
		// fresh list clear newsList first, as onRefresh and applyDataForChange do.
		advertiseList.clear();
		advertiseList2.clear();
		// The center advert list may be absent from the response and is then left empty.
		if(data.getCenter()!=null){
			advertiseList2.addAll(data.getCenter());
		}
		advertiseList.addAll(data.getTop());
		newsList.addAll(data.getList());
		newsListAdapter.setCatid(catid);
		newsListAdapter.notifyDataSetChanged();
		// A page of fewer than 20 news items marks the list as having no more.
		if(data.getList().size()<StaticUtils.PAGE_COUNT){
			newsLv.notHaveMore();
		}
		// A refresh ends the pull-down state. Otherwise a short page reports the pull-up as
		// failed, and a full page completes it.
		if (isRefresh) {
			newsLv.onRefreshComplete();
		} else {
			if (data.getList().size() < StaticUtils.PAGE_COUNT) {
				newsLv.onPullUpRefreshFail();
			} else {
				newsLv.onPullUpRefreshComplete();
			}
		}
	}
	/**
	 * Marks the load as non-refresh, so its completion goes through the pull-up branch of
	 * loadNewsData.
	 */
	public void applyDataForChange(int catid,int lastdownid){
		isRefresh=false;
		newsList.clear();
		newsListAdapter.notifyDataSetChanged();
		applyData(catid,lastdownid);
	}
	public void applyData(int catid,int lastdownid) {
		this.catid=catid;
		ArrayList<HttpParamHelp> params = new ArrayList<HttpParamHelp>();
		params.add(new HttpParamHelp("catid", catid));
		params.add(new HttpParamHelp("lastdownid", lastdownid));
		new HttpConnection(new NewsHandler((MainActivity) mContext,
				WaitInfoUtils.WAITING_INFO), UrlUtils.NEWSLIST,
				RequestParamsHelp.getRequestParams(params)).send();
	}

	
	class NewsHandler extends BaseHttpHandler<MainActivity> {
		public NewsHandler(MainActivity activity, String waitingMsg) {
			super(activity, waitingMsg);
		}

		@Override
		public void onSucceed(String jsonStr) {
			super.onSucceed(jsonStr);
			Gson gson = new Gson();
			NewsListEntity data = gson.fromJson(jsonStr,
					NewsListEntity.class);
			// Uses catid as it is when the response arrives. applyData sets it before each
			// send.
			loadNewsData(data,catid);
		}

	}

	@Override
	public void onPullUpRefresh() {
		isRefresh = false;
		int lastId=0;
		// For example, with 20 items whose last aid is 870, the next request sends lastdownid 870.
		// With fewer than PAGE_COUNT items no request is sent, and the pull-up fails at once.
		if(newsList.size()>=StaticUtils.PAGE_COUNT){
			lastId=newsList.size() == 0 ? 0 : newsList.get(newsList.size() - 1).getAid();
			applyData(catid,lastId);
		}else {
			newsLv.onPullUpRefreshFail();
		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// Cleared first because loadNewsData appends.
		newsList.clear();
		newsListAdapter.notifyDataSetChanged();
		applyData(catid,0);

	}

}
