/*
 * Stand-in for the SlideMenu library (com.aretha.slidemenu, not served by any registry): holds the
 * content and the two menus that its children name by their layout_role attribute; open shows the
 * primary menu (or the secondary one) over the content, close hides them. Touching the content beside
 * an open menu closes it, and that touch goes no further.
 */
package com.aretha.slidemenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlideMenu extends FrameLayout {
	public static final int ROLE_CONTENT = 0;
	public static final int ROLE_PRIMARY_MENU = 1;
	public static final int ROLE_SECONDARY_MENU = 2;
	private View primaryMenu;
	private View secondaryMenu;
	private boolean closing;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		int role = params instanceof LayoutParams ? ((LayoutParams) params).role : ROLE_CONTENT;
		if (role == ROLE_PRIMARY_MENU) {
			primaryMenu = child;
			child.setVisibility(GONE);
		} else if (role == ROLE_SECONDARY_MENU) {
			secondaryMenu = child;
			child.setVisibility(GONE);
		}
		super.addView(child, index, params);
	}

	public void open(boolean isSecondaryMenu, boolean isAnimated) {
		show(primaryMenu, !isSecondaryMenu);
		show(secondaryMenu, isSecondaryMenu);
	}

	public void close(boolean isAnimated) {
		show(primaryMenu, false);
		show(secondaryMenu, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			View menu = isOpen(primaryMenu) ? primaryMenu : isOpen(secondaryMenu) ? secondaryMenu : null;
			closing = menu != null && (ev.getX() < menu.getLeft() || ev.getX() >= menu.getRight());
			if (closing) {
				close(true);
			}
		}
		if (closing) {
			int action = ev.getActionMasked();
			closing = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private static boolean isOpen(View menu) {
		return menu != null && menu.getVisibility() == VISIBLE;
	}

	private static void show(View menu, boolean shown) {
		if (menu != null) {
			menu.setVisibility(shown ? VISIBLE : GONE);
		}
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	public static class LayoutParams extends FrameLayout.LayoutParams {
		public final int role;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideMenu_Layout);
			role = a.getInt(R.styleable.SlideMenu_Layout_layout_role, ROLE_CONTENT);
			a.recycle();
		}
	}
}
