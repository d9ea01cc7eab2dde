/*
 * Adds nothing to IndexRefreshListView; only the two-argument layout constructor is offered.
 */
package cn.com.renvinix;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 楼盘列表：与首页列表相同，带悬浮菜单
 */
public class HouseRefreshListView extends IndexRefreshListView {
	public HouseRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
