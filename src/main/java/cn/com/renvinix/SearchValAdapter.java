/*
 * Grid adapter for search results inflated from searchval, showing a title, a thumbnail and an
 * optional detail line. The detail line depends on the "Type" in the map shared with
 * SearchValDialog, not on each item. Each item's own Type, Id and Title are captured for a click
 * that opens HouseInfoActivity. Thumbnails use the same disc-cache-or-async path as the news list,
 * with width 230.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.tool.Options;
import app.tool.StreamTool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchValAdapter extends BaseAdapter {
	public List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private LayoutInflater mInflater;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Shared with the owning dialog; it must hold a numeric "Type", which is parsed again on every
	 * getView.
	 */
	private Map<String, Object> map;
	private Activity activity;

	public SearchValAdapter(Context _context, Map<String, Object> _map, Activity _activity) {
		super();
		mInflater = LayoutInflater.from(_context);
		options = Options.getListOptions();
		map=_map;
		activity=_activity;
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.searchval,
					null);
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.Image = (ImageView) convertView.findViewById(R.id.Image);
			holder.tedian = (TextView) convertView.findViewById(R.id.tedian);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

			final String Title = StreamTool.GetStrValue(mData.get(position).get("Title"));
			// Id and the item's Type must both be present and numeric, or binding the row throws.
			final int Id = Integer.valueOf(mData.get(position).get("Id").toString());
			final int dType = Integer.valueOf(mData.get(position).get("Type").toString());

			holder.Title.setText(Title);

			int Type = Integer.valueOf(map.get("Type").toString());
			if (Type == 1) {
				// Positional format arguments: %1$s takes Sale and %2$s takes NotSale, so Sale "3"
				// and NotSale "5" put 3 before the first label and 5 before the second.
				holder.tedian.setText(String.format("%1$s盘在售 | %2$s盘未售", StreamTool.GetStrValue(mData.get(position).get("Sale")),StreamTool.GetStrValue(mData.get(position).get("NotSale"))));
			} else if (Type == 2) {
				// Type 2 hides the line and nothing in this adapter shows it again; other Type
				// values leave it as laid out.
				holder.tedian.setVisibility(View.GONE);
			}

			String Image = StreamTool.GetStrValue(mData.get(position).get("Images"));
			if (!Image.equals("")) {
				final String url="http://www.estate-info.example/ZTEST/LoadImages.ashx?w=230&gurl=" + Image;
				// use the cached file directly if it is already on disc
				if(imageLoader.getDiscCache().get(url).exists()){
					Bitmap Bmp=android.graphics.BitmapFactory.decodeFile(imageLoader.getDiscCache().get(url).getPath()); 
					if(Bmp==null){
						holder.Image.setImageResource(R.drawable.defaultbg);	
					}
					else{
						holder.Image.setImageBitmap(Bmp); 
					}
				}
				else{
					imageLoader.displayImage(url, holder.Image, options);
				}
			}
			else{
				holder.Image.setImageResource(R.drawable.defaultbg);
			}
			

			// Reattached on each bind so a reused cell opens its current item, not the one it
			// first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(activity, HouseInfoActivity.class);
					intent.putExtra("Title",Title);
					intent.putExtra("Id",Id);
					intent.putExtra("Type",dType);			
					activity.startActivity(intent);
				}
			});

		return convertView;
	}

	public final class ViewHolder {

		public TextView Title;
		public ImageView Image;
		public TextView tedian;

	}
}
