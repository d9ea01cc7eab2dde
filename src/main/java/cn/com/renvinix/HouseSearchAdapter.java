/*
 * Shows house search results, binding each row map in mData to a recycled row view and opening an
 * answer screen for that house when the row is tapped. Callers fill mData. getView reads fixed
 * keys such as Id, Name, HouseImg, SaleWay and the price fields from each map. A row image comes
 * from the loader's disk cache when a cached file exists; otherwise it is fetched asynchronously
 * with the shared list options. The price text depends on CustomPrice and SaleWay.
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

public class HouseSearchAdapter extends BaseAdapter {
	/**
	 * Public so callers can fill or replace the rows; getCount treats null as an empty list.
	 */
	public List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * A single loader instance serves two jobs here: checking its disk cache and fetching images
	 * that are not cached.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;
	DisplayImageOptions options;
	private Activity activity;
	public HouseSearchAdapter(Context _context, Activity _activity) {
		mInflater = LayoutInflater.from(_context);
		activity=_activity;
        // These options are passed to every displayImage call made by this adapter.
        options=Options.getListOptions();
	}

	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	public Map<String, Object> getItem(int position) {
		// Returns null for an empty list; otherwise position must be in range.
		return mData == null || mData.size() == 0 ? null : mData.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever mData changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored as its tag.
		if (convertView == null) {
			v = mInflater.inflate(R.layout.houseitem, null);
			holder = new ViewHolder();
			holder.Title = (TextView) v.findViewById(R.id.Title);
			holder.Area = (TextView) v.findViewById(R.id.Area);
			holder.Address = (TextView) v.findViewById(R.id.Address);
			holder.Image = (ImageView) v.findViewById(R.id.Image);
			
			
			holder.Price = (TextView) v.findViewById(R.id.price);
			holder.PriceInfo = (TextView) v.findViewById(R.id.PriceInfo);
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		
		// Id must be present and parse as an int; it is final so the click listener can capture
		// it.
		final int HouseId=Integer.valueOf(getItem(position).get("Id").toString());
		final String HouseName=StreamTool.GetStrValue(getItem(position).get("Name"));
		String AreaName=StreamTool.GetStrValue(getItem(position).get("Title"));
		String FloorAddress=StreamTool.GetStrValue(getItem(position).get("FloorAddress"));
		holder.Title.setText(HouseName);
		holder.Area.setText(AreaName);
		holder.Address.setText(FloorAddress);
		
		// The listener is set again on every bind so that a recycled row opens the house it now
		// shows.
		v.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) {
				Intent intent = new Intent(activity,  WhereBuyAnswerActivity.class);
				intent.putExtra("Id", HouseId);
				intent.putExtra("title", HouseName);
				intent.putExtra("remark", "");
				intent.putExtra("type",  StreamTool.Type_House);
				activity.startActivity(intent);
			}
        } );
		
		String Image=StreamTool.GetStrValue(getItem(position).get("HouseImg"));

		if(!Image.equals("")){
			// The image value is appended to a resize endpoint with width 150, and the same string
			// is the disk cache key.
			String url="http://www.homelist.example/ZTEST/LoadImages.ashx?w=150&gurl="+Image;
			// A cached file is decoded on the calling thread; if decoding yields null, the default
			// background is shown.
			if(imageLoader.getDiscCache().get(url).exists()){
	        	Bitmap Bmp=BitmapFactory.decodeFile(imageLoader.getDiscCache().get(url).getPath());
	        	if(Bmp==null){
	        		holder.Image.setImageResource(R.drawable.defaultbg);
	            }else{
	            	holder.Image.setImageBitmap(Bmp);
	            }
	        }else{
	        	imageLoader.displayImage(url, holder.Image, this.options);
	        }
			
		}else{
			// Without an image path, the default background replaces any bitmap left over from a
			// recycled row.
			holder.Image.setImageResource(R.drawable.defaultbg);
		}
		
		
		
		String CustomPrice=StreamTool.GetStrValue(getItem(position).get("CustomPrice"));
		int SaleWay=Integer.valueOf(StreamTool.GetStrValue(getItem(position).get("SaleWay")));
		
		String SalePrice=StreamTool.GetStrValue(getItem(position).get("SalePrice"));
		String BeginSalePrice=StreamTool.GetStrValue(getItem(position).get("BeginSalePrice"));
		String EndSalePrice=StreamTool.GetStrValue(getItem(position).get("EndSalePrice"));
		
		double SalePrice2=Double.valueOf(StreamTool.GetStrValue(getItem(position).get("SalePrice2")));
		// With CustomPrice "1", SaleWay 1 prints a per-square-metre price and 2 a per-building
		// price; any other value prints a range, e.g. 8000 and 9500 give "8000-9500元/m²".
		if("1".equals(CustomPrice)){
			holder.PriceInfo.setText("");
			switch(SaleWay){
			case 1:
				holder.Price.setText(SalePrice + "元/m²");
				break;
			case 2:
				holder.Price.setText(SalePrice + "元/栋");
				break;
			default:
				holder.Price.setText(BeginSalePrice + "-" + EndSalePrice + "元/m²");
				break;
			}
		}else{
			// Otherwise the average SalePrice2 is shown with a note; because it is a double, 8500
			// prints as "8500.0元/m²". Zero or less shows "待定".
			if(SalePrice2>0){
				holder.Price.setText(SalePrice2 + "元/m²");
				holder.PriceInfo.setText(" (近20天平均价)");
			}else{
				holder.Price.setText("待定");
				holder.PriceInfo.setText("");
			}
		}
		
		return v;
	}
	/**
	 * Caches the six child views of one row so rebinding skips findViewById.
	 */
	public final class ViewHolder {
		public TextView Title;
		public TextView Area;
		public TextView Address;
		public ImageView Image;
		public TextView Price;
		public TextView PriceInfo;
	}
}
