/*
 * A ListView with a pull-down refresh header and a load-more footer. Touch events drive a
 * four-state machine: DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. The machine
 * uncovers the header by changing its top padding, and a release past the header's height calls
 * the refresh listener. The caller must then call onRefreshComplete to collapse the header again.
 * When the list comes to rest with the footer as the last visible row, it calls the load-more
 * listener once, and does not call it again until onLoadMoreComplete clears the loading flag.
 * showState turns the current state into the header's arrow, spinner, tip text and padding.
 */
package com.bradetro.rznews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的 ListView。头部（head）与底部（list_footer_more）各占一行，都不可点击。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 3;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ProgressBar footProgressBar;
	private TextView footTextView;
	/**
	 * The header's natural height. A top padding of minus this value pushes the whole header out
	 * of view.
	 */
	private int headHeight;
	private int state = DONE;
	/**
	 * True while a gesture that started at, or reached, the top of the list is being tracked;
	 * startY is the y position where tracking began.
	 */
	private boolean recording;
	private int startY;
	/**
	 * Guard that stops a second load-more from starting before onLoadMoreComplete.
	 */
	private boolean loading;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadListener;

	public CustomListView(Context context) {
		this(context, null);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// measure(0, 0) passes two UNSPECIFIED specs of size 0, so the header reports its content
		// height before any layout has happened.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		// Added as a header that cannot be selected, so it takes adapter position 0 and the data
		// rows start at position 1.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.list_footer_more, this, false);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
		footTextView = (TextView) footView.findViewById(R.id.load_more);
		addFooterView(footView, null, false);

		setOnScrollListener(this);
		// The starting DONE state hides the header with negative padding.
		showState();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (atTop()) {
				recording = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower in the list starts tracking once it reaches the top. The
			// pull is therefore measured from that point, not from where the finger first went
			// down.
			if (!recording && atTop()) {
				recording = true;
				startY = y;
			}
			// State only changes here when a refresh listener is set and no refresh is running.
			// This means RELEASE_TO_REFRESH is only reached with a listener present.
			if (recording && state != REFRESHING && refreshListener != null) {
				// Example: with the finger 330 px below startY, pull is 110. With headHeight 100
				// the state becomes RELEASE_TO_REFRESH and the top padding is 10, so the header is
				// fully shown with 10 px to spare.
				int pull = (y - startY) / RATIO;
				if (pull > 0) {
					state = pull > headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					showState();
					headView.setPadding(0, pull - headHeight, 0, 0);
				} else if (state != DONE) {
					state = DONE;
					showState();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// A release past the header height starts the refresh. The header stays open until
			// onRefreshComplete resets the state.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				showState();
				refreshListener.onRefresh();
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				showState();
			}
			break;
		}
		// The event still reaches ListView, so normal scrolling and clicks keep working during a
		// pull.
		return super.onTouchEvent(event);
	}

	/** The list shows its top: the collapsed head has no height, so the first row may count as first. */
	private boolean atTop() {
		return getFirstVisiblePosition() == 0 || (getFirstVisiblePosition() == 1
				&& getChildCount() > 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private void showState() {
		switch (state) {
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(state == PULL_TO_REFRESH ? R.string.p2refresh_pull_to_refresh
					: R.string.p2refresh_release_refresh);
			break;
		case REFRESHING:
			// Padding 0 shows the header at its full height while the spinner runs.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.p2refresh_doing_head_refresh);
			break;
		default:
			// DONE, the initial state: the negative padding collapses the header out of view.
			headView.setPadding(0, -headHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;
		}
	}

	/** 刷新结束，收起头部并记下更新时间 */
	public void onRefreshComplete() {
		state = DONE;
		// The time is stamped as year-month-day hour:minute in the default time zone and locale.
		lastUpdatedTextView.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		showState();
	}

	/** 加载更多结束 */
	public void onLoadMoreComplete() {
		// Clearing the flag lets the next rest at the bottom start another load; the footer goes
		// back to its idle look.
		loading = false;
		footProgressBar.setVisibility(View.GONE);
		footTextView.setText(R.string.p2refresh_end_load_more);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停在最后一行（底部）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && !loading && loadListener != null
				&& getLastVisiblePosition() == getCount() - 1) {
			// The flag is set before the listener is called, so a second idle event during the
			// load does not start another one.
			loading = true;
			footProgressBar.setVisibility(View.VISIBLE);
			footTextView.setText(R.string.p2refresh_doing_end_refresh);
			loadListener.onLoadMore();
		}
	}

	/**
	 * Nothing happens on each scroll frame; loading is decided only in onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
