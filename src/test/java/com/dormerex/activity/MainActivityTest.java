/*
 * Checks the main screen's side menu and back key: the setup opens the screen with the menu
 * hidden, then opens the menu with the back view, so each test starts with it showing. Menu rows
 * are touched by flat position, which counts visible group and child rows together, so one number
 * hits a different entry once a group is expanded. A row counts as marked when its name is drawn
 * in the text_choose colour.
 */
package com.dormerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.dormerex.ServerTestCase;
import com.dormerex.qdsupervisorybureauapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTestCase {

	@Before
	public void openTheAppAndItsMenu() throws Exception {
		openMainScreen();
		assertFalse(menu.isShown());
		activity.findViewById(R.id.back).performClick();
		waitFor(() -> menu.getChildCount() > 0);
		assertTrue("the menu button opens the side menu", menu.isShown());
	}

	/**
	 * With nothing expanded, flat position 3 is the fourth group; once group 2 opens, its two
	 * children take positions 3 and 4.
	 */
	private void touch(int flatPosition) {
		menu.performItemClick(menu.getChildAt(flatPosition), flatPosition, flatPosition);
	}

	private String shown(View row) {
		return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
	}

	private boolean marked(View row) {
		return ((TextView) row.findViewById(R.id.tv_name)).getCurrentTextColor() == activity.getResources()
				.getColor(R.color.text_choose);
	}

	@Test
	public void sideMenuListsTheServersGroupsTheirChildrenThenOnlineStudy() {
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		String[] groups = { "廉政要闻", "纪律审查", "党风政风", "在线学习" };
		assertEquals(groups.length, adapter.getGroupCount());
		for (int i = 0; i < groups.length; i++) {
			assertEquals(groups[i], shown(adapter.getGroupView(i, false, null, menu)));
		}
		// Group 1 has no children, so touching it switches the tab at once; group 2 expands into
		// two children.
		assertEquals(0, adapter.getChildrenCount(1));
		assertEquals(2, adapter.getChildrenCount(2));
		assertEquals("作风建设", shown(adapter.getChildView(2, 0, false, null, menu)));
		assertEquals("八项规定", shown(adapter.getChildView(2, 1, true, null, menu)));
	}

	@Test
	public void childlessGroupShowsItsCategorysTabAndClosesTheMenu() throws Exception {
		touch(1);
		waitFor(() -> "网上举报".equals(firstNewsShown()));
		// Group 1 selects category id 3, whose first story is the one awaited above.
		assertEquals(3, page().getIndexId());
		assertFalse(menu.isShown());
		assertTrue(groupMarked(1));
		assertFalse(groupMarked(0));
	}

	@Test
	public void childShowsItsParentsTabWithTheChildsNewsAndMarksBoth() throws Exception {
		touch(2);
		// Expanding group 2 gives six rows: four groups plus its two children.
		waitFor(() -> menu.getChildCount() == 6);
		assertTrue("a group with children stays", menu.isShown());
		touch(1);
		waitFor(() -> "网上举报".equals(firstNewsShown()));
		// Touching group 1 closed the menu, so it is reopened; group 2 is still expanded, so flat
		// position 4 is its second child.
		activity.findViewById(R.id.back).performClick();
		touch(4);
		waitFor(() -> "八项规定再重申".equals(firstNewsShown()));
		assertEquals(2, page().getIndex());
		assertFalse(menu.isShown());
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		assertTrue(marked(adapter.getChildView(2, 1, true, null, menu)));
		assertFalse(marked(adapter.getChildView(2, 0, false, null, menu)));
		assertTrue(groupMarked(2));
		assertFalse(groupMarked(1));
	}

	@Test
	public void touchingTheContentBesideTheMenuClosesItAndGoesNoFurther() throws Exception {
		// Aims at the third tab, three quarters across and halfway down, a point beside the open
		// menu.
		View tab = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(2);
		int[] at = new int[2];
		tab.getLocationInWindow(at);
		// The first tap only closes the menu and leaves page 0; the second, with the menu closed,
		// reaches the tab and selects page 2.
		for (int i = 0; i < 2; i++) {
			long time = SystemClock.uptimeMillis();
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + tab.getWidth() * 3 / 4,
						at[1] + tab.getHeight() / 2, 0));
			}
			waitFor(() -> true);
			assertFalse(menu.isShown());
			assertEquals("the touch that closes the menu goes no further", i == 0 ? 0 : 2, page().getIndex());
		}
	}

	@Test
	public void onlineStudyAndTheFixedEntriesStartTheirScreens() {
		// Nothing is expanded, so flat position 3 is the last group, online study, which starts a
		// screen instead of switching a tab.
		touch(3);
		assertEquals(EducationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent()
				.getClassName());
		activity.findViewById(R.id.tv_item1).performClick();
		assertEquals(FanFuEducationBaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity()
				.getComponent().getClassName());
		assertFalse(menu.isShown());
		activity.findViewById(R.id.tv_item2).performClick();
		assertEquals(ReportDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity()
				.getComponent().getClassName());
	}

	@Test
	public void backOnceToastsTwiceWithinTwoSecondsCloses() {
		// Both presses come without the clock moving, so the second falls inside the two-second
		// window and finishes the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(back);
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(back);
		assertTrue(activity.isFinishing());
	}
}
