/*
 * Shows one news article. init reads the article id from the launching intent, sets up the web
 * view, then applyData posts that id to the news-content endpoint with a NewsDetailHandler that is
 * given this activity. loadData receives a NewsEntity, starts its optional audio, and then either
 * loads the article's source page in the web view or renders its HTML body under a title and date
 * line. The stored entity and source URL are reused by the share button, whose outcome comes back
 * through OneKeyShareCallback as a toast. The MediaPlayer lives as long as the activity and is
 * released in onDestroy.
 */
package com.dormerex.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dormerex.entity.NewsEntity;
import com.dormerex.handler.NewsDetailHandler;
import com.dormerex.http.HttpConnection;
import com.dormerex.http.HttpParamHelp;
import com.dormerex.http.RequestParamsHelp;
import com.dormerex.qdsupervisorybureauapp.R;
import com.dormerex.utils.UrlUtils;
import com.dormerex.utils.WaitInfoUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import im.delight.android.webview.AdvancedWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

@ContentView(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseActivity {
	@ViewInject(R.id.title_top_bar)
	private TextView topTitleTv;
	@ViewInject(R.id.back)
	private ImageView backIv;
	@ViewInject(R.id.setting)
	private ImageView shareIv;
	@ViewInject(R.id.wv_content)
	private AdvancedWebView contentWv;
	@ViewInject(R.id.tv_title)
	private TextView titleTv;
	@ViewInject(R.id.tv_date_from)
	private TextView dateFromTv;

	/**
	 * Article id from the "aid" extra; it is 0 when the extra is missing, and applyData sends it
	 * unchanged as the aid request parameter.
	 */
	private int aid;
	/**
	 * Set by loadData and null until then; onClick ignores the share button while it is null.
	 */
	private NewsEntity newsEntity;
	/**
	 * Created with the activity and released in onDestroy; loadData gives it a data source only
	 * when the entity has a non-empty mp3 address.
	 */
	private MediaPlayer mp = new MediaPlayer();
	/**
	 * Source page address of the article; when non-empty it decides both what the web view loads
	 * and what text is shared.
	 */
	private String fromUrl;
	private final static int FILECHOOSER_RESULTCODE = 1111;   
	private ValueCallback<Uri> mUploadMessage;

	@Override
	public void init() {
		topTitleTv.setText("廉洁青岛");
		aid = getIntent().getIntExtra("aid", 0);
		
		backIv.setBackgroundResource(R.drawable.back);
		shareIv.setBackgroundResource(R.drawable.ico_more);
		// The web view gets JavaScript and its clients here, before applyData starts the request,
		// so it is already configured whenever loadData puts content into it.
		webSettingCommon();
		applyData();
		Log.d("Dev", "newsdetail----");
	}
	
	public void webSettingCommon(){ 
		// 启用javascript 
		WebSettings webSettings = contentWv.getSettings(); 
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setDefaultTextEncodingName("utf-8"); 
		contentWv.setWebChromeClient(new WebChromeClient(){
		});		
		contentWv.setWebViewClient(new MWebClient());			
		contentWv.requestFocus(); 
	}
	
	/**
	 * Keeps link navigation inside this web view: each link the page follows is loaded into the
	 * same view, and returning true tells WebView the app handled it, so no external browser is
	 * opened.
	 */
	class MWebClient extends WebViewClient {
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	Log.d("Dev", "url---" + url);
	    	view.loadUrl(url);
	        return true;
	    }
	}
	
	/**
	 * Answers the pending upload callback for FILECHOOSER_RESULTCODE: a null intent or a result
	 * other than RESULT_OK yields null, otherwise the picked Uri. The callback is then cleared so
	 * it is answered only once, and other request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {    
	    if(requestCode==FILECHOOSER_RESULTCODE){    
	        if (null == mUploadMessage) return;    
	        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();    
	        mUploadMessage.onReceiveValue(result);    
	        mUploadMessage = null;    
	    }
	}
	
	public void loadData(NewsEntity data) {
		newsEntity = data;
		// Audio is used only when mp3 is non-null and non-empty; prepareAsync returns at once and
		// the listener starts playback when preparation finishes. Any exception is printed, and
		// the page content below still loads.
		if (data.getMp3() != null && !data.getMp3().equals("")) {
			try {
				mp.setDataSource(data.getMp3());
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer player) {
						player.start();
					}
				});
				mp.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		fromUrl = data.getFromurl();
		if (StringUtils.isNotEmpty(fromUrl)) {
			// An article whose source URL contains this path is handed to an external viewer
			// through ACTION_VIEW, and the activity is finished.
			if(fromUrl.contains("/dangzheng/201504/indict/indexwap.php")){
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://vote.qingdaonews.com/dangzheng/201504/indict/indexwap.php"));
				startActivity(i);
				this.finish();
			}
			// With a source URL the loaded page carries its own title and date, so the native
			// title and date views are hidden.
			contentWv.loadUrl(fromUrl);
			titleTv.setVisibility(View.GONE);
			dateFromTv.setVisibility(View.GONE);
		} else {
			titleTv.setText(data.getTitle());
			dateFromTv.setText(data.getDate() + "   " + data.getFrom());
			// The HTML body is rendered directly as UTF-8 text/html; the date line joins date and
			// source with three spaces, so date D and source S read "D   S".
			contentWv.loadDataWithBaseURL(null, data.getContent(), "text/html", "utf-8", null);
		}
	}

	/**
	 * Builds a one-entry parameter list holding the article id and sends it to
	 * UrlUtils.NEWSCONTENT. The reply goes to NewsDetailHandler, constructed with this activity
	 * and the waiting text.
	 */
	public void applyData() {
		ArrayList<HttpParamHelp> params = new ArrayList<HttpParamHelp>();
		params.add(new HttpParamHelp("aid", aid));
		HttpConnection connection = new HttpConnection(new NewsDetailHandler(this, WaitInfoUtils.WAITING_INFO), UrlUtils.NEWSCONTENT, RequestParamsHelp.getRequestParams(params));
		connection.send();
	}

	/**
	 * Back first steps the web view one page back and then leaves the activity. Share builds a
	 * OnekeyShare dialog from the stored entity.
	 */
	@OnClick({R.id.back, R.id.setting })
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			contentWv.goBack();
			onBackPressed();
		} else if (newsEntity != null) {
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			oks.setCallback(new OneKeyShareCallback());
			oks.setDialogMode();
			oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
			oks.setTitle(newsEntity.getTitle());

			// The share text is the source URL alone when there is one. Otherwise it is the title,
			// a newline, then the summary followed directly by the web address: title T, summary S
			// and address A give "T\nSA".
			if (StringUtils.isNotEmpty(fromUrl)) {
				System.out.println("分享链接：" + fromUrl);
				oks.setText(fromUrl);
			} else {
				System.out.println("分享内容：" + newsEntity.getTitle() + "\n" + newsEntity.getSummary() + newsEntity.getWebaddr());
				oks.setText(newsEntity.getTitle() + "\n" + newsEntity.getSummary() + newsEntity.getWebaddr());
			}

			// The entity's web address is used as title link, link and site link even when the
			// source URL was shared as the text.
			String linkUrl = newsEntity.getWebaddr();
			oks.setTitleUrl(linkUrl);
			oks.setUrl(linkUrl);
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(linkUrl);
			String picStr = newsEntity.getPic();
			if (StringUtils.isNotEmpty(picStr)) {
				oks.setImageUrl(picStr);
			}
			oks.show(this);
		}
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    contentWv.onPause();
	}
	@Override
	public void onResume() {
	    super.onResume();
	    contentWv.onResume();
	}

	/**
	 * Turns share outcomes into messages for the UI thread: arg1 holds the outcome (1 success, 2
	 * failure, 3 cancel), arg2 the action and obj the platform. UIHandler delivers each message to
	 * handleMessage, which shows the toast.
	 */
	class OneKeyShareCallback implements PlatformActionListener, Handler.Callback {
		@Override
		public void onCancel(Platform plat, int action) {
			Message msg = new Message();
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			t.printStackTrace();
			Message msg = new Message();
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public boolean handleMessage(Message msg) {
			String text = actionToString(msg.arg2);
			switch (msg.arg1) {
				case 1: // 成功
					text = "分享成功";
					break;
				case 2: // 失败
					text = "分享失败";
					break;
				case 3: // 取消
					text = "取消分享";
					break;
			}
			Toast.makeText(NewsDetailActivity.this, text, Toast.LENGTH_SHORT).show();
			return false;
		}
 
	}

	/**
	 * Maps a share action code to a readable name; codes that have no case, such as 3 or 4, give
	 * UNKNOWN.
	 */
	public static String actionToString(int action) {
		switch (action) {
			case 9:
				return "ACTION_SHARE";
			case 1:
				return "ACTION_AUTHORIZING";
			case 7:
				return "ACTION_TIMELINE";
			case 5:
				return "ACTION_SENDING_DIRECT_MESSAGE";
			case 8:
				return "ACTION_USER_INFOR";
			case 6:
				return "ACTION_FOLLOWING_USER";
			case 2:
				return "ACTION_GETTING_FRIEND_LIST";
			default:
				return "UNKNOWN";
		}
	}

	/**
	 * Releases the player whether or not a track was ever set or started, before the activity
	 * itself is torn down.
	 */
	@Override
	protected void onDestroy() {
		if(mp != null){
			mp.release();
		}
		super.onDestroy();
	}

}
