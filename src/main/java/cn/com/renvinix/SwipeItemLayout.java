/*
 * FrameLayout row that lays a content view and a menu view side by side, with the menu just past
 * the right edge. Opening scrolls the whole layout left by the menu's width so the menu slides
 * into view. Open and close each use their own Scroller and interpolator, and a posted runnable
 * steps the scroll every 16 ms until the active scroller stops.
 */
package cn.com.renvinix;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 可滑动的列表行：内容在左，菜单在其右侧，滑开后显示菜单
 */
public class SwipeItemLayout extends FrameLayout {
	private View mContentView;
	private View mMenuView;
	private Scroller mOpenScroller;
	private Scroller mCloseScroller;
	private Scroller mScroller;

	public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator,
			Interpolator openInterpolator) {
		super(contentView.getContext());
		mContentView = contentView;
		mMenuView = menuView;
		mOpenScroller = new Scroller(getContext(), openInterpolator);
		mCloseScroller = new Scroller(getContext(), closeInterpolator);
		addView(mContentView);
		addView(mMenuView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content gets the row's width and any height it wants; that height then fixes the
		// menu's height exactly, while the menu picks its own width.
		mContentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mContentView.getMeasuredHeight();
		mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
		// Placed from x = width to width + menu width, so it is off screen until scrolled.
		mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mMenuView.getMeasuredHeight());
	}

	public void smoothOpenMenu() {
		// dx is measured from the current scroll: with a 200 px menu and scrollX 80, opening
		// scrolls 120 more. Closing scrolls by -scrollX, back to 0.
		slide(mOpenScroller, mMenuView.getMeasuredWidth() - getScrollX());
	}

	public void smoothCloseMenu() {
		slide(mCloseScroller, -getScrollX());
	}

	private void slide(Scroller scroller, int dx) {
		// Both scrollers are stopped first, so a close started mid-open takes over from the
		// current position; removing mStep keeps a single stepping loop.
		mOpenScroller.forceFinished(true);
		mCloseScroller.forceFinished(true);
		scroller.startScroll(getScrollX(), 0, dx, 0, 350);
		mScroller = scroller;
		removeCallbacks(mStep);
		post(mStep);
	}

	private final Runnable mStep = new Runnable() {
		public void run() {
			// Reposts itself until computeScrollOffset returns false for the scroller that slide
			// last started.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postDelayed(this, 16);
			}
		}
	};
}
