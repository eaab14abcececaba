/*
 * Holds one advert: its image URL, caption and target link. The carousel shows the image and
 * caption and opens the link on a tap.
 */
package com.dormerex.entity;

/**
 * 广告：图片、标题及点击打开的链接
 */
public class AdvertisingEntity {
	private String pic;
	private String title;
	private String link;

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
