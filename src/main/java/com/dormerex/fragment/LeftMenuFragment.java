/*
 * Builds the slide-out side menu. On view creation it requests the category tree from the server,
 * and the nested NewsHandler flattens the reply into numbered entries, appends a final
 * online-study group and creates one content fragment per entry. Group and child clicks use an
 * entry's myIndex to ask the hosting MainActivity to show the matching fragment, then mark the
 * choice in the adapter. The casts to MainActivity mean this fragment only works when hosted
 * there.
 */
package com.dormerex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dormerex.activity.EducationActivity;
import com.dormerex.activity.FanFuEducationBaseActivity;
import com.dormerex.activity.MainActivity;
import com.dormerex.activity.ReportDetailActivity;
import com.dormerex.adapter.LeftMenuAdapter;
import com.dormerex.entity.CategoryEntity;
import com.dormerex.entity.NewsListEntity;
import com.dormerex.handler.BaseHttpHandler;
import com.dormerex.http.HttpConnection;
import com.dormerex.http.HttpParamHelp;
import com.dormerex.http.RequestParamsHelp;
import com.dormerex.qdsupervisorybureauapp.R;
import com.dormerex.ui.ScrollviewExpandableListView;
import com.dormerex.utils.UrlUtils;
import com.dormerex.utils.WaitInfoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class LeftMenuFragment extends Fragment implements ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener {
	@ViewInject(R.id.lv_left_menu)
	private ScrollviewExpandableListView menuLv;
	private LeftMenuAdapter menuAdapter;
	private NewsListEntity newsListEntity;
	private View view;
	private Context mContext;
	/**
	 * Position in fragments of the content last opened from the menu; written by both click
	 * handlers.
	 */
	private int index = 0;

	/**
	 * One fragment per flattened entry, looked up by the entry's myIndex.
	 */
	private ArrayList<Fragment> fragments = null;
	/**
	 * Top-level groups passed to the adapter, which is notified once the reply has filled this
	 * list.
	 */
	private ArrayList<CategoryEntity> menuCategoryList = null;
	/**
	 * Every group and child in depth-first order; its size sets how many fragments are created.
	 */
	private ArrayList<CategoryEntity> categoryList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_left_menu, null);
		mContext = inflater.getContext();
		ViewUtils.inject(this, view);
		// init must run before applyData, because the reply handler fills the lists and adapter
		// created there.
		init();
		applyData();
		return view;
	}

	public void init() {
		menuCategoryList = new ArrayList<CategoryEntity>();
		categoryList = new ArrayList<CategoryEntity>();
		fragments = new ArrayList<Fragment>();
		menuAdapter = new LeftMenuAdapter(mContext, menuCategoryList);
		menuLv.setAdapter(menuAdapter);
		menuLv.setOnGroupClickListener(this);
		menuLv.setOnChildClickListener(this);
	}

	/**
	 * In the calls here, menuType is 0 for a group and 1 for a child; index is that group's or
	 * child's position.
	 */
	public void setMenuChoose(int menuType, int index) {
		menuAdapter.setChooseIndex(menuType, index);
	}

	@OnClick({ R.id.tv_item1, R.id.tv_item2 })
	public void onClick(View v) {
		Intent intent;
		// Any other view, which is tv_item2, opens the report detail screen.
		if (v.getId() == R.id.tv_item1) {
			intent = new Intent(mContext, FanFuEducationBaseActivity.class);
		} else {
			intent = new Intent(mContext, ReportDetailActivity.class);
		}
		startActivity(intent);
		((MainActivity) getActivity()).getSlideMenu().close(true);
	}

	public void applyData() {
		ArrayList<HttpParamHelp> params = new ArrayList<HttpParamHelp>();
		// The request has no parameters; mContext is the inflater's context, cast to MainActivity
		// so the handler can show its waiting dialog.
		HttpConnection connection = new HttpConnection(
				new NewsHandler((MainActivity) mContext, WaitInfoUtils.WAITING_INFO),
				UrlUtils.SIDECATELIST, RequestParamsHelp
						.getRequestParams(params));
		connection.send();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The child's myIndex, set while flattening the reply, selects its fragment; for example,
		// the second child of the first group has myIndex 2.
		int myIndex = menuCategoryList.get(groupPosition).getList()
				.get(childPosition).getMyIndex();
		((MainActivity) getActivity()).changeFragment(
				fragments.get(myIndex),
				menuCategoryList.get(groupPosition).getList()
						.get(childPosition));
		setMenuChoose(1, childPosition);
		index = myIndex;
		// Returning false leaves the click unhandled, so the list still applies its default
		// behavior.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Every group except the last one, the appended online-study entry, selects content.
		if (groupPosition < menuCategoryList.size() - 1) {
			int myIndex;
			CategoryEntity categoryEntity = menuCategoryList.get(groupPosition);
			// A group with children is only marked as chosen and the content is not switched;
			// returning false lets the list expand or collapse it.
			if (categoryEntity.getList() != null
					&& categoryEntity.getList().size() > 0) {
				setMenuChoose(0, groupPosition);
			} else {
				myIndex = menuCategoryList.get(groupPosition).getMyIndex();
				((MainActivity) getActivity())
						.changeFragment(fragments.get(myIndex),
								menuCategoryList.get(groupPosition));
				setMenuChoose(0, groupPosition);
				index = myIndex;
			}
		} else {
			// The last group is the online study entry
			Intent intent = new Intent(mContext, EducationActivity.class);
			startActivity(intent);
		}
		return false;
	}

	class NewsHandler extends BaseHttpHandler<MainActivity> {

		public NewsHandler(MainActivity activity, String waitingMsg) {
			super(activity, waitingMsg);
		}

		public void onSucceed(String jsonStr) {
			super.onSucceed(jsonStr);
			Gson gson = new Gson();
			ArrayList<CategoryEntity> data = gson.fromJson(jsonStr,
					new TypeToken<ArrayList<CategoryEntity>>() {
					}.getType());
			// Numbers entries in depth-first order: with two groups where the first has two
			// children, the first group gets myIndex 0, its children 1 and 2, and the second group
			// 3.
			int menu_index = 0;
			for (int i = 0; i < data.size(); i++) {
				CategoryEntity categoryEntity = data.get(i);
				categoryEntity.setCat_grade(1);
				categoryEntity.setMyIndex(menu_index);
				categoryEntity.setParentIndex(i);
				categoryEntity.setParentId(categoryEntity.getCatid());
				categoryList.add(categoryEntity);
				menu_index++;
				// Each top-level entry needs a non-null child list, because size() is read here
				// without a check.
				for (int j = 0; j < categoryEntity.getList().size(); j++) {
					CategoryEntity categoryEntity2 = categoryEntity.getList()
							.get(j);
					categoryEntity2.setCat_grade(2);
					categoryEntity2.setParentIndex(i);
					categoryEntity2.setMyIndex(menu_index);
					categoryEntity2.setParentId(categoryEntity.getCatid());
					categoryList.add(categoryEntity2);
					menu_index++;
				}
			}
			// Extra menu entry appended after the server categories
			CategoryEntity learnOnline = new CategoryEntity();
			learnOnline.setCatid(0);
			learnOnline.setParentIndex(categoryList.size());
			// Its myIndex is the next free number, 4 in the example above, and its parentIndex
			// takes the same value rather than a group position.
			learnOnline.setMyIndex(categoryList.size());
			learnOnline.setCat_grade(1);
			learnOnline.setCatname("在线学习");
			categoryList.add(learnOnline);
			// Adding it to data as well makes it the last group, which onGroupClick treats as the
			// online-study link.
			data.add(learnOnline);

			// Creating one fragment per flattened entry, including the appended one, makes every
			// myIndex a valid position in fragments.
			for (int i = 0; i < categoryList.size(); i++) {
				fragments.add(new FragmentLeaderDynamic());
			}
			menuCategoryList.addAll(data);
			menuAdapter.notifyDataSetChanged();
		}
	}
}
