/*
 * As the finger pulls past either end of the list, the header container's height and the footer's
 * bottom margin grow, scaled down by OFFSET_RADIO. Each moves through the NORMAL, READY and
 * LOADING states, which set its arrow, progress bar and hint. On release, onTouchEvent starts a
 * refresh or a load if the pull passed its threshold, then animates back with a Scroller.
 * scrollStep steps that Scroller, and the header and footer share it through scrollBack.
 * totalItemCount comes from the scroll listener and tells onTouchEvent when the last row is
 * showing.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.jazzylistview.JazzyHelper;
import com.briteza.android.bbs.jazzylistview.TransitionEffect;

/**
 * ListView with pull-down-to-refresh (one header row, always the first row) and pull-up-to-load
 * (one footer row, always the last row, added with the adapter). Releasing the header past its
 * height calls {@link XListViewListener#onPullRefresh()}; releasing the footer past
 * {@link #PULL_LOAD_MORE_DELTA} or clicking it calls {@link XListViewListener#onLoadMore()}. The
 * caller ends these with stopRefresh/stopLoadMore. Row animations come from the Jazzy helper, which
 * also forwards scroll events to the caller's OnScrollListener.
 */
public class XListView extends ListView {

	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	private static final int FRAME_DELAY = 16;
	/** Pull-up distance in px past which a release loads more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Divides the finger's travel: a 90 px pull changes the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * The header and footer share these states: NORMAL at rest, READY once the pull passes its
	 * threshold, and LOADING while the caller works.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private final JazzyHelper helper;
	private OnScrollListener scrollListener;
	private XListViewListener listViewListener;
	private Scroller scroller;
	/**
	 * Records which of the two the shared scrollStep is animating; only one animation runs at a
	 * time.
	 */
	private int scrollBack;
	/**
	 * -1 means there is no previous position, and onTouchEvent then takes the current one on its
	 * first event.
	 */
	private float lastY = -1;
	/**
	 * Taken from the last onScroll call; it is 0 before any call, so the footer test then compares
	 * against -1.
	 */
	private int totalItemCount;

	/** Holds the header content; its height is the part of the header pulled into view. */
	private LinearLayout headerContainer;
	/** The header content (R.id.pulldown_refresh_layout and R.id.pulldown_load_layout). */
	View headerView;
	/** Full height of the header content, measured after layout by HeaderHeightListener. */
	int headerHeight;
	private View headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private int headerState = STATE_NORMAL;
	private RotateAnimation rotateUp;
	private RotateAnimation rotateDown;

	private LinearLayout footerContainer;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private int footerState = STATE_NORMAL;
	private boolean footerAdded;

	private boolean enablePullRefresh = true;
	private boolean pullRefreshing;
	private boolean enablePullLoad;
	private boolean pullLoading;

