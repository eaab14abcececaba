/*
 * One news item as the server delivers it, covering both plain and picture stories. It is
 * Serializable together with its ImageEntity list, so a whole item can be passed on as one object.
 */
package com.dormerex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻
 */
public class NewsEntity implements Serializable {
	/**
	 * A fixed value, so serialisation does not depend on a hash computed from the class.
	 */
	private static final long serialVersionUID = 1L;
	private int aid;
	private String title;
	private String summary;
	private String pic;
	//图集的图片
	private List<ImageEntity> pics;
	//0 普通新闻，1 图集
	private int pics_formal;
	//2 热点，16 头条，128 推荐
	private String taghtml;
	private String mp3;
	//外部链接，有时显示此页面
	private String fromurl;
	private String date;
	private String from;
	private String content;
	//分享链接
	private String webaddr;

	public int getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getPic() {
		return pic;
	}

	public List<ImageEntity> getPics() {
		return pics;
	}

	public int getPics_formal() {
		return pics_formal;
	}

	public String getTaghtml() {
		return taghtml;
	}

	public String getMp3() {
		return mp3;
	}

	public String getFromurl() {
		return fromurl;
	}

	public String getDate() {
		return date;
	}

	public String getFrom() {
		return from;
	}

	public String getContent() {
		return content;
	}

	public String getWebaddr() {
		return webaddr;
	}
}
