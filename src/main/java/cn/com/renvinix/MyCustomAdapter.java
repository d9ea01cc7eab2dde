/*
 * List adapter that shows one line of text per row, taken from the "Name" value of each map in the
 * public mData list. Callers set mData directly, and the list counts as empty while it is null.
 */
package cn.com.renvinix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.tool.StreamTool;

import java.util.List;
import java.util.Map;

/**
 * 名称列表：每行显示一项的Name
 */
public class MyCustomAdapter extends BaseAdapter {
	public List<Map<String, Object>> mData;
	private LayoutInflater mInflater;

	public MyCustomAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The null guard gives a count of 0, so the list never calls getItem or getView before
		// mData is set.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated once and then recycled through convertView; only its text changes
		// per position.
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			// the dialog theme's text is light: dark text on the picker's white background
			((TextView) convertView).setTextColor(0xff000000);
		}
		((TextView) convertView).setText(StreamTool.GetStrValue(mData.get(position).get("Name")));
		return convertView;
	}
}
