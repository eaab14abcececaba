/*
 * Feeds a grid with one image cell per ImageEntity and loads each picture URL through the shared
 * Universal Image Loader, caching in memory and on disk.
 */
package com.dormerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dormerex.entity.ImageEntity;
import com.dormerex.qdsupervisorybureauapp.R;
import com.dormerex.utils.ImageCacheUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图集新闻中的图片
 */
public class ImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ImageEntity> imageList;

	public ImageAdapter(Context context, List<ImageEntity> imageList) {
		inflater = LayoutInflater.from(context);
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; only its image is bound again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_image, parent, false);
		}
		// ImageCacheUtil.init must already have run, because the loader has to be initialised
		// before displayImage is used.
		ImageLoader.getInstance().displayImage(imageList.get(position).getPic(),
				(ImageView) convertView.findViewById(R.id.iv_image), ImageCacheUtil.OPTIONS.default_options);
		return convertView;
	}
}
