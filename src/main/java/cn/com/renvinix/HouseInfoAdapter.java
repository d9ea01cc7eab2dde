/*
 * Binds each house map in mData to a recycled row showing name, area, address, thumbnail and a
 * price line. Tapping a row opens WhereBuyAnswerActivity with the house Id and name. The owning
 * activity fills mData directly and calls notifyDataSetChanged, so this class keeps no list of its
 * own. Thumbnails are decoded from the image loader's disk cache when a cached file exists;
 * otherwise the loader fetches them.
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

public class HouseInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Public, and replaced or appended to by the activities. Every row needs a numeric "Id",
	 * "SaleWay" and "SalePrice2", or getView throws.
	 */
	public List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private Activity activity;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public HouseInfoAdapter(Context _context, Activity _activity) {
		mInflater = LayoutInflater.from(_context);
		this.activity = _activity;
		options = Options.getListOptions();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		// Returns null only when mData is empty; otherwise an out-of-range position throws from
		// List.get.
		return ((mData == null) || (mData.size() == 0)) ? null : mData
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder caches the child views on the row's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.houseitem, null);
			holder = new ViewHolder();

			holder.Title = (TextView) convertView.findViewById(R.id.Title);

			holder.Area = (TextView) convertView.findViewById(R.id.Area);
			holder.Address = (TextView) convertView.findViewById(R.id.Address);
			holder.Image = (ImageView) convertView.findViewById(R.id.Image);
			holder.Price = (TextView) convertView.findViewById(R.id.price);
			holder.PriceInfo = (TextView) convertView.findViewById(R.id.PriceInfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 序号
		final int HouseId = Integer.valueOf(getItem(position).get("Id")
				.toString());
		final String HouseName = StreamTool.GetStrValue(getItem(position).get("Name"));
		
		String AreaName = StreamTool.GetStrValue(getItem(position).get("Title"));
		String FloorAddress = StreamTool.GetStrValue(getItem(position)
				.get("FloorAddress"));
		
		holder.Title.setText(HouseName);
		holder.Area.setText(AreaName);
		holder.Address.setText(FloorAddress);
		
		// A fresh listener is set on every bind, so a recycled row opens the house it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						WhereBuyAnswerActivity.class);
				intent.putExtra("Id", HouseId);
				intent.putExtra("title", HouseName);
				intent.putExtra("remark", "");
				intent.putExtra("type", StreamTool.Type_House);				
				activity.startActivity(intent);
			}
		});

		// 图片
		String Image = StreamTool.GetStrValue(getItem(position).get("HouseImg"));
		String url = "";
		if (!Image.equals("")) {
			url = "http://www.sample-estate.example/ZTEST/LoadImages.ashx?w=150&gurl="
					+ Image;

			// A cached file is decoded synchronously on the UI thread. If decoding returns null,
			// the default background is shown instead.
			if (imageLoader.getDiscCache().get(url).exists()) {
				Bitmap Bmp = BitmapFactory.decodeFile(imageLoader.getDiscCache()
						.get(url).getPath());
				if (Bmp == null) {
					holder.Image.setImageResource(R.drawable.defaultbg);
				} else {
					holder.Image.setImageBitmap(Bmp);
				}
			} else {
				// When the image is not cached, the loader downloads and shows it with the list
				// options taken from Options.getListOptions.
				imageLoader.displayImage(url, holder.Image, options);
			}

		} else {
			holder.Image.setImageResource(R.drawable.defaultbg);
		}


		String CustomPrice = StreamTool.GetStrValue(getItem(position).get("CustomPrice"));
		int SaleWay = Integer.valueOf(StreamTool.GetStrValue(getItem(position).get("SaleWay")));
		String SalePrice = StreamTool.GetStrValue(getItem(position).get("SalePrice"));
		String BeginSalePrice = StreamTool.GetStrValue(getItem(position).get("BeginSalePrice"));
		String EndSalePrice = StreamTool.GetStrValue(getItem(position).get("EndSalePrice"));
		double SalePrice2 = Double.valueOf(StreamTool.GetStrValue(getItem(position).get("SalePrice2")));//均价2
		
		// Cleared on every bind, because a recycled row may still carry the average-price note.
		holder.PriceInfo.setText("");
		// When CustomPrice is "1", the stored price is shown according to SaleWay: 1 per square
		// metre, 2 per building, and anything else as a Begin-End range per square metre.
		// Otherwise the 20-day average in SalePrice2 is shown when it is positive, and a pending
		// label when it is not.
		if("1".equals(CustomPrice))
		{
			switch(SaleWay)
			{
			case 1:
				holder.Price.setText(SalePrice +"元/㎡");
				break;
			case 2:
				holder.Price.setText(SalePrice +"元/栋");
				break;
			default:
				holder.Price.setText(BeginSalePrice + "-" + EndSalePrice +"元/㎡");	
				break;		
			}
		}
		else
		{
			if(SalePrice2>0)
			{
				// Concatenating a double keeps the decimal part, so a value of 8500 prints as
				// "8500.0元/㎡".
				holder.Price.setText(SalePrice2 +"元/㎡");	
				holder.PriceInfo.setText(" (近20天平均价)");
			}
			else
			{
				holder.Price.setText("待定");					
			}
		}
		
		return convertView;
	}

	/**
	 * Holds one row's child views and is stored as that row's tag.
	 */
	public final class ViewHolder {
		public TextView Title;
		public TextView PriceInfo;
		public TextView Area;
		public TextView Price;
		public TextView Address;
		public ImageView Image;
	}

}
