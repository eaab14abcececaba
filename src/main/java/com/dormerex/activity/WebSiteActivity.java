/*
 * Shows a web page inside the app, from either a URL or an HTML string passed in the launching
 * Intent, with a progress bar and home, back, forward and refresh buttons. onCreate reads the
 * "title" and "type" extras and injects the views. It then sets the title, the WebViewClient and
 * the settings before loading, so the first load already uses them. The client keeps link
 * navigation inside this WebView and, on each page start and finish, toggles the progress bar and
 * enables back and forward from the history. In data mode the url field stays null, which makes
 * the home button do nothing.
 */
package com.dormerex.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormerex.qdsupervisorybureauapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_website)
public class WebSiteActivity  extends Activity implements View.OnClickListener{
	@ViewInject(R.id.wv_web)
	private WebView web;
	@ViewInject(R.id.webview_progressbar)
	private ProgressBar mViewProgress;
	@ViewInject(R.id.imgview_browser_home)
	private ImageView mHome;
	@ViewInject(R.id.imgview_browser_back)
	private ImageView mBack;
	@ViewInject(R.id.imgview_browser_forward)
	private ImageView mForward;
	@ViewInject(R.id.imgview_browser_refresh)
	private ImageView mRefresh;
	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.title_top_bar)
	private TextView titleAddr;
	private String url;
	private String data;
	private String title = "";
	/**
	 * Values of the "type" extra; when the extra is absent, onCreate falls back to WEB_URL, and
	 * any other value loads nothing.
	 */
	public static final int WEB_URL = 0;
	public static final int WEB_DATA = 1;
	private final String fTag = "GoodDetailsCanshuDescrip";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so this has to run before
		// ViewUtils.inject applies the @ContentView layout and fills the annotated fields.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		title = getIntent().getStringExtra("title");
		int type=getIntent().getIntExtra("type", WEB_URL);
		init();
		initWebview();
		webSettingCommon();
		if(type==WEB_URL){
			url=getIntent().getStringExtra("url");
			web.loadUrl(url);
		}else if(type==WEB_DATA){
			data=getIntent().getStringExtra("data");
			// With a null base URL, relative links and resources inside the HTML string have no
			// base to resolve against.
			web.loadDataWithBaseURL(null, data, "text/html",
			"utf-8", null);
		}
	}
	public void init(){
		titleAddr.setText(title);
		back.setBackgroundResource(R.drawable.back);
	}
	@OnClick({R.id.back})
	public void onBackClick(View v){
		this.onBackPressed();
	}

	public void initWebview() {
		// Link taps are loaded in this same view rather than handed to another app, because
		// returning true marks the URL as handled here.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.removeAllViews();
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				mViewProgress.setVisibility(View.VISIBLE);
				mForward.setEnabled(view.canGoForward()); // 由历史记录决定是否可前进
				mBack.setEnabled(view.canGoBack());

			}

			public void onPageFinished(WebView view, String url) {
				mViewProgress.setVisibility(View.GONE);
				mForward.setEnabled(view.canGoForward()); // 由历史记录决定是否可前进、后退
				mBack.setEnabled(view.canGoBack());
			}
		});
		// Downloads are only logged under fTag; no file is fetched or saved.
		web.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Log.v(fTag, "onDownloadStart  ============= url = " + url);
			}
		});
		// The WebView keeps only the client set last, so this one is the client in effect for
		// every load.
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.removeAllViews();
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Back and forward are re-evaluated at both start and finish, so the buttons stay
				// disabled whenever the history has nothing in that direction.
				mViewProgress.setVisibility(View.VISIBLE);
				mForward.setEnabled(view.canGoForward()); // 由历史记录决定是否可前进
				mBack.setEnabled(view.canGoBack());
			}

			public void onPageFinished(WebView view, String url) {
				mViewProgress.setVisibility(View.GONE);
				mForward.setEnabled(view.canGoForward()); // 由历史记录决定是否可前进、后退
				mBack.setEnabled(view.canGoBack());
			}

		});
	}
	/** 最基本的设置 ， 连设置滚动条的方式都没有， 看起来个白痴似的 */
	public void webSettingOne() {
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true); // 支持缩放
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	public void webSettingCommon(){
		WebSettings webSettings=web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR); 
		webSettings.setDefaultTextEncodingName("utf-8");
		// Wide viewport together with overview mode lays a page out at its own width and then
		// zooms out to fit the screen.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); 
		web.getSettings().setLoadWithOverviewMode(true);
		// Passing false lets images from the network load along with the page.
		webSettings.setBlockNetworkImage(false);
		webSettings.setUseWideViewPort(true); 
		// Gives the WebView focus so page fields can take keyboard input.
		web.requestFocus();
	}
	/**
	 * xUtils routes clicks on these four toolbar ids here; the back button in the title bar goes
	 * to onBackClick instead.
	 */
	@OnClick({R.id.imgview_browser_home,R.id.imgview_browser_back,R.id.imgview_browser_forward,R.id.imgview_browser_refresh})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgview_browser_home:// 回到首页
			// Home reloads the URL from the Intent; after loading an HTML string url is null, so
			// this button has no effect.
			if (url != null) {
				web.loadUrl(url);
			}

			break;
		case R.id.imgview_browser_back:// 后退
			web.goBack();
			break;
		case R.id.imgview_browser_forward:// 前进
			web.goForward();
			break;

		case R.id.imgview_browser_refresh:// 刷新
			web.reload();
			break;
		}
	}

}
