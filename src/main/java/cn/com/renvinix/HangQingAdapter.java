/*
 * Feeds a ListView from the public mData list, one row per map, showing a house name and three
 * value columns. getView inflates the hangqing layout only when no recycled view is offered,
 * caches its four TextViews in a ViewHolder stored as the view's tag, and on later calls only
 * rebinds text.
 */
package cn.com.renvinix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HangQingAdapter extends BaseAdapter {

	/**
	 * Public, so callers can fill or replace it; getCount reports 0 rows when it is null.
	 */
	public List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	private LayoutInflater mInflater;

	public HangQingAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return (mData == null || mData.size() == 0) ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.hangqing, null);
			holder.HouseName = (TextView) convertView.findViewById(R.id.housename);
			holder.d1 = (TextView) convertView.findViewById(R.id.d1);
			holder.d2 = (TextView) convertView.findViewById(R.id.d2);
			holder.d3 = (TextView) convertView.findViewById(R.id.d3);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each map must hold non-null values under HouseName, d1, d2 and d3, since toString is
		// called on every one of them.
		holder.HouseName.setText(mData.get(position).get("HouseName").toString());
		holder.d1.setText(mData.get(position).get("d1").toString());
		holder.d2.setText(mData.get(position).get("d2").toString());
		holder.d3.setText(mData.get(position).get("d3").toString());
		return convertView;

	}



	public final class ViewHolder {
		public TextView HouseName;
		public TextView d1;
		public TextView d2;
		public TextView d3;
	}
}
