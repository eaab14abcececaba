/*
 * A ListView that looks at a whole drag, from finger down to finger up. If the drag is long
 * enough, it starts a refresh (pulled down at the top) or a load of more items (pushed up at the
 * bottom). It shows progress in its fixed header and footer rows and calls the matching listener.
 * The owner must then call onRefreshComplete, onPullUpRefreshComplete or onPullUpRefreshFail to
 * reset those rows. haveMore records whether notHaveMore was called since the last pull-down, and
 * it picks the footer text after a refresh.
 */
package com.dormerex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.qdsupervisorybureauapp.R;

/**
 * 下拉刷新、上拉加载更多的列表。列表有一个头部（刷新提示）和一个底部（加载提示）
 */
public class PullUpDownListView extends ListView {
	private TextView headTipsTv;
	private View headProgress;
	private TextView footerTv;
	private View footerProgress;
	private OnRefreshListener refreshListener;
	private OnPullUpRefreshListener pullUpRefreshListener;
	//触发刷新的拉动距离
	private float pullDistance;
	private float downY;
	private boolean haveMore = true;

	public PullUpDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 60dp to pixels; for example, at density 3 this gives 180 px.
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.refresh_list_header, this, false);
		headTipsTv = (TextView) header.findViewById(R.id.head_tipsTextView);
		headProgress = header.findViewById(R.id.head_progressBar);
		// Header and footer are added as unselectable rows, and they count in getCount. The last
		// visible position reaches getCount() - 1 only when the footer row is on screen.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.pull_to_refresh_footer, this, false);
		footerTv = (TextView) footer.findViewById(R.id.footer_text);
		footerProgress = footer.findViewById(R.id.footer_progress);
		addFooterView(footer, null, false);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnPullUpRefreshListener {
		void onPullUpRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnPullUpRefreshListener(OnPullUpRefreshListener pullUpRefreshListener) {
		this.pullUpRefreshListener = pullUpRefreshListener;
	}

	//在分发时判断，按下的位置在广告等子视图上时也能拉动
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Only the start and end points count, not the path. A positive distance means the
			// finger moved down; for example, down at 100 and up at 300 at density 1 gives 200,
			// which is over 60.
			float distance = ev.getY() - downY;
			// Position 0 is the header row, so the list must be scrolled fully up. A pull-down
			// reloads from the start, so haveMore is set back to true first.
			if (distance > pullDistance && getFirstVisiblePosition() == 0 && refreshListener != null) {
				//下拉到顶部：刷新
				haveMore = true;
				headTipsTv.setText(R.string.refreshing);
				headProgress.setVisibility(View.VISIBLE);
				refreshListener.onRefresh();
			} else if (-distance > pullDistance && getLastVisiblePosition() == getCount() - 1
					&& pullUpRefreshListener != null) {
				//上拉到底部：加载更多
				footerTv.setText(R.string.pull_to_refresh_footer_refreshing_label);
				footerProgress.setVisibility(View.VISIBLE);
				pullUpRefreshListener.onPullUpRefresh();
			}
		}
		// Every event still goes on to normal ListView handling, so scrolling and item clicks keep
		// working alongside the pull checks.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 没有更多数据
	 */
	public void notHaveMore() {
		// Kept so that a following onRefreshComplete still shows the no-more text; the next
		// pull-down resets it.
		haveMore = false;
		footerTv.setText(R.string.toloadnomore);
	}

	public void onRefreshComplete() {
		headTipsTv.setText(R.string.pull_to_refresh);
		headProgress.setVisibility(View.GONE);
		// After a refresh, the footer shows the load-more text unless notHaveMore was called after
		// the pull.
		footerTv.setText(haveMore ? R.string.toload20 : R.string.toloadnomore);
	}

	public void onPullUpRefreshComplete() {
		footerProgress.setVisibility(View.GONE);
		// Puts the load-more text back whatever haveMore holds; a later notHaveMore call replaces
		// it.
		footerTv.setText(R.string.toload20);
	}

	public void onPullUpRefreshFail() {
		footerProgress.setVisibility(View.GONE);
		footerTv.setText(R.string.toloadnomore);
	}
}
