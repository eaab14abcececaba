/*
 * Reuses the carousel with a separate layout; the base class's null checks skip any caption or dot
 * views that this layout lacks.
 */
package com.dormerex.ui;

import android.content.Context;

import com.dormerex.entity.AdvertisingEntity;
import com.dormerex.qdsupervisorybureauapp.R;

import java.util.ArrayList;

/**
 * 不带标题和页码点的广告轮播
 */
public class AdGalleryHelperNoBar extends AdGalleryHelper {

	public AdGalleryHelperNoBar(Context context, ArrayList<AdvertisingEntity> ads, int switchTime) {
		super(context, ads, switchTime, R.layout.adgallery_hellper_no_bar);
	}
}
