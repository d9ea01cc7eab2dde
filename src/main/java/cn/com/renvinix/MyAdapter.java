/*
 * Binds a list of title/time maps to rows inflated from the vlist layout, keeping each row's two
 * text views in a ViewHolder stored in the view tag. Row 0 looks different from the rest. Its list
 * section is hidden, and its focus section shows a Gallery fed by a FocusAdapter. The selected
 * gallery item drives a content text and an "n/total" page label. Callers must assign mData before
 * the list asks for views, because getView reads it without a null check.
 */
package cn.com.renvinix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 自定义适配器
public class MyAdapter extends BaseAdapter {

	private LayoutInflater mInflater; // 动态布局映射
	public List<Map<String, Object>> mData; // 集合数据源
	/**
	 * A new FocusAdapter replaces this field each time row 0 is bound. The selection listener
	 * reads whichever instance is current.
	 */
	private FocusAdapter adapter;
	private TextView contentText;
	private TextView contentpage;
	private Gallery gallery;// 新建一个画廊
	public MyAdapter(Context context) {
		mInflater = LayoutInflater.from(context); // 用layout布局文件为getView方法提供了布局映射

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView can be attached before any data arrives.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for a missing or empty list. Otherwise an index outside the list throws
		// from List.get.
		return mData == null || mData.size() == 0 ? null : mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.vlist, null);
			holder.title = (TextView) convertView.findViewById(R.id.textView2zzz);
			holder.time = (TextView) convertView.findViewById(R.id.texttime);
			// Storing the holder lets a recycled row skip the findViewById lookups on later binds.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText((String) mData.get(position).get("title"));
		holder.time.setText((String) mData.get(position).get("time"));
		// Both sections are looked up and their visibility reset on every bind, because a recycled
		// view may have been row 0 last time.
		LinearLayout LayoutFocus = (LinearLayout) convertView.findViewById(R.id.LayoutFocus);
		LinearLayout LayoutList = (LinearLayout) convertView.findViewById(R.id.LayoutList);
		if (position == 0) {
			LayoutList.setVisibility(View.GONE);
			LayoutFocus.setVisibility(View.VISIBLE);
			gallery = (Gallery) convertView.findViewById(R.id.focusGallery2);
			contentText = (TextView) convertView.findViewById(R.id.contentText2);
			contentpage = (TextView) convertView.findViewById(R.id.contentpage2);
			adapter = new FocusAdapter(convertView.getContext());
			gallery.setAdapter(adapter);// 给画廊加入适配器
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Map<String, Object> map = adapter.getItem(position);
					contentText.setText(map.get("content").toString()); 
					int ItemCount = adapter.getCount();
					// The page label is 1-based. For example, selecting position 1 with a count of
					// 3 shows "2/3".
					int Item = position + 1;
					contentpage.setText(String.valueOf(Item) + "/" + ItemCount);
				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("image", "1");
			map1.put("content", "1-这是内容1这是内容1这是内容");
			adapter.addObject(map1);
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("image", "2");
			map2.put("content", "2-这是内容1这是内容1这是内容");
			adapter.addObject(map2);
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("image", "3");
			map3.put("content", "3-这是内容1这是内容1这是内容");
			adapter.addObject(map3);
			// Sets the content text from entry 0 at bind time instead of waiting for a selection
			// callback.
			contentText.setText(adapter.getItem(0).get("content").toString());
		} else {
			LayoutList.setVisibility(View.VISIBLE);
			LayoutFocus.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView time;
	}
}
