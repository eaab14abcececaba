/*
 * Lists online-study articles, one row per StudyEntity showing title and date. It uses a view
 * holder so that a recycled row is bound without looking its views up again.
 */
package com.dormerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormerex.entity.StudyEntity;
import com.dormerex.qdsupervisorybureauapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 在线学习列表
 */
public class StudyListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<StudyEntity> studyList;

	public StudyListAdapter(Context context, ArrayList<StudyEntity> studyList) {
		inflater = LayoutInflater.from(context);
		this.studyList = studyList;
	}

	@Override
	public int getCount() {
		return studyList.size();
	}

	@Override
	public Object getItem(int position) {
		return studyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when none can be recycled. xUtils ViewUtils.inject fills the
		// Holder's fields from their @ViewInject ids, and the holder is kept in the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_study, null);
			holder = new Holder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			// Recycled rows come from this adapter, so their tag is a Holder.
			holder = (Holder) convertView.getTag();
		}
		holder.titleTv.setText(studyList.get(position).getTitle());
		holder.dateTv.setText(studyList.get(position).getDate());
		return convertView;
	}

	/**
	 * Field ids must match views inside list_item_study for inject to find them.
	 */
	static class Holder {
		@ViewInject(R.id.tv_title)
		TextView titleTv;
		@ViewInject(R.id.tv_date_from)
		TextView dateTv;
	}
}
