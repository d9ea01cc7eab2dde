/*
 * RefreshListView that shows or hides one menu view as the list scrolls. The parent's scroll
 * handling, including auto load-more, runs first.
 */
package cn.com.renvinix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 首页列表：头部行滚出视野时显示悬浮菜单，回到视野时隐藏
 */
public class IndexRefreshListView extends RefreshListView {
	private LinearLayout mTopMenu;

	public IndexRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTopMenu(LinearLayout topMenu) {
		mTopMenu = topMenu;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// 0是下拉头部，1是适配器的头部行
		if (mTopMenu != null) {
			// The menu shows only once firstVisibleItem passes the header views: with one header
			// view, positions 0 and 1 hide it and 2 shows it.
			mTopMenu.setVisibility(firstVisibleItem > getHeaderViewsCount() ? View.VISIBLE : View.GONE);
		}
	}
}
