package com.dormerex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.activity.MainActivity;
import com.dormerex.fragment.FragmentLeaderDynamic;
import com.dormerex.qdsupervisorybureauapp.R;

import java.io.File;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests against the replacement news server, which server.url points the app's requests at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected static NewsServer server;
	protected MainActivity activity;
	protected ExpandableListView menu;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = new NewsServer(new File("stubs/server"), 0);
		}
		System.setProperty("server.url", server.getBaseUrl());
	}

	/** Runs the main looper until the condition holds, as replies arrive from worker threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** Drags a finger over the list from one height to another. */
	protected static void pull(ListView list, float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** Scrolls the list to its end (1) or its start (-1), as a finger does. */
	protected static void scroll(ListView list, int direction) {
		for (int i = 0; i < 10; i++) {
			list.scrollListBy(direction * 2000);
		}
	}

	/** Opens the app as the launcher does and waits for its menu and first tab to fill. */
	protected void openMainScreen() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu = (ExpandableListView) activity.findViewById(R.id.lv_left_menu);
		waitFor(() -> menu.getExpandableListAdapter().getGroupCount() > 0 && firstNewsShown() != null);
	}

	protected FragmentLeaderDynamic page() {
		return (FragmentLeaderDynamic) activity.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
	}

	/** The news list of the chosen tab. */
	protected ListView newsList() {
		return (ListView) page().getChildFragmentManager().getFragments().get(page().getIndex()).getView()
				.findViewById(R.id.lv_news);
	}

	/** The title of the first news row of the chosen tab, or null while it has none. */
	protected String firstNewsShown() {
		if (page() == null || page().getChildFragmentManager().getFragments() == null
				|| page().getChildFragmentManager().getFragments().size() <= page().getIndex()) {
			return null;
		}
		ListView news = newsList();
		for (int i = 0; i < news.getCount(); i++) {
			TextView title = (TextView) news.getAdapter().getView(i, null, news).findViewById(R.id.tv_title);
			if (title != null) {
				return title.getText().toString();
			}
		}
		return null;
	}

	/** Whether the side menu marks the group as chosen. */
	protected boolean groupMarked(int group) {
		TextView name = (TextView) menu.getExpandableListAdapter().getGroupView(group, false, null, menu)
				.findViewById(R.id.tv_name);
		return name.getCurrentTextColor() == activity.getResources().getColor(R.color.text_choose);
	}
}
