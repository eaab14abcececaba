/*
 * One online-study article: its id, plus the title and date that StudyListAdapter shows.
 */
package com.dormerex.entity;

/**
 * 在线学习文章
 */
public class StudyEntity {
	private int aid;
	private String title;
	private String date;

	public int getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}
}
