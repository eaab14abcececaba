/*
 * Backs a two-level expandable side menu built from categories and their child lists, and colours
 * the one chosen row. setChooseIndex stores the choice as a group position plus an optional child
 * position, then refreshes the list. getGroupView and getChildView compare each row with that pair
 * and both hand the drawing to getItemView, which also indents child rows.
 */
package com.dormerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dormerex.entity.CategoryEntity;
import com.dormerex.qdsupervisorybureauapp.R;

import java.util.ArrayList;

/**
 * 左侧菜单：一级菜单及其子菜单
 */
public class LeftMenuAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<CategoryEntity> categoryList;
	//选中的一级菜单和二级菜单，-1为未选中
	private int chooseGroup = -1;
	private int chooseChild = -1;

	public LeftMenuAdapter(Context context, ArrayList<CategoryEntity> categoryList) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.categoryList = categoryList;
	}

	/**
	 * 设置选中项
	 * 
	 * @param menuType 0 一级菜单，1 二级菜单（同时选中其所在的一级菜单）
	 * @param index 一级菜单的位置；二级菜单为其在全部二级菜单中的序号，前面各组的二级菜单依次计入
	 */
	public void setChooseIndex(int menuType, int index) {
		// menuType 0 picks a group and clears any child choice, so only that group is coloured.
		if (menuType == 0) {
			chooseGroup = index;
			chooseChild = -1;
		} else {
			// Walks the groups, subtracting each group's child count until index falls inside one.
			// Example: groups with 2 and 3 children and index 3; group 0 fails (3 ≥ 2), index
			// becomes 1, and group 1 takes it, giving group 1, child 1. An index past all children
			// leaves the earlier choice unchanged.
			for (int group = 0; group < getGroupCount(); group++) {
				if (index < getChildrenCount(group)) {
					chooseGroup = group;
					chooseChild = index;
					break;
				}
				index -= getChildrenCount(group);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return categoryList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A category with no sub-list reports zero children, so it has nothing to expand.
		ArrayList<CategoryEntity> children = categoryList.get(groupPosition).getList();
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categoryList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Only reached for childPosition below getChildrenCount, so the list is non-null here.
		return categoryList.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift whenever categoryList changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is built every time, so colour and padding never
		// carry over from a recycled row.
		return getItemView((CategoryEntity) getGroup(groupPosition), groupPosition == chooseGroup, 0);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A child is coloured only when both its group and its position match, so choosing a group
		// alone (chooseChild -1) colours no child.
		boolean chosen = groupPosition == chooseGroup && childPosition == chooseChild;
		return getItemView((CategoryEntity) getChild(groupPosition, childPosition), chosen, 1);
	}

	private View getItemView(CategoryEntity category, boolean chosen, int level) {
		// A fresh inflate keeps the padding step correct: the left padding is multiplied by level
		// + 1, so a child row turns 16px into 32px. On a reused view the padding would compound.
		View view = inflater.inflate(R.layout.list_item_left_menu, null);
		TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
		nameTv.setText(category.getCatname());
		nameTv.setTextColor(context.getResources().getColor(chosen ? R.color.text_choose : R.color.text_default));
		//二级菜单向右缩进
		nameTv.setPadding(nameTv.getPaddingLeft() * (level + 1), nameTv.getPaddingTop(),
				nameTv.getPaddingRight(), nameTv.getPaddingBottom());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be clicked.
		return true;
	}
}