	/** True once the last refresh has been stopped; cleared when a refresh starts. */
	public boolean refreshStopped = true;
	/** True once the last load-more has ended; cleared when a load-more starts. */
	public boolean loadMoreFinished = true;

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				// The scroller animates a single value in Y: either the header container's height
				// or the footer's bottom margin.
				if (scrollBack == SCROLL_BACK_HEADER) {
					setHeaderVisibleHeight(scroller.getCurrY());
				} else {
					setFooterBottomMargin(scroller.getCurrY());
				}
				// Posting stops once the scroller finishes, at the final height or margin.
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public XListView(Context context) {
		super(context);
		// The helper is assigned before init, because init registers InnerScrollListener, which
		// forwards every callback to it.
		helper = new JazzyHelper(context, null);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		helper = new JazzyHelper(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		helper = new JazzyHelper(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// This listener is set on the ListView directly; the public setOnScrollListener below is
		// overridden and never replaces it.
		super.setOnScrollListener(new InnerScrollListener());

		LayoutInflater inflater = LayoutInflater.from(context);
		headerContainer = new LinearLayout(context);
		// Bottom gravity pins the header content to the container's bottom, so pulling reveals it
		// from its lower edge.
		headerContainer.setGravity(android.view.Gravity.BOTTOM);
		headerView = inflater.inflate(R.layout.coolyou_xlistview_header, headerContainer, false);
		headerContainer.addView(headerView);
		// A list measures a header height of 0 as unspecified, so the container sits in a plain
		// header that takes the container's own height.
		LinearLayout header = new LinearLayout(context);
		// The container starts 0 high, so the header stays hidden until it is pulled.
		header.addView(headerContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerArrow = headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);

		// These rotate about the arrow's centre and stay at their end angle through fillAfter:
		// rotateUp flips the arrow when the pull becomes ready, and rotateDown flips it back.
		rotateUp = new RotateAnimation(0f, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(180);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(180);
		rotateDown.setFillAfter(true);

		footerContainer = new LinearLayout(context);
		footerContent = inflater.inflate(R.layout.coolyou_xlistview_footer, footerContainer, false);
		footerContainer.addView(footerContent);
		footerContainer.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerProgress = (ProgressBar) footerContent.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerContent.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer content starts hidden and appears only when the list is pulled up or loading.
		footerContent.setVisibility(View.GONE);

		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any footer the screen added, so it stays the last row.
		if (!footerAdded) {
			footerAdded = true;
			// Adding the footer before super.setAdapter also suits older platforms that accept
			// footers only before an adapter is set.
			addFooterView(footerContainer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * The listener gets every scroll event after the Jazzy helper has handled it.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Kept for invokeOnScrolling; super is not called, so the list's own listener stays
		// InnerScrollListener.
		scrollListener = l;
		helper.setOnScrollListener(l);
	}

	public void setTransitionEffect(TransitionEffect transitionEffect) {
		helper.setTransitionEffect(transitionEffect);
	}

	public void setShouldOnlyAnimateNewItems(boolean onlyAnimateNew) {
		helper.setOnlyAnimateNewItems(onlyAnimateNew);
	}

	public void setMaxAnimationVelocity(int itemsPerSecond) {
		helper.setScrollSpeedThreshold(itemsPerSecond);
	}

	public void setXListViewListener(XListViewListener l) {
		listViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enable) {
			// Disabling also drops the click handler, so a tap on the footer row does nothing.
			footerContent.setVisibility(View.GONE);
			footerContainer.setOnClickListener(null);
		} else {
			// Re-enabling clears any load left running and returns the footer to its normal text.
			pullLoading = false;
			setFooterState(STATE_NORMAL);
			footerContainer.setOnClickListener(new XListViewClickListener(this));
		}
	}

	/**
	 * The time shown under the header hint, e.g. the last successful refresh.
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/**
	 * The header content, holding R.id.pulldown_refresh_layout and R.id.pulldown_load_layout.
	 */
	public View getHeaderContent() {
		return headerView;
	}

	/**
	 * Shows the header in its refreshing state for a refresh the screen started itself. It does not
	 * call onPullRefresh.
	 */
	public void startRefresh() {
		if (!enablePullRefresh) {
			return;
		}
		pullRefreshing = true;
		refreshStopped = false;
		setHeaderState(STATE_LOADING);
		// Slides the header fully open; getHeaderHeight measures the header itself if layout has
		// not yet set headerHeight.
		scrollHeaderTo(getHeaderHeight());
	}

	/**
	 * Ends a refresh: the header goes back to its normal state and slides away.
	 */
	public void stopRefresh() {
		// The flag must be cleared before resetHeaderHeight, which would open the header again
		// while it is still set.
		if (pullRefreshing) {
			pullRefreshing = false;
		}
		refreshStopped = true;
		setHeaderState(STATE_NORMAL);
		resetHeaderHeight();
	}

	/**
	 * Brings the header to where its state puts it: fully shown while refreshing, hidden
	 * otherwise.
	 */
	public void refreshHeader() {
		resetHeaderHeight();
	}

	/**
	 * Ends a load-more: the footer goes back to its normal state.
	 */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
		}
		loadMoreFinished = true;
		setFooterState(STATE_NORMAL);
		// Slides any pulled-up margin back to 0, and the footer content is then hidden.
		resetFooterHeight();
	}

	/**
	 * A click on the footer row loads more, unless a load is already running.
	 */
	void onFooterClick() {
		if (enablePullLoad && !pullLoading) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		// A release past the threshold also reaches this method; both paths set LOADING before
		// calling onLoadMore, so no second load starts until stopLoadMore.
		pullLoading = true;
		loadMoreFinished = false;
		setFooterState(STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		// Before layout has measured the header, this measures the content unconstrained and
		// returns that height without storing it.
		if (headerHeight <= 0) {
			headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			return headerView.getMeasuredHeight();
		}
		return headerHeight;
	}

	private int getHeaderVisibleHeight() {
		// Reads the container's layout height, which only setHeaderVisibleHeight changes.
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Negative heights from an upward pull clamp to 0, which hides the header.
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// A repeated state returns early, so the arrow animation does not restart on every move.
		if (state == headerState) {
			return;
		}
		if (state == STATE_LOADING) {
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.INVISIBLE);
			headerProgress.setVisibility(View.VISIBLE);
		} else {
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.INVISIBLE);
		}
		switch (state) {
		case STATE_NORMAL:
			// Only the change from READY to NORMAL animates the arrow back.
			if (headerState == STATE_READY) {
				headerArrow.startAnimation(rotateDown);
			}
			if (headerState == STATE_LOADING) {
				headerArrow.clearAnimation();
			}
			headerHint.setText(R.string.coolyou_xlistview_header_hint_normal);
			break;
		case STATE_READY:
			headerArrow.clearAnimation();
			headerArrow.startAnimation(rotateUp);
			headerHint.setText(R.string.coolyou_xlistview_header_hint_ready);
			break;
		default:
			headerHint.setText(R.string.coolyou_xlistview_header_hint_loading);
			break;
		}
		headerState = state;
	}

	private void updateHeaderHeight(float delta) {
		// For example, a visible height of 30 plus a scaled delta of 50 gives 80; with a
		// headerHeight of 60, the state becomes READY.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (enablePullRefresh && !pullRefreshing) {
			// During a refresh, the state stays LOADING however far the header is pulled.
			setHeaderState(getHeaderVisibleHeight() > getHeaderHeight() ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list at its first row, so the growing header pushes the rows down instead of
		// scrolling them.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		int finalHeight = pullRefreshing ? getHeaderHeight() : 0;
		// For example, while refreshing with a headerHeight of 60, a header showing 40 stays at 40
		// and one showing 90 slides back to 60. When not refreshing, the header slides to 0.
		if (pullRefreshing && height <= finalHeight && height > 0) {
			// A refresh whose header is partly pulled stays as it is.
			return;
		}
		scrollHeaderTo(finalHeight);
	}

	private void scrollHeaderTo(int finalHeight) {
		int height = getHeaderVisibleHeight();
		// There is nothing to animate, and returning here also avoids cancelling a running footer
		// animation.
		if (height == finalHeight) {
			return;
		}
		// Cancels any running step, for the header or the footer, before retargeting the shared
		// scroller.
		removeCallbacks(scrollStep);
		scrollBack = SCROLL_BACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		postDelayed(scrollStep, FRAME_DELAY);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = margin;
		footerContent.setLayoutParams(lp);
		// Hides the content once the margin is back to 0 at rest, so a slide-back hides it on its
		// last step.
		if (margin == 0 && footerState == STATE_NORMAL) {
			footerContent.setVisibility(View.GONE);
		}
	}

	private void setFooterState(int state) {
		// The state is stored first, so a later setFooterBottomMargin sees the new state.
		footerState = state;
		if (state == STATE_LOADING) {
			footerContent.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setVisibility(View.INVISIBLE);
			return;
		}
		footerProgress.setVisibility(View.INVISIBLE);
		footerHint.setVisibility(View.VISIBLE);
		if (state == STATE_READY) {
			footerHint.setText(R.string.coolyou_xlistview_footer_hint_ready);
		} else {
			footerHint.setText(R.string.coolyou_xlistview_footer_more);
			// At rest the screen's own footer shows the load-more state, so this one only appears
			// while the list is pulled up or loading.
			if (getFooterBottomMargin() == 0) {
				footerContent.setVisibility(View.GONE);
			}
		}
	}

	private void updateFooterHeight(float delta) {
		// The content is shown both before and after the state change, because both calls may hide
		// it when the margin is 0 at rest while the finger is still on it.
		footerContent.setVisibility(View.VISIBLE);
		int height = getFooterBottomMargin() + (int) delta;
		if (enablePullLoad && !pullLoading) {
			// For example, a margin of 30 plus a scaled pull of 30 gives 60, which is past 50, so
			// the state becomes READY.
			setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(height);
		footerContent.setVisibility(View.VISIBLE);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		// A margin of 0 needs no animation.
		if (bottomMargin > 0) {
			removeCallbacks(scrollStep);
			scrollBack = SCROLL_BACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			postDelayed(scrollStep, FRAME_DELAY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// After a reset, the first event of any kind supplies the starting position, so a move
		// never measures from -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the pull only when the first row is showing and either the header
			// is already open or the move is downward, so an upward move can close an open header.
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				// Lets an XListViewScrollListener react to the header pull.
				invokeOnScrolling();
			} else if (enablePullLoad && footerAdded && getLastVisiblePosition() == totalItemCount - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// The sign is flipped so that an upward pull, which gives a negative deltaY, grows
				// the margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Any other action, including UP and CANCEL, ends the drag and resets lastY.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only when the release leaves the header taller than its full
				// height, and only if no refresh is running.
				if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > getHeaderHeight()) {
					pullRefreshing = true;
					refreshStopped = false;
					setHeaderState(STATE_LOADING);
					if (listViewListener != null) {
						listViewListener.onPullRefresh();
					}
				}
				// This runs even when no new refresh starts, so an open header slides back, or to
				// its full height while a refresh runs.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// A load starts on release only when the margin is past PULL_LOAD_MORE_DELTA and
				// no load is running.
				if (enablePullLoad && !pullLoading && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The list still gets every event for its own scrolling and clicks.
		return super.onTouchEvent(ev);
	}

	private void invokeOnScrolling() {
		// Listeners of other types get no call.
		if (scrollListener instanceof XListViewScrollListener) {
			((XListViewScrollListener) scrollListener).onViewScrolled(this);
		}
	}

	/**
	 * Registered with the ListView itself: counts the rows for the pull-up test, then hands the
	 * event to the Jazzy helper, which animates rows and calls the screen's listener.
	 */
	private final class InnerScrollListener implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			helper.onScrollStateChanged(view, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// Stored for the last-row test in onTouchEvent before the event is passed on.
			XListView.this.totalItemCount = totalItemCount;
			helper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
