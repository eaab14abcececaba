/*
 * Checks the main screen's news lists against the test server: the rows the first tab builds,
 * where touching them leads, paging both ways, and how the other tab pages switch category. Rows
 * are built fresh from the adapter by row, with position 0 the refresh header, while height checks
 * read the laid-out children of newsList, since only those are measured. newsRows counts only rows
 * holding a title view, so the header, footer and advert rows without one are left out.
 */
package com.dormerex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.ServerTestCase;
import com.dormerex.activity.NewsDetailActivity;
import com.dormerex.activity.NewsPicActivity;
import com.dormerex.activity.WebSiteActivity;
import com.dormerex.entity.NewsEntity;
import com.dormerex.qdsupervisorybureauapp.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class NewsListTest extends ServerTestCase {

	@Before
	public void open() throws Exception {
		openMainScreen();
	}

	/** The row at the list position, as the list shows it (position 0 is the refresh header). */
	private View row(int position) {
		ListView news = newsList();
		return news.getAdapter().getView(position, null, news);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * A row counts when it has either the plain title or the picture-story title view.
	 */
	private static int newsRows(ListView news) {
		int rows = 0;
		for (int i = 0; i < news.getCount(); i++) {
			View row = news.getAdapter().getView(i, null, news);
			rows += row.findViewById(R.id.tv_title) != null || row.findViewById(R.id.tv_news_title) != null ? 1 : 0;
		}
		return rows;
	}

	/**
	 * Gives the drawable resource the visible sign was built from, or 0 when the sign is hidden,
	 * so an unmarked row reads 0.
	 */
	private static int signOf(View row) {
		ImageView sign = (ImageView) row.findViewById(R.id.iv_sign);
		return sign.getVisibility() == View.VISIBLE ? shadowOf(sign.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void firstTabListsCategory2WithItsAdvertsMarksAndPictureStories() {
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		String[] titles = { "廉政要闻", "纪律审查", "党风政风" };
		assertEquals(titles.length, tabs.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertTrue(tabs.getChildAt(0).isSelected());
		assertEquals(20, newsRows(newsList()));

		// Position 1, just after the header, is the top advert gallery: two pages and one mark per
		// page.
		View adverts = row(1);
		assertEquals("清风青岛", text(adverts, R.id.news_gallery_text));
		ViewPager gallery = (ViewPager) adverts.findViewById(R.id.gallerypop);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) adverts.findViewById(R.id.home_pop_gallery_mark)).getChildCount());

		View pictureStory = row(2);
		assertEquals("图说廉政", text(pictureStory, R.id.tv_news_title));
		assertEquals(3, ((GridView) pictureStory.findViewById(R.id.gv_items)).getAdapter().getCount());

		// Position 3 holds a second, single-page advert without the text bar.
		View centre = row(3);
		assertEquals(1, ((ViewPager) centre.findViewById(R.id.gallerypop)).getAdapter().getCount());
		assertNull("the centre advert has no bar", centre.findViewById(R.id.news_gallery_text));

		float dp = activity.getResources().getDisplayMetrics().density;
		// Heights are read from laid-out children, since views built by row have not been measured
		// and report no height.
		assertEquals("the centre advert keeps its height", Math.round(90 * dp),
				newsList().getChildAt(3).findViewById(R.id.gallerypop).getHeight());
		assertEquals("a picture cell is 72dp, with or without its picture", Math.round(72 * dp),
				((ViewGroup) newsList().getChildAt(2).findViewById(R.id.gv_items)).getChildAt(0).getHeight());

		assertEquals("外部报道", text(row(4), R.id.tv_title));
		assertEquals("要闻摘要24        ", text(row(4), R.id.tv_des));
		assertEquals(R.drawable.icon_hot, signOf(row(8)));
		assertEquals(R.drawable.icon_head, signOf(row(9)));
		assertEquals(R.drawable.icon_tui, signOf(row(10)));
		assertEquals(0, signOf(row(11)));
	}

	@Test
	public void touchingRowsPicturesAndAdvertsOpensTheirScreens() {
		ListView news = newsList();
		// getNextStartedActivity takes the intent off the queue, so each check sees only the
		// launch caused by the touch before it, and null means nothing was started.
		news.performItemClick(row(2), 2, 2);
		Intent pictures = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsPicActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(125, ((NewsEntity) pictures.getSerializableExtra("pic")).getAid());

		news.performItemClick(row(3), 3, 3);
		assertNull("the centre advert's row is no article", shadowOf(activity).getNextStartedActivity());

		news.performItemClick(row(4), 4, 4);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(124, article.getIntExtra("aid", 0));

		GridView grid = (GridView) row(2).findViewById(R.id.gv_items);
		grid.performItemClick(null, 1, 1);
		assertEquals(NewsPicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent()
				.getClassName());

		ViewPager gallery = (ViewPager) newsList().getChildAt(1).findViewById(R.id.gallerypop);
		gallery.getChildAt(0).performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebSiteActivity.class.getName(), link.getComponent().getClassName());
		assertTrue(link.getStringExtra("url").endsWith("/files/page.html"));
		assertEquals(WebSiteActivity.WEB_URL, link.getIntExtra("type", -1));
		assertTrue(link.getStringExtra("title").length() > 0);
	}

	@Test
	public void anotherTabListsItsCategoryAndMarksItsGroup() throws Exception {
		((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
		waitFor(() -> "网上举报".equals(firstNewsShown()));
		// Tab 1 lists category id 3, the same category menu group 1 selects, so that group is the
		// marked one.
		assertEquals(3, page().getIndexId());
		assertEquals(3, newsRows(newsList()));
		assertTrue(groupMarked(1));
	}

	@Test
	public void aReloadWithOtherAdvertsReplacesTheRunningGallery() throws Exception {
		// the first tab's two adverts are switching when a menu child's news, with one advert or none, comes in
		FragmentNewsContent tab = (FragmentNewsContent) page().getChildFragmentManager().getFragments().get(0);
		String[] childsFirstNews = { "作风建设回头看", "八项规定再重申" };
		for (int child = 0; child < 2; child++) {
			tab.applyDataForChange(41 + child, 0);
			final String firstNews = childsFirstNews[child];
			waitFor(() -> firstNews.equals(firstNewsShown()));
			ViewPager gallery = (ViewPager) newsList().getChildAt(1).findViewById(R.id.gallerypop);
			// Child 41's news brings one advert and child 42's none; with no advert the gallery
			// view is absent and counts as 0.
			assertEquals(1 - child, gallery == null ? 0 : gallery.getAdapter().getCount());
			// Moves the main looper's clock six seconds on so the gallery's timed switching runs
			// against the replaced adverts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		}
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownReloadsFromTheStart() throws Exception {
		final ListView news = newsList();
		scroll(news, 1);
		pull(news, 400, 100);
		// One pull up appends five rows, taking 20 to 25.
		waitFor(() -> newsRows(news) == 25);
		// count-1 is the footer, so the appended items, numbered 5 down to 1, sit from count-6 to
		// count-2, and the first page ends with number 6 at count-7.
		assertEquals("廉政要闻第6条", text(row(news.getCount() - 7), R.id.tv_title));
		assertEquals("廉政要闻第5条", text(row(news.getCount() - 6), R.id.tv_title));
		assertEquals("廉政要闻第1条", text(row(news.getCount() - 2), R.id.tv_title));

		scroll(news, -1);
		pull(news, 100, 400);
		// scrolled while the reload is on its way
		scroll(news, 1);
		// Back to the first page's 20 rows, and the footer offers to load more again.
		waitFor(() -> newsRows(news) == 20);
		assertEquals("上拉加载更多", text(row(news.getCount() - 1), R.id.footer_text));
	}

	@Test
	public void fewerThan20RowsMeansNoMore() throws Exception {
		((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
		waitFor(() -> "网上举报".equals(firstNewsShown()));
		ListView news = newsList();
		// Only three rows came, fewer than a page of 20, so the footer already says there is no
		// more.
		scroll(news, 1);
		View footer = row(news.getCount() - 1);
		assertEquals("没有更多了", text(footer, R.id.footer_text));
		pull(news, 400, 100);
		// No change is expected to wait for, so the sleep gives a request, had the pull started
		// one, time to be answered before the count is checked.
		Thread.sleep(200);
		waitFor(() -> true);
		assertEquals(3, newsRows(news));
		assertEquals("没有更多了", text(footer, R.id.footer_text));
	}

	@Test
	public void otherTabPagesBuildTheirTabsAndChangePage() throws Exception {
		Fragment[] pages = { new FragmentLocalDynamic(), new FragmentMedia() };
		for (final Fragment page : pages) {
			// Each page is put in place with initFragment and waited on until its indicator holds
			// three tabs.
			activity.initFragment(page);
			waitFor(() -> page.getView() != null
					&& ((ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.indicator)).getChildAt(0))
							.getChildCount() == 3);
			ViewPager pager = (ViewPager) page.getView().findViewById(R.id.viewPager);
			if (page instanceof FragmentLocalDynamic) {
				((FragmentLocalDynamic) page).changePage(2);
				assertEquals(4, ((FragmentLocalDynamic) page).getIndexId());
				((FragmentLocalDynamic) page).changePage(7);
				assertEquals(2, ((FragmentLocalDynamic) page).getIndexId());
			} else {
				((FragmentMedia) page).changePage(2);
				assertEquals(4, ((FragmentMedia) page).getIndexId());
				((FragmentMedia) page).changePage(7);
				assertEquals(2, ((FragmentMedia) page).getIndexId());
			}
			assertEquals(2, pager.getCurrentItem());
		}
	}
}
