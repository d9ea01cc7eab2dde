/*
 * ListView that adds a pull-down header and a load-more footer, both built in code. Touch events
 * move the header through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and releasing
 * past the threshold calls the refresh listener; the caller must end that cycle with
 * onRefreshComplete. Load-more fires on a footer click or, when enabled, from onScroll reaching
 * the end; the caller must call onLoadMoreComplete before another load can start. Refresh and
 * load-more both stay off until their setters enable them.
 */
package cn.com.renvinix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表：首行下拉超过头部高度后松开即刷新，最后一行出现（自动）或点击底部即加载更多
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Header states: REFRESHING is the only one that blocks both new pull handling and load-more.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部移动距离之比 */
	private static final int RATIO = 2;

	private LinearLayout mHeadView;
	private TextView mHeadText;
	private TextView mFootView;
	private int mHeadHeight;
	private int mState = DONE;
	/**
	 * True once a drag has begun with the list at its top; offsets are then measured from mStartY,
	 * taken at that moment.
	 */
	private boolean mRecording = false;
	private float mStartY;
	private boolean mLoading = false;
	/** 上次自动加载时的行数：没有加载到新行时不再自动加载，可点击底部重试 */
	private int mAutoLoadCount = -1;

	private boolean mCanRefresh = false;
	private boolean mCanLoadMore = false;
	private boolean mAutoLoadMore = false;
	private boolean mMoveToFirstItemAfterRefresh = false;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Height of both header and footer, 50dp in pixels: 100 px at density 2.0. The same value
		// is the pull distance, after RATIO, that arms a refresh.
		mHeadHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeadText = new TextView(context);
		mHeadText.setGravity(Gravity.CENTER);
		mHeadText.setTextColor(0xff908e8e);
		mHeadText.setText("下拉刷新");
		// 头部高度由上边距控制：-mHeadHeight时隐藏
		mHeadView = new LinearLayout(context);
		mHeadView.addView(mHeadText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeadHeight));
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		// Added as a non-selectable header in the constructor, so it comes before any other header
		// the caller adds.
		addHeaderView(mHeadView, null, false);

		mFootView = new TextView(context);
		mFootView.setGravity(Gravity.CENTER);
		mFootView.setHeight(mHeadHeight);
		mFootView.setTextColor(0xff908e8e);
		mFootView.setText("加载更多");
		mFootView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mFootView, null, false);
		setOnScrollListener(this);
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		if (!canLoadMore) {
			// A removed footer is not added back if load-more is switched on again later.
			removeFooterView(mFootView);
		}
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirst) {
		mMoveToFirstItemAfterRefresh = moveToFirst;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or with refresh off, touches skip the header logic but still reach
		// ListView for normal scrolling.
		if (mCanRefresh && mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mRecording = isAtTop();
				mStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began mid-list starts recording once the list reaches its top,
				// measuring from that point rather than from where the finger first went down.
				if (!mRecording && isAtTop()) {
					mRecording = true;
					mStartY = ev.getY();
				}
				// Finger travel is divided by RATIO. With mHeadHeight 100, a 150 px drag gives
				// offset 75 (pull), and 200 px or more gives 100 or over (release). The top
				// padding, offset - mHeadHeight, runs from -100 (hidden) up to 0 (fully shown) and
				// beyond.
				int offset = (int) (ev.getY() - mStartY) / RATIO;
				if (mRecording && offset > 0) {
					mState = offset >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					mHeadText.setText(mState == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
					mHeadView.setPadding(0, offset - mHeadHeight, 0, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing past the threshold keeps the header fully shown (padding 0) until
				// onRefreshComplete; a shorter pull just hides it again.
				if (mState == RELEASE_TO_REFRESH) {
					mState = REFRESHING;
					mHeadText.setText("正在刷新");
					mHeadView.setPadding(0, 0, 0, 0);
					if (mRefreshListener != null) {
						mRefreshListener.onRefresh();
					}
				} else if (mState == PULL_TO_REFRESH) {
					hideHead();
				}
				mRecording = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 隐藏的头部高度为0，可能不在可见行中：此时第一行在顶部即为到顶 */
	private boolean isAtTop() {
		// With first visible position 1 and its top at 0 the list is at its top; with that top at
		// -5 it is not.
		return getChildCount() == 0 || getFirstVisiblePosition() <= 1 && getChildAt(0).getTop() >= 0;
	}

	private void hideHead() {
		mState = DONE;
		mHeadText.setText("下拉刷新");
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
	}

	public void onRefreshComplete() {
		hideHead();
		if (mMoveToFirstItemAfterRefresh) {
			// Selecting position 0 brings the hidden header first, which scrolls the list back to
			// its start.
			setSelection(0);
		}
	}

	private boolean canLoadMore() {
		return mCanLoadMore && !mLoading && mState != REFRESHING;
	}

	private void loadMore() {
		if (canLoadMore()) {
			// The flag is set before the listener runs, so a listener that finishes synchronously
			// can clear it at once with onLoadMoreComplete.
			mLoading = true;
			mFootView.setText("正在加载");
			if (mLoadMoreListener != null) {
				mLoadMoreListener.onLoadMore();
			}
		}
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		mFootView.setText("加载更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 列表中有数据行且最后一行（底部）进入视野时自动加载
		if (mAutoLoadMore && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != mAutoLoadCount && canLoadMore()) {
			// With header, footer and 20 rows, a total of 22 loads once. If no rows arrive the
			// total stays 22, so scrolling no longer loads; after rows arrive, the new total loads
			// again.
			mAutoLoadCount = totalItemCount;
			loadMore();
		}
	}
}
