/*
 * Fills four text columns from pricelistitem, picking the map keys by the Type given at
 * construction. Type 1 reads d0 to d3, with the title passed through escapes.unescape. Type 2
 * reads Name, CjTaoshu, CjJine and SumPrice, and makes the row open WhereBuyAnswerActivity for
 * that item's Id. PriceListActivity assigns mData and calls notifyDataSetChanged.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.tool.StreamTool;
import app.tool.escapes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PriceListAdapter extends BaseAdapter {
	public List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private LayoutInflater mInflater;
	private Activity activity;
	private int Type;
	
	public PriceListAdapter(Context _context, Activity _activity, int _Type) {
		super();
		mInflater = LayoutInflater.from(_context);
		activity=_activity;
		Type=_Type;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		// Null only when the list is null or empty; getView calls this for every field, so every
		// bound position must be a valid index.
		return (mData == null || mData.size() == 0) ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHolder holder = null;

		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater.inflate(R.layout.pricelistitem,
					null);
			holder.Title = (TextView) contentView.findViewById(R.id.Title);
			holder.Count = (TextView) contentView.findViewById(R.id.Count);
			holder.Price=(TextView) contentView.findViewById(R.id.Price);
			holder.SumPrice=(TextView) contentView.findViewById(R.id.SumPrice);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// Type 1 rows get no click listener; for any other Type besides 1 and 2, the row is
		// returned with no text set.
		if(Type==1){
			String Title=StreamTool.GetStrValue(getItem(position).get("d0"));
			holder.Title.setText(escapes.unescape(Title));
			holder.Count.setText(StreamTool.GetStrValue(getItem(position).get("d1")));
			holder.Price.setText(StreamTool.GetStrValue(getItem(position).get("d2")));
			holder.SumPrice.setText(StreamTool.GetStrValue(getItem(position).get("d3")));
		}
		else if(Type==2){
			final String HouseName=StreamTool.GetStrValue(getItem(position).get("Name"));
			holder.Title.setText(HouseName);
			holder.Count.setText(StreamTool.GetStrValue(getItem(position).get("CjTaoshu")));
			holder.Price.setText(StreamTool.GetStrValue(getItem(position).get("CjJine")));
			holder.SumPrice.setText(StreamTool.GetStrValue(getItem(position).get("SumPrice")));	
			// Id must be present and numeric, or Integer.valueOf throws while the row is being
			// bound.
			final int Id = Integer.valueOf(getItem(position).get("Id").toString());
			// The listener is replaced on every bind, and it captures the final Id and HouseName,
			// so a reused row always opens the item it currently shows.
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(activity, WhereBuyAnswerActivity.class);
					intent.putExtra("Id",Id);
					intent.putExtra("title",HouseName);
					intent.putExtra("remark","");
					intent.putExtra("type",StreamTool.Type_House);	
					activity.startActivity(intent);
				}
			});
		}
		return contentView;
	}

	class ViewHolder {	
		public TextView Title;
		public TextView Count;
		public TextView Price;	
		public TextView SumPrice;
	}
}
