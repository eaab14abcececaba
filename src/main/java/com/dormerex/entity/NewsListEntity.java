/*
 * One reply of the news-list request: top-level categories, the adverts for the top and middle of
 * the page, and the news items. The fields have no initial value, so any list the parser does not
 * fill stays null.
 */
package com.dormerex.entity;

import java.util.ArrayList;

/**
 * 新闻列表接口返回的数据
 */
public class NewsListEntity {
	//一级分类
	private ArrayList<CategoryEntity> cate;
	//顶部广告
	private ArrayList<AdvertisingEntity> top;
	//中部广告
	private ArrayList<AdvertisingEntity> center;
	//新闻
	private ArrayList<NewsEntity> list;

	public ArrayList<CategoryEntity> getCate() {
		return cate;
	}

	public ArrayList<AdvertisingEntity> getTop() {
		return top;
	}

	public ArrayList<AdvertisingEntity> getCenter() {
		return center;
	}

	public ArrayList<NewsEntity> getList() {
		return list;
	}
}
