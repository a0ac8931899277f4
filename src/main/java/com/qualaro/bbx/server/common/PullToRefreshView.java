/*
 * A vertical LinearLayout that wraps a list or scroll view with a pull-down header and a pull-up
 * footer. The header is added in the constructor and hidden by a top margin equal to minus its
 * height. The footer is added after XML inflation, so the children run header, content, footer.
 * All motion comes from changing the header's top margin. onInterceptTouchEvent takes over a drag
 * once the content is at an edge, onTouchEvent moves the margin and flips the arrow and label, and
 * on release the view either starts a refresh and calls the listener or snaps back. No new drag is
 * taken while either side is refreshing, so the caller must end a refresh with
 * onHeaderRefreshComplete, resetHeader or resetFooter.
 */
package com.qualaro.bbx.server.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualaro.bbx.server.R;

public class PullToRefreshView extends LinearLayout {

	/*
	 * This mode disenable this layout's pulling function
	 */
	public static final int MODE_DISABLED = 0x0;

	/*
	 * This mode enable user to pull down to refresh
	 */
	public static final int MODE_PULL_FROM_START = 0x1;

	/*
	 * This mode enable user to pull up to refresh.
	 */
	public static final int MODE_PULL_FROM_END = 0x2;

	/*
	 * This mode enable user to pull up or down to refresh.
	 */
	public static final int MODE_BOTH = 0x3;// 0x1|0x2;

	public static final boolean DEFAULT_ENABLED = true;

	private static final String LOG_TAG = "PullToRefreshView";

	/**
	 * Shared by headerState and footerState. STATE_LOADING holds the same value 0x4.
	 */
	private static final int STATE_REFRESHING = 0x4;

	private static final int STATE_PULL = 0x2;

	private static final int STATE_RELEASE = 0x3;

	private static final int STATE_LOADING = 0x4;

	/*
	 * Scroll direction: pulling up from the end (footer)
	 */
	private static final int PULL_UP_STATE = 0x0;

	/*
	 * Scroll direction: pulling down from the start (header)
	 */
	private static final int PULL_DOWN_STATE = 0x1;

	private LayoutInflater inflater;

	private ProgressBar headerProgressBar;

	private ProgressBar footerProgressBar;

	private AdapterView<?> adapterView;

	private ScrollView scrollView;

	/**
	 * Measured once. The header is hidden at margin -headerHeight and fully shown at 0; with a 60
	 * px header and a 50 px footer, the footer is fully revealed at margin -110.
	 */
	private int headerHeight;

	private int footerHeight;

	/**
	 * Raw screen Y of the previous event, set on DOWN and after each handled MOVE, so each move is
	 * the step since the last event.
	 */
	private int lastY;

	private View headerView;

	private View footerView;

	private OnHeaderRefreshListener headerRefreshListener;

	private OnFooterRefreshListener footerRefreshListener;

	private ImageView headerArrow;

	private ImageView footerArrow;

	private TextView headerText;

	private TextView footerText;

	/**
	 * Starts at 0, which matches no STATE_ value, so the first move always sets a label.
	 */
	private int headerState;

	private int footerState;

	/**
	 * Set only in shouldIntercept. Its initial 0 equals PULL_UP_STATE.
	 */
	private int scrollDirection;

	private RotateAnimation flipAnimation;

	private RotateAnimation reverseFlipAnimation;

	private TextView lastUpdatedText;

	private boolean layoutDone;

	/**
	 * Bit flags tested with & in isHeaderEnabled and isFooterEnabled; MODE_BOTH sets both bits and
	 * MODE_DISABLED neither. The value is read on every drag, so setMode takes effect from the
	 * next gesture.
	 */
	private int mode = MODE_BOTH;

	/**
	 * Called from both constructors and ends by adding the header, so the header is child 0 before
	 * any XML child. The flip turns the arrow half a turn about its centre in 250 ms and holds it
	 * there (fillAfter); the reverse turns it back.
	 */
	private void initAnimations() {
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(getContext());
		initHeader();
	}

