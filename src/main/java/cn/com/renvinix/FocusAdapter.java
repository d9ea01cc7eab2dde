/*
 * Adapter for a focus-image gallery whose rows are maps, appended one at a time through addObject;
 * each append refreshes any attached views. Every cell is a new full-size ImageView showing the
 * same fixed drawable. The row maps are counted and returned by getItem but not read while
 * drawing.
 */
package cn.com.renvinix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 焦点图画廊适配器
 */
public class FocusAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	public FocusAdapter(Context context) {
		this.context = context;
	}

	public void addObject(Map<String, Object> map) {
		mData.add(map);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is built on every call; convertView is not reused.
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.noimage);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		return image;
	}
}
