/*
 * The start: Android's part, played by Robolectric. It starts the replacement news server on a free
 * port of 127.0.0.1, points server.url at it, launches the app's launcher activity as the launcher
 * does, lets its requests finish and prints what the main screen shows: the category tabs, the rows
 * of the first tab and the side menu's entries.
 * Run in the project's root: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		NewsServer server = new NewsServer(new File("stubs/server"), 0);
		System.setProperty("server.url", server.getBaseUrl());
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric
				.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		settle();
		View screen = activity.getWindow().getDecorView();
		StringBuilder out = new StringBuilder("\n=== " + activity.getTitle() + " ===\n");
		ListView news = find(screen, ListView.class);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(id(activity, "indicator"))).getChildAt(0);
		out.append("Tabs: ");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			out.append(i == 0 ? "" : " | ").append(((TextView) tabs.getChildAt(i)).getText());
		}
		out.append("\n\nFirst tab:\n");
		ListAdapter rows = news.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			out.append("  ").append(texts(rows.getView(i, null, news))).append('\n');
		}
		out.append("\nSide menu (the menu button opens it):\n");
		screen.findViewById(id(activity, "back")).performClick();
		settle();
		ExpandableListView menuList = find(screen, ExpandableListView.class);
		ExpandableListAdapter menu = menuList.getExpandableListAdapter();
		for (int g = 0; g < menu.getGroupCount(); g++) {
			out.append("  ").append(texts(menu.getGroupView(g, true, null, null))).append('\n');
			for (int c = 0; c < menu.getChildrenCount(g); c++) {
				out.append("      ").append(texts(menu.getChildView(g, c, false, null, null))).append('\n');
			}
		}
		ViewGroup menuEntries = (ViewGroup) menuList.getParent();
		for (int i = 1; i < menuEntries.getChildCount(); i++) {
			out.append("  ").append(texts(menuEntries.getChildAt(i))).append('\n');
		}
		System.out.println(out);
		server.stop();
	}

	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/** Runs the main looper until nothing has come for a second: the requests are answered. */
	private static void settle() throws InterruptedException {
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < 1000) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
	}

	/** The first view of the type that is on the screen. */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view) && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts that a row shows, as a person reads them. */
	private static String texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts.isEmpty() ? "(pictures)" : String.join("  ", texts);
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
