/*
 * Feeds a news list whose rows mix ad galleries with news items. Row 0 is always the top ad
 * gallery. When catid is 2 and there is news, row 2 is a second gallery from advertiseList2. Every
 * other row maps to a news entry, which getCount, getItem and getView all compute the same way.
 * getView inflates a new view on every call and ignores convertView. A news entry with a pic
 * format of 0 gets an image, title, summary and tag-icon row. Any other value gets a title over a
 * picture grid, where a tap opens NewsPicActivity with the entry.
 */
package com.dormerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerex.activity.NewsPicActivity;
import com.dormerex.entity.AdvertisingEntity;
import com.dormerex.entity.NewsEntity;
import com.dormerex.qdsupervisorybureauapp.R;
import com.dormerex.ui.AdGalleryHelper;
import com.dormerex.ui.AdGalleryHelperNoBar;
import com.dormerex.ui.ScrollGridView;
import com.dormerex.utils.ImageCacheUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {
	public static final int FLAG_NEWS_NO_IMAGE = 0;
	public static final int FLAG_NEWS_IMAGE = 1;
	private LayoutInflater inflater;
	private ArrayList<NewsEntity> newsList;
	private ArrayList<AdvertisingEntity> advertiseList;
	private Context context;
	/**
	 * Decides whether the middle ad row exists. setCatid only stores the value, so rows change
	 * once the adapter is notified of a data change.
	 */
	private int catid;
	private AdGalleryHelper mGalleryHelper;
	private AdGalleryHelperNoBar mGalleryHelper2;

	public NewsListAdapter(Context context, ArrayList<NewsEntity> newslist,
			ArrayList<AdvertisingEntity> ads,int catid,ArrayList<AdvertisingEntity> ads2) {
		inflater = LayoutInflater.from(context);
		this.newsList = newslist;
		advertiseList = ads;
		advertiseList2 = ads2;
		ImageCacheUtil.init(context);
		this.context = context;
		this.catid = catid;
	}
	public void setCatid(int catid){
		this.catid = catid;
	}
	@Override
	public int getCount() {
		// 没有新闻时也没有中间的广告行
		if(catid==2 && newsList.size()>0){
			// One row for the top gallery and one for the middle gallery. For example, three news
			// items with catid 2 give five rows.
			return newsList.size() + 2;
		}else{
			return newsList.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// 广告行没有新闻，其余行同getView取新闻
		if(position == 0 || (position == 2 && catid==2)){
			return null;
		}
		// Maps a row to a news index. With catid 2, row 1 gives index 0 and row 3 gives index 1 (3
		// − 2), since row 2 is an ad. Otherwise row p gives index p − 1.
		return newsList.get(catid == 2 && position>2 ? position - 2 : position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			
			convertView = inflater.inflate(R.layout.list_item_adv, null);
			HolderGallery holder = new HolderGallery();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			
			holder.galleryRl.setVisibility(View.VISIBLE);
			// With no ads, the gallery container is left empty; auto-switching starts only when
			// there is more than one ad to rotate.
			if(advertiseList.size()>0){
				// The helper field is replaced each time row 0 is rebuilt, so it always refers to
				// the most recently bound gallery.
				mGalleryHelper = new AdGalleryHelper(context, advertiseList, 5000);
				holder.galleryRl.addView(mGalleryHelper.getLayout());
				if(advertiseList.size()>1){
					mGalleryHelper.startAutoSwitch();
				}
			}
		}else if(position == 2 && catid==2){
			
			convertView = inflater.inflate(R.layout.list_item_adv, null);
			HolderGallery holder = new HolderGallery();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			
			holder.galleryRl.setVisibility(View.VISIBLE);
			// The cast requires the gallery container's parent in list_item_adv to be a
			// LinearLayout. Wrap-content lets this second gallery take its content's height
			// instead of the height given in the layout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.galleryRl.getLayoutParams();
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			holder.galleryRl.setLayoutParams(params);
			
			if(advertiseList2.size()>0){
				mGalleryHelper2 = new AdGalleryHelperNoBar(context, advertiseList2, 5000);
				holder.galleryRl.addView(mGalleryHelper2.getLayout());
				if(advertiseList2.size()>1){
					mGalleryHelper2.startAutoSwitch();
				}
			}
		}else{
			//执行信息加载
			int pos = 0;
			if(catid == 2 && position>2){
				pos = position - 2;
			}else{
				pos = position - 1;
			}
			int picFormat = newsList.get(pos).getPics_formal();
			
			// Prints each bound item's title and pic format to standard output on every bind.
			System.out.println("----------------"+newsList.get(pos).getTitle()+picFormat);
			// Only the value 0 gets the text row; every other pic format falls through to the
			// picture grid.
			if (picFormat==FLAG_NEWS_NO_IMAGE) {
				convertView = inflater.inflate(R.layout.list_item_news, null);
				Holder holder = new Holder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				// 读取图片
				ImageLoader.getInstance().displayImage(newsList.get(pos).getPic(), holder.headIv,
						ImageCacheUtil.OPTIONS.default_options);
				holder.titleTv.setText(newsList.get(pos).getTitle());
				holder.desTv.setText(newsList.get(pos).getSummary() + "        ");
				String sign = newsList.get(pos).getTaghtml();
				// getTaghtml must be non-null here. The values "2", "16" and "128" pick the hot,
				// head and tui icons, and any other value hides the icon.
				if(sign.equals("2")){
					holder.signIv.setVisibility(View.VISIBLE);
					holder.signIv.setImageResource(R.drawable.icon_hot);
				}else if(sign.equals("16")){
					holder.signIv.setVisibility(View.VISIBLE);
					holder.signIv.setImageResource(R.drawable.icon_head);
				}else if(sign.equals("128")){
					holder.signIv.setVisibility(View.VISIBLE);
					holder.signIv.setImageResource(R.drawable.icon_tui);
				}else{
					holder.signIv.setVisibility(View.GONE);
				}
			}else{
				convertView = inflater.inflate(R.layout.list_item_adv_type, null);
				HolderCenterGrid holderCenterGrid = new HolderCenterGrid();
				ViewUtils.inject(holderCenterGrid, convertView);
				convertView.setTag(holderCenterGrid);
				
				// Captured by the listener below. Every grid cell opens NewsPicActivity with the
				// whole entry, whichever picture was tapped, so NewsEntity must be Serializable or
				// Parcelable for putExtra to accept it.
				final NewsEntity ne = newsList.get(pos);
				
				ImageAdapter adapter = new ImageAdapter(context,ne.getPics());
				holderCenterGrid.titleTv.setText(newsList.get(pos).getTitle());
				AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,NewsPicActivity.class);
						intent.putExtra("pic", ne);
						context.startActivity(intent);
					}
				};
				holderCenterGrid.itemsSgv.setAdapter(adapter);
				holderCenterGrid.itemsSgv.setOnItemClickListener(itemClickListener);
			}
		}

		return convertView;
	}

	/**
	 * Ads for the middle gallery row, set in the constructor and read only when catid is 2.
	 */
	ArrayList<AdvertisingEntity> advertiseList2;

	public void measureText() {
		
	}
	/**
	 * Holder fields are filled by ViewUtils.inject from these ids and stored as the row's tag.
	 */
	static class HolderGallery{
		@ViewInject(R.id.home_gallery)
		RelativeLayout galleryRl;
	}
	static class HolderCenterGrid{
		@ViewInject(R.id.tv_news_title)
		TextView titleTv;
		@ViewInject(R.id.gv_items)
		ScrollGridView itemsSgv;
	}
	static class Holder{
		@ViewInject(R.id.iv_head)
		ImageView headIv;
		@ViewInject(R.id.tv_title)
		TextView titleTv;
		@ViewInject(R.id.tv_des)
		TextView desTv;
		@ViewInject(R.id.iv_sign)
		ImageView signIv;
	}
}
