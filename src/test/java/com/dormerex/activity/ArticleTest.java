/*
 * Drives the article, picture-story, report and browser screens against the local news server and
 * checks what each shows and starts. openArticle opens NewsDetailActivity for one article id and
 * waits until its WebView has loaded either HTML or a URL. share presses the share button, fires
 * the chooser's result sender and returns the shared intent once the success toast appears.
 * Expected strings come from the server's stub files, so changing those files changes the
 * assertions.
 */
package com.dormerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dormerex.ServerTestCase;
import com.dormerex.qdsupervisorybureauapp.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Extends ServerTestCase, whose startServer sets server.url to the local server before any
 * activity here sends a request.
 */
public class ArticleTest extends ServerTestCase {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private NewsDetailActivity openArticle(int aid) throws Exception {
		// The "aid" extra selects which article the screen requests.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("aid", aid);
		final NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		final WebView content = (WebView) article.findViewById(R.id.wv_content);
		// Either loading path counts: an article with a link loads a URL, and other articles load
		// HTML data.
		waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null
				|| shadowOf(content).getLastLoadedUrl() != null);
		return article;
	}

	/** Shares the screen's article: the share sheet's text, and the toast that tells the result once a target is picked. */
	private static Intent share(Activity screen) throws Exception {
		screen.findViewById(R.id.setting).performClick();
		// getNextStartedActivity removes the intent it returns, so later calls see only activities
		// started afterwards.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Runs the main looper once, so any toast posted by the click is already shown when it is
		// checked.
		waitFor(() -> true);
		assertNotEquals("nothing is shared before a target is picked", "分享成功", ShadowToast.getTextOfLatestToast());
		// Android 15 keeps createChooser's IntentSender under this name
		IntentSender picked = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
		// Fires the chooser's result sender as the system does after a pick, with the chosen
		// component in the fill-in intent; the screen's success toast follows from that callback.
		picked.sendIntent(screen, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
				new ComponentName("com.example.mail", "com.example.mail.Compose")), null, null);
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// The shared content is the ACTION_SEND intent that the chooser wraps as EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void articleShowsItsTitleDateFromAndContentAndSharesThem() throws Exception {
		NewsDetailActivity article = openArticle(110);
		assertEquals("廉政要闻第10条", text(article, R.id.tv_title));
		assertEquals("2026-11-11   市纪委", text(article, R.id.tv_date_from));
		assertEquals("<p>要闻正文10</p>", shadowOf((WebView) article.findViewById(R.id.wv_content))
				.getLastLoadDataWithBaseURL().data);

		Intent send = share(article);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("廉政要闻第10条", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the title, a newline, the summary and then the share link, with nothing
		// between the summary and the link.
		assertEquals("廉政要闻第10条\n要闻摘要10" + server.getAddress() + "/news/110",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void articleWithALinkShowsThatPageAndTheIndexwapLinkOpensTheBrowser() throws Exception {
		// Article 124 carries a link, so the WebView loads that page and the title and date rows
		// are hidden.
		NewsDetailActivity article = openArticle(124);
		assertEquals(server.getAddress() + "/files/page.html",
				shadowOf((WebView) article.findViewById(R.id.wv_content)).getLastLoadedUrl());
		assertEquals(View.GONE, article.findViewById(R.id.tv_title).getVisibility());
		assertEquals(View.GONE, article.findViewById(R.id.tv_date_from).getVisibility());

		// Article 203's link is handed to the browser instead, and the screen closes itself.
		article = openArticle(203);
		Intent browser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://vote.qingdaonews.com/dangzheng/201504/indict/indexwap.php", browser.getDataString());
		assertTrue(article.isFinishing());
	}

	@Test
	public void articleWithAnMp3PlaysIt() throws Exception {
		final MediaPlayer[] player = new MediaPlayer[1];
		// The create listener captures the MediaPlayer that the screen makes. The media info gives
		// the source a 1000 ms duration and a 500 ms preparation delay, so the player stays
		// PREPARING until the clock moves.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getAddress() + "/files/sound.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 500));
		openArticle(123);
		// the screen goes on while the sound is prepared
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player[0]).getState());
		// Advancing 500 ms completes preparation; STARTED shows that the screen starts playback
		// once the sound is prepared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
	}

	@Test
	public void pictureStoryShowsEachPictureAndSavesOneOnALongPress() throws Exception {
		openMainScreen();
		// The item at position 2 of the first tab is a picture story. The click starts
		// NewsPicActivity, which the next line builds from the started intent.
		newsList().performItemClick(null, 2, 2);
		NewsPicActivity pictures = Robolectric
				.buildActivity(NewsPicActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// The top bar shows current page over total, starting at 1 of 3.
		assertEquals("1/3", text(pictures, R.id.title_top_bar));
		assertEquals("第一张图的说明", text(pictures, R.id.tv_content));
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		assertEquals("2/3", text(pictures, R.id.title_top_bar));
		assertEquals("第二张图的说明", text(pictures, R.id.tv_content));

		// A long press on the first page saves its picture. The saved path ends the success toast,
		// and the file must match the served file in size.
		pager.getChildAt(0).performLongClick();
		assertEquals("开始下载图片", ShadowToast.getTextOfLatestToast());
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("图片保存成功,路径:"));
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片保存成功,路径:".length()));
		assertTrue(saved.getPath(), saved.getPath().startsWith(NewsPicActivity.DOWN_PATH));
		assertEquals(new File("stubs/server/files", saved.getName()).length(), saved.length());
	}

	@Test
	public void reportPageShowsTheReportArticleAndSharesIt() throws Exception {
		// The report screen needs no extras; the test waits until its title text has arrived.
		final ReportDetailActivity report = Robolectric.buildActivity(ReportDetailActivity.class).setup().get();
		waitFor(() -> text(report, R.id.tv_title).length() > 0);
		assertEquals("信访举报须知", text(report, R.id.tv_title));
		assertEquals("<p>来信、来访、电话及网上举报。</p>", shadowOf((WebView) report.findViewById(R.id.wv_content))
				.getLastLoadDataWithBaseURL().data);
		// The report's share subject differs from its title.
		assertEquals("廉洁青岛", share(report).getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void shareBeforeTheArticleArrivesOffersNothing() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("aid", 1);
		Activity article = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		// Requests built while server.url names port 1 on the loopback address do not reach the
		// local server. The property is restored right after the report screen is built, so later
		// tests use the server again.
		System.setProperty("server.url", "http://127.0.0.1:1/interface.php?action=");
		Activity report = Robolectric.buildActivity(ReportDetailActivity.class).setup().get();
		System.setProperty("server.url", server.getBaseUrl());
		// Waits until two toasts have been shown, one per screen, before share is pressed.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		for (Activity screen : new Activity[] { article, report }) {
			screen.findViewById(R.id.setting).performClick();
			// null means the share button started nothing, not even a chooser.
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}

	@Test
	public void browserShowsItsUrlOrDataAndItsButtonsWork() {
		String url = server.getAddress() + "/files/page.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSiteActivity.class)
				.putExtra("title", "清风青岛").putExtra("url", url).putExtra("type", WebSiteActivity.WEB_URL);
		WebSiteActivity browser = Robolectric.buildActivity(WebSiteActivity.class, intent).setup().get();
		assertEquals("清风青岛", text(browser, R.id.title_top_bar));
		WebView web = (WebView) browser.findViewById(R.id.wv_web);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Builds a two-entry history with the second page as the current entry, so going back is
		// possible and going forward is not.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(server.getAddress() + "/news/110");
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Calls the WebViewClient callbacks directly. The progress bar shows on page start and
		// hides on finish, after which the back and forward buttons follow the history.
		client.onPageStarted(web, url, null);
		assertEquals(View.VISIBLE, browser.findViewById(R.id.webview_progressbar).getVisibility());
		client.onPageFinished(web, url);
		assertEquals(View.GONE, browser.findViewById(R.id.webview_progressbar).getVisibility());
		assertTrue(browser.findViewById(R.id.imgview_browser_back).isEnabled());
		assertFalse(browser.findViewById(R.id.imgview_browser_forward).isEnabled());
		// Home loads the starting url again.
		browser.findViewById(R.id.imgview_browser_home).performClick();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		browser.findViewById(R.id.imgview_browser_back).performClick();
		browser.findViewById(R.id.imgview_browser_forward).performClick();
		browser.findViewById(R.id.imgview_browser_refresh).performClick();
		// Each button calls its WebView method exactly once.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// Reusing the intent with type WEB_DATA makes the screen load the data extra as HTML
		// instead of the url.
		intent.putExtra("type", WebSiteActivity.WEB_DATA).putExtra("data", "<p>廉洁</p>");
		browser = Robolectric.buildActivity(WebSiteActivity.class, intent).setup().get();
		assertEquals("<p>廉洁</p>", shadowOf((WebView) browser.findViewById(R.id.wv_web))
				.getLastLoadDataWithBaseURL().data);
	}
}
