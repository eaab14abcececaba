/*
 * One picture of a picture story, with its URL and caption; it is Serializable so it can travel
 * inside a serialised NewsEntity.
 */
package com.dormerex.entity;

import java.io.Serializable;

/**
 * 图集中的一张图片及其描述
 */
public class ImageEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pic;
	private String des;

	public String getPic() {
		return pic;
	}

	public String getDes() {
		return des;
	}
}
