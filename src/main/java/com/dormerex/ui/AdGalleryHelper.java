/*
 * Builds an advert carousel: a ViewPager of images with an optional caption and row of page dots.
 * Once started, it moves to the next advert every switchTime milliseconds, and a tap opens the
 * advert's link in WebSiteActivity. The constructor inflates the layout, wires the adapter and
 * page listener, adds one dot per advert and marks the first. Callers add getLayout() to their
 * screen and then call startAutoSwitch. Switching stops on its own once the layout has left the
 * window.
 */
package com.dormerex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerex.activity.WebSiteActivity;
import com.dormerex.entity.AdvertisingEntity;
import com.dormerex.qdsupervisorybureauapp.R;
import com.dormerex.utils.ImageCacheUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 广告轮播：显示广告图片、标题和页码点，定时切换；点击广告打开其链接
 */
public class AdGalleryHelper {
	private Context context;
	private ArrayList<AdvertisingEntity> ads;
	private int switchTime;
	private View layout;
	private ViewPager gallery;
	private TextView titleTv;
	private LinearLayout markLl;
	/**
	 * Bound to the looper of the thread that creates the helper, which is where switchTask runs.
	 */
	private Handler handler = new Handler();

	public AdGalleryHelper(Context context, ArrayList<AdvertisingEntity> ads, int switchTime) {
		this(context, ads, switchTime, R.layout.adgallery_hellper);
	}

	/**
	 * layoutId lets subclasses pick another layout. The caption and dot views are looked up by id
	 * and may be absent, which is why later code checks them for null.
	 */
	protected AdGalleryHelper(Context context, ArrayList<AdvertisingEntity> ads, int switchTime, int layoutId) {
		this.context = context;
		//自留一份：调用者清空重填其列表时，正在轮播的广告不受影响
		this.ads = new ArrayList<AdvertisingEntity>(ads);
		this.switchTime = switchTime;
		layout = LayoutInflater.from(context).inflate(layoutId, null);
		gallery = (ViewPager) layout.findViewById(R.id.gallerypop);
		titleTv = (TextView) layout.findViewById(R.id.news_gallery_text);
		markLl = (LinearLayout) layout.findViewById(R.id.home_pop_gallery_mark);
		gallery.setAdapter(new AdAdapter());
		gallery.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showBar(position);
			}
		});
		// Adds one dot per advert; nothing is added when the layout has no dot container.
		if (markLl != null) {
			for (int i = 0; i < ads.size(); i++) {
				markLl.addView(new ImageView(context));
			}
		}
		// Page 0 is marked here because the page listener reports only later page changes.
		showBar(0);
	}

	public View getLayout() {
		return layout;
	}

	/**
	 * 开始定时切换广告
	 */
	public void startAutoSwitch() {
		// Call this once per helper, because each call starts its own self-repeating post.
		handler.postDelayed(switchTask, switchTime);
	}

	private Runnable switchTask = new Runnable() {
		@Override
		public void run() {
			//广告已不在界面上时停止切换
			if (layout.getWindowToken() != null) {
				// Wraps around to the start: with 3 adverts, page 2 goes to (2 + 1) % 3 = 0.
				gallery.setCurrentItem((gallery.getCurrentItem() + 1) % ads.size());
				handler.postDelayed(this, switchTime);
			}
		}
	};

	/**
	 * Shows the caption of the advert at position, paints that dot white and paints the others
	 * grey.
	 */
	private void showBar(int position) {
		if (titleTv != null) {
			titleTv.setText(ads.get(position).getTitle());
		}
		if (markLl != null) {
			for (int i = 0; i < markLl.getChildCount(); i++) {
				((ImageView) markLl.getChildAt(i)).setImageResource(i == position ? R.drawable.white_point
						: R.drawable.gray_point);
			}
		}
	}

	/**
	 * An inner class, so each page reads the helper's ads and context.
	 */
	class AdAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is the ImageView itself, which instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// final so that the page's click listener opens the advert belonging to this page.
			final AdvertisingEntity ad = ads.get(position);
			ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.adgallery_image,
					container, false);
			ImageLoader.getInstance().displayImage(ad.getPic(), imageView, ImageCacheUtil.OPTIONS.default_options);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WebSiteActivity.class);
					intent.putExtra("title", ad.getTitle());
					intent.putExtra("url", ad.getLink());
					// WEB_URL makes WebSiteActivity load the url extra as a page; the tests show
					// that WEB_DATA loads the data extra instead.
					intent.putExtra("type", WebSiteActivity.WEB_URL);
					context.startActivity(intent);
				}
			});
			// Each page is added to the container before it is returned, and destroyItem removes
			// that same view.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
