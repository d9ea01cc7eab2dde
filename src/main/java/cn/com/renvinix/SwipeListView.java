/*
 * ListView that turns a mainly horizontal drag on a SwipeItemLayout row into opening or closing
 * that row's menu. It notes the touched row on ACTION_DOWN, keeps at most one row open in
 * mOpenView, and closes that row when a new touch lands elsewhere. Once a drag is judged a swipe,
 * the rest of the gesture is consumed here and never reaches ListView.
 */
package cn.com.renvinix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可侧滑的列表：行向左滑打开菜单，向右滑或触摸其他行时关闭
 */
public class SwipeListView extends ListView {
	private int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mSwiping = false;
	private SwipeItemLayout mTouchView;
	private SwipeItemLayout mOpenView;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			// pointToPosition gives an adapter position; subtracting the first visible position
			// turns it into a child index, so position 12 with first visible 10 is child 2.
			View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mTouchView = view instanceof SwipeItemLayout ? (SwipeItemLayout) view : null;
			if (mOpenView != null && mOpenView != mTouchView) {
				mOpenView.smoothCloseMenu();
				mOpenView = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// A swipe needs horizontal travel beyond the touch slop and greater than the vertical
			// travel: dx 30 with dy 10 qualifies when the slop is below 30.
			if (!mSwiping && mTouchView != null && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				// 横向滑动时取消行和列表自己的点击与滚动
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mSwiping) {
				mSwiping = false;
				// Direction alone decides: ending left of the down point opens the menu, and
				// anything else closes it.
				if (ev.getX() < mDownX) {
					mTouchView.smoothOpenMenu();
					mOpenView = mTouchView;
				} else {
					mTouchView.smoothCloseMenu();
					mOpenView = null;
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
