/*
 * Describes one news category and its place in the two-level side menu: id and name, optional
 * child categories, grade, and the positions that locate it within the menu.
 */
package com.dormerex.entity;

import java.util.ArrayList;

/**
 * 新闻分类，也是左侧菜单的一项
 */
public class CategoryEntity {
	private int catid;
	private String catname;
	//子分类，没有子分类时为空
	private ArrayList<CategoryEntity> list;
	//菜单级别：1 一级菜单，2 二级菜单
	private int cat_grade;
	//在菜单中的序号（一级、二级统一编号）
	private int myIndex;
	//所属一级菜单的位置
	private int parentIndex;
	//所属一级菜单的分类id
	private int parentId;

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	/**
	 * May return null when the category has no children; LeftMenuAdapter checks for that case.
	 */
	public ArrayList<CategoryEntity> getList() {
		return list;
	}

	public int getCat_grade() {
		return cat_grade;
	}

	public void setCat_grade(int cat_grade) {
		this.cat_grade = cat_grade;
	}

	public int getMyIndex() {
		return myIndex;
	}

	public void setMyIndex(int myIndex) {
		this.myIndex = myIndex;
	}

	public int getParentIndex() {
		return parentIndex;
	}

	public void setParentIndex(int parentIndex) {
		this.parentIndex = parentIndex;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
}
