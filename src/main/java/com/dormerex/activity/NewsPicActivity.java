/*
 * Shows a news item's pictures full screen in a swipeable pager. onCreate reads a NewsEntity from
 * the "pic" extra and builds one ImageView per picture, whose bitmap BitmapUtils loads from the
 * picture URL. It then hands the prebuilt view array to MyAdapter. A long press downloads that
 * picture with HttpUtils into DOWN_PATH and reports progress by toast, while onPageSelected keeps
 * the "n/total" title and the caption in step with the visible page.
 */
package com.dormerex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.entity.ImageEntity;
import com.dormerex.entity.NewsEntity;
import com.dormerex.qdsupervisorybureauapp.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewsPicActivity extends Activity implements ViewPager.OnPageChangeListener {
	@ViewInject(R.id.title_top_bar)
	private TextView topTitleTv;
	@ViewInject(R.id.back)
	private ImageView backIv;
	/**
	 * Built once in onCreate so that index i matches imageList index i; the adapter adds and
	 * removes these same views instead of creating new ones.
	 */
	private ImageView[] imageViews;
	private ViewPager mViewPager;
	private TextView contentTv;
	private BitmapUtils bitmapUtils;
    private HttpUtils httpUtils;  
    /**
     * External-storage folder for downloads; each file name is appended to it with its leading
     * slash.
     */
    public static final String DOWN_PATH
    = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
	private List<ImageEntity> imageList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_pic);
		this.httpUtils = new HttpUtils(); 
		this.mViewPager = (ViewPager) findViewById(R.id.viewPager);
		contentTv = (TextView) findViewById(R.id.tv_content);
		topTitleTv = (TextView) findViewById(R.id.title_top_bar);
		RelativeLayout rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
		rlParent.setBackgroundResource(R.color.black);
		backIv = (ImageView) findViewById(R.id.back);
		backIv.setBackgroundResource(R.drawable.back);
		backIv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				NewsPicActivity.this.onBackPressed();
			}
			
		});
		// 初始化xUtils
		this.bitmapUtils = new BitmapUtils(this);
		 imageList = new ArrayList<ImageEntity>();
		NewsEntity entity = (NewsEntity) getIntent().getSerializableExtra("pic");

		imageList = entity.getPics();
		// The view array is sized from the picture list, so a list of 5 pictures gives 5 pages.
		imageViews = new ImageView[imageList.size()];
		for (int i = 0; i < imageList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageViews[i] = imageView;
			final String image_url = imageList.get(i).getPic();
			this.bitmapUtils.display(imageView, image_url);
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					
					System.out.println(image_url);
					// The file name is the URL tail from the last slash with the slash kept, so a
					// URL ending in /img/b.jpg is saved as DOWN_PATH followed by /b.jpg.
					final String path = DOWN_PATH + image_url.substring(image_url.lastIndexOf("/"),image_url.length());
					System.out.println(path);
					NewsPicActivity.this.httpUtils.download(image_url,
				             path, new RequestCallBack<File>() {  
				        @Override  
				        public void onStart() {  
				            super.onStart();  
				            Toast.makeText(NewsPicActivity.this, "开始下载图片", Toast.LENGTH_SHORT).show(); 
				            
				        }  
				  
				        @Override  
				        public void onSuccess(ResponseInfo<File> responseInfo) {  
				            Toast.makeText(NewsPicActivity.this, "图片保存成功,路径:"+path, Toast.LENGTH_SHORT).show(); 
				        }  
				  
				        @Override  
				        public void onFailure(HttpException error, String msg) {  
				            System.out.println(error.getMessage());
				            Toast.makeText(NewsPicActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show(); 
				        }  
				    });
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		}
		// The adapter reads imageViews, so the array has to be filled before the adapter is set.
		mViewPager.setAdapter(new MyAdapter());
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);
		// Title and caption are filled only when there is at least one picture; with none the
		// pager is empty.
		if(imageViews.length > 0){
			topTitleTv.setText("1/"+imageViews.length);
			contentTv.setText(imageList.get(0).getDes());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based, so the title shows position+1: the third of five pictures reads
		// 3/5.
		contentTv.setText(imageList.get(position).getDes());
		topTitleTv.setText((position+1)+"/"+imageViews.length);
	}

	/**
	 * Serves the prebuilt views; isViewFromObject works because instantiateItem returns the view
	 * itself as the page key.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews[position]);
		}

		/**
		 * Adds the view at index 0 of the pager; an exception from addView is swallowed, and the
		 * same view is still returned as the key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPager) container).addView(imageViews[position], 0);
			} catch (Exception e) {
			}
			return imageViews[position];
		}

	}

	
	
}
