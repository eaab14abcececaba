/*
 * Shows a paged list of study articles fetched from the server; init wires the pull list to an
 * adapter over studyList and asks for the first page with lastdownid 0. loadData appends each page
 * that arrives and ends the pending refresh or load-more animation. Pull-down clears the list and
 * reloads from 0, while pull-up asks for the page after the last loaded item's aid. isRefresh is
 * the shared flag that tells loadData which of the two requests it is finishing.
 */
package com.dormerex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.adapter.StudyListAdapter;
import com.dormerex.entity.StudyEntity;
import com.dormerex.handler.StudyOnlineHandler;
import com.dormerex.http.HttpConnection;
import com.dormerex.http.HttpParamHelp;
import com.dormerex.http.RequestParamsHelp;
import com.dormerex.qdsupervisorybureauapp.R;
import com.dormerex.ui.PullUpDownListView;
import com.dormerex.utils.StaticUtils;
import com.dormerex.utils.UrlUtils;
import com.dormerex.utils.WaitInfoUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

/**
 * 点击在线学习执行Activity
 * 
 */
@ContentView(R.layout.activity_education)
public class EducationActivity extends BaseActivity implements PullUpDownListView.OnRefreshListener,
		PullUpDownListView.OnPullUpRefreshListener {
	private StudyListAdapter adapter;
	//返回按钮
	@ViewInject(R.id.back)
	private ImageView backIv;
	//显示当前界面标题名称
	@ViewInject(R.id.title_top_bar)
	private TextView topTitleTv;
	//显示学习列表
	@ViewInject(R.id.plv_listview)
	private PullUpDownListView listview;
	private ArrayList<StudyEntity> studyList;
	/**
	 * Set by onRefresh and onPullUpRefresh; starts true so the first load from init ends as a
	 * refresh.
	 */
	private boolean isRefresh = true;

	@Override
	public void init() {
		topTitleTv.setText("在线学习");
		backIv.setBackgroundResource(R.drawable.back);
		studyList = new ArrayList<StudyEntity>();
		//添加下拉刷新和上拉刷新的监听事件
		listview.setOnRefreshListener(this);
		listview.setOnPullUpRefreshListener(this);
		adapter = new StudyListAdapter(EducationActivity.this, studyList);
		listview.setAdapter(adapter);
		//获取学习列表
		applyData(0);
	}

	/**
	 * 加载列表数据
	 * 
	 * @param data
	 */
	public void loadData(ArrayList<StudyEntity> data) {
		studyList.addAll(data);
		adapter.notifyDataSetChanged();
		// A page shorter than PAGE_COUNT means the server has no more, so the list stops offering
		// further loads.
		if (data.size() < StaticUtils.PAGE_COUNT) {
			listview.notHaveMore();
		}
		if (isRefresh) {
			listview.onRefreshComplete();
		} else {
			// For a load-more, a short page is reported as a failed pull-up and a full page as a
			// completed one.
			if (data.size() < StaticUtils.PAGE_COUNT) {
				listview.onPullUpRefreshFail();
			} else {
				listview.onPullUpRefreshComplete();
			}
		}

	}

	/**
	 * 请求学习列表
	 * 
	 * @param lastdownid
	 */
	public void applyData(int lastdownid) {
		//设置请求参数
		ArrayList<HttpParamHelp> params = new ArrayList<HttpParamHelp>();
		params.add(new HttpParamHelp("lastdownid", lastdownid));
		//向服务器发送请求
		new HttpConnection(
				new StudyOnlineHandler(EducationActivity.this, WaitInfoUtils.WAITING_INFO),
				UrlUtils.LEARN,
				RequestParamsHelp.getRequestParams(params)).send();
	}

	/**
	 * 设置点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.back })
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			onBackPressed();
		}
	}

	@OnItemClick(R.id.plv_listview)
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		//跳转到学习文章详情
		if (position > 0 && position < studyList.size() + 1) {
			Intent intent = new Intent(EducationActivity.this,
					NewsDetailActivity.class);
			intent.putExtra("aid", studyList.get(position - 1).getAid());
			startActivity(intent);
		}
	}

	//上滑加载
	@Override
	public void onPullUpRefresh() {
		System.out.println("more");
		isRefresh = false;
		// More is only requested once at least one full page is loaded; a shorter list already
		// holds everything, so the pull-up fails at once.
		if (studyList.size() >= StaticUtils.PAGE_COUNT) {
			// The last loaded item's aid is sent as lastdownid, the cursor for the next page.
			applyData(studyList.size() == 0 ? 0 : studyList.get(
					studyList.size() - 1).getAid());
		} else {
			listview.onPullUpRefreshFail();
		}
	}

	//下滑刷新
	@Override
	public void onRefresh() {
		System.out.println("refresh");
		isRefresh = true;
		// Clearing first makes the reloaded first page replace the old items instead of being
		// appended to them.
		studyList.clear();
		applyData(0);
	}

}