	private void initHeader() {
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		headerArrow = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		headerText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);
		headerProgressBar = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		// Measured before layout because the height is needed now to place the header off screen,
		// e.g. 60 px tall gives top margin -60.
		measureChild(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				headerHeight);
		lp.topMargin = -headerHeight;
		addView(headerView, lp);
	}

	private void initFooter() {
		footerView = inflater.inflate(R.layout.refresh_footer, this, false);
		footerArrow = (ImageView) footerView
				.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_progress);
		measureChild(footerView);
		// The footer gets no negative margin. It sits below the content and comes into view when
		// the header margin drops below -headerHeight and pushes everything up.
		footerHeight = footerView.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				footerHeight);
		addView(footerView, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the XML children, so the footer ends up as the last child. It stays GONE
		// until the first pull from the end.
		initFooter();
		footerView.setVisibility(View.GONE);
		checkChildren();
	}

	public void onRefreshEnd() {

	}

	public void hideFooter() {
		footerView.setVisibility(View.GONE);
	}

	private void checkChildren() {
		int count = getChildCount();
		// The three children are header, at least one content child and footer. The scan skips the
		// last child (the footer), and any earlier one may hold the AdapterView or ScrollView. If
		// both kinds are present, both are kept, and the list is tested first in shouldIntercept.
		if (count < 3)
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		View view = null;
		for (int i = 0; i < count - 1; i++) {
			view = getChildAt(i);
			if (view instanceof AdapterView<?>)
				adapterView = (AdapterView<?>) view;
			if (view instanceof ScrollView)
				scrollView = (ScrollView) view;
		}
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	private void measureChild(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Width is measured with no parent limit. A positive fixed height is used exactly;
		// WRAP_CONTENT or MATCH_PARENT measures unconstrained, so the view reports its natural
		// height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}

	public PullToRefreshView(Context context) {
		super(context);
		initAnimations();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Raw coordinates keep the deltas steady while the layout moves under the finger. For
		// example, down at 300 then move to 310 gives 10, above the 5 px slop, so the drag is
		// taken if the content is at its top.
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (shouldIntercept(y - lastY))
				return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			int move = y - lastY;
			if (scrollDirection == PULL_DOWN_STATE)
				updateHeader(move);
			if (scrollDirection == PULL_UP_STATE)
				updateFooter(move);
			lastY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// For a header pull, a margin of 0 or more means the header is fully out, so it
			// refreshes; any less and it slides back to hidden.
			int topMargin = getHeaderTopMargin();
			if (scrollDirection == PULL_DOWN_STATE) {
				if (topMargin >= 0) {
					refreshHeader();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			} else if (scrollDirection == PULL_UP_STATE) {
				// The footer refreshes once it is fully revealed, at the release threshold of
				// updateFooter. Anything less snaps it back out of view.
				if (Math.abs(topMargin) >= headerHeight + footerHeight) {
					refreshFooter();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private boolean isHeaderEnabled() {
		return (mode & MODE_PULL_FROM_START) > 0 ? true : false;
	}

	private boolean isFooterEnabled() {
		return (mode & MODE_PULL_FROM_END) > 0;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Returns true and records scrollDirection only when a drag starts at an edge. For a list,
	 * that is a pull down with the first item at the very top or within 8 px of the list's top
	 * padding, or a pull up with the last item laid out and its bottom inside this view. For a
	 * scroll view, that is a pull down at scrollY 0, or a pull up once the content bottom is
	 * reached. Moves under 5 px, and any move while refreshing, are ignored.
	 */
	private boolean shouldIntercept(int move) {
		if (headerState == STATE_REFRESHING)
			return false;
		if (footerState == STATE_REFRESHING)
			return false;
		if (Math.abs(move) < 5)
			return false;
		if (adapterView != null) {
			if (move > 0) {
				View child = adapterView.getChildAt(0);
				if (child == null || !isHeaderEnabled())
					return false;
				if (adapterView.getFirstVisiblePosition() == 0
						&& child.getTop() == 0) {
					scrollDirection = PULL_DOWN_STATE;
					return true;
				}
				int top = child.getTop();
				int padding = adapterView.getPaddingTop();
				if (adapterView.getFirstVisiblePosition() == 0
						&& Math.abs(top - padding) <= 8) {
					scrollDirection = PULL_DOWN_STATE;
					return true;
				}
			} else if (move < 0) {
				View child = adapterView.getChildAt(adapterView.getChildCount() - 1);
				if (child == null || !isFooterEnabled())
					return false;
				if (child.getBottom() <= getHeight()
						&& adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
					scrollDirection = PULL_UP_STATE;
					return true;
				}
			}
		}
		if (scrollView != null) {
			View child = scrollView.getChildAt(0);
			if (isHeaderEnabled() && move > 0 && scrollView.getScrollY() == 0) {
				scrollDirection = PULL_DOWN_STATE;
				return true;
			} else if (isFooterEnabled() && move < 0
					&& child.getMeasuredHeight() <= getHeight()
							+ scrollView.getScrollY()) {
				scrollDirection = PULL_UP_STATE;
				return true;
			}

		}
		return false;
	}

	private void updateHeader(int move) {
		int margin = applyScroll(move);

		// The arrow turns and the label changes only on entering the release or pull state, not on
		// every move.
		if (margin >= 0 && headerState != STATE_RELEASE) {
			headerText.setText(R.string.pull_to_refresh_release_label);
			lastUpdatedText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipAnimation);
			headerState = STATE_RELEASE;
		} else if (margin < 0 && margin > -headerHeight && headerState != STATE_PULL) {
			// Only a step back from the release state plays the reverse flip. Entering the pull
			// state from the initial 0 just sets the label.
			if (headerState == STATE_RELEASE) {
				headerArrow.clearAnimation();
				headerArrow.startAnimation(reverseFlipAnimation);
			}
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerState = STATE_PULL;
		}
	}

	private void updateFooter(int move) {
		// The footer is hidden until the first pull from the end.
		footerView.setVisibility(View.VISIBLE);
		int margin = applyScroll(move);
		// For example, a 60 px header and 50 px footer need a margin of -110 or lower to reach
		// release.
		if (Math.abs(margin) >= headerHeight + footerHeight
				&& footerState != STATE_RELEASE) {
			footerText.setText(R.string.pull_to_refresh_footer_release_label);
			footerArrow.clearAnimation();
			footerArrow.startAnimation(flipAnimation);
			footerState = STATE_RELEASE;
		} else if (Math.abs(margin) < headerHeight + footerHeight && footerState != STATE_PULL) {
			if (footerState == STATE_RELEASE) {
				footerArrow.clearAnimation();
				footerArrow.startAnimation(reverseFlipAnimation);
			}
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerState = STATE_PULL;
		}
	}

	/**
	 * Moves the header margin by 30% of the finger travel, e.g. margin -60 with move +20 gives
	 * -54; the cast truncates toward zero. The margin is returned unchanged for a downward move in
	 * a footer pull while |margin| <= headerHeight, and for an upward move in a header pull while
	 * |margin| >= headerHeight.
	 */
	private int applyScroll(int move) {
		LayoutParams p = (LayoutParams) headerView.getLayoutParams();
		float sc = p.topMargin + move * 0.3f;
		if (move > 0 && scrollDirection == PULL_UP_STATE
				&& Math.abs(p.topMargin) <= headerHeight)
			return p.topMargin;
		if (move < 0 && scrollDirection == PULL_DOWN_STATE
				&& Math.abs(p.topMargin) >= headerHeight)
			return p.topMargin;
		p.topMargin = (int) sc;
		headerView.setLayoutParams(p);
		invalidate();
		return p.topMargin;
	}

	private void refreshHeader() {
		headerState = STATE_REFRESHING;
		// A margin of 0 holds the header fully in view. The arrow's drawable is dropped here and
		// restored in resetHeader.
		setHeaderTopMargin(0);
		headerArrow.setVisibility(View.GONE);
		headerArrow.clearAnimation();
		headerArrow.setImageDrawable(null);
		headerProgressBar.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		// The listener is optional. The caller does its loading and then calls
		// onHeaderRefreshComplete to leave the refreshing state.
		if (headerRefreshListener != null)
			headerRefreshListener.onHeaderRefresh(PullToRefreshView.this);
	}

	private void refreshFooter() {
		footerState = STATE_REFRESHING;
		// This margin holds the footer fully in view below the content.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerArrow.setVisibility(View.GONE);
		footerArrow.clearAnimation();
		footerArrow.setImageDrawable(null);
		footerProgressBar.setVisibility(View.VISIBLE);
		footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (footerRefreshListener != null)
			footerRefreshListener.onFooterRefresh(PullToRefreshView.this);
	}

	private void setHeaderTopMargin(int margin) {
		LayoutParams p = (LayoutParams) headerView.getLayoutParams();
		p.topMargin = margin;
		headerView.setLayoutParams(p);
		invalidate();
	}

	/**
	 * Hides the header, restores the arrow image and sets STATE_PULL, which lets shouldIntercept
	 * accept drags again.
	 */
	public void resetHeader() {
		setHeaderTopMargin(-headerHeight);
		headerArrow.setVisibility(View.VISIBLE);
		headerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgressBar.setVisibility(View.GONE);
		headerState = STATE_PULL;
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		resetHeader();
	}

	/**
	 * Moves the content back by setting the header margin to -headerHeight. The footer stays
	 * VISIBLE; hideFooter sets it GONE.
	 */
	public void resetFooter() {
		setHeaderTopMargin(-headerHeight);
		footerArrow.setVisibility(View.VISIBLE);
		footerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgressBar.setVisibility(View.GONE);
		footerState = STATE_PULL;
	}

	/**
	 * A null value hides the label; otherwise the label is shown with the "上次更新:" prefix.
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText("上次更新:" + lastUpdated);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

	private int getHeaderTopMargin() {
		LayoutParams p = (LayoutParams) headerView.getLayoutParams();
		return p.topMargin;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		this.headerRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		this.footerRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
