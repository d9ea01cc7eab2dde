/*
 * MyCustomAdapter under another name; each row shows its map's Name value.
 */
package cn.com.renvinix.housesearch;

import android.content.Context;

import cn.com.renvinix.MyCustomAdapter;

/**
 * 关键字提示列表：每行显示一个楼盘名称
 */
public class keyWordAdapter extends MyCustomAdapter {
	public keyWordAdapter(Context context) {
		super(context);
	}
}
