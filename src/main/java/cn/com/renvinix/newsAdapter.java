/*
 * Binds a flat list of news maps to rows, one row per mData entry with no header, and sets each
 * row's click target and thumbnail. Rows are recycled through the ViewHolder tag, and each bind
 * rewrites title, time-and-source line, click and image, so nothing from an earlier row stays
 * visible.
 */
package cn.com.renvinix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.tool.ClickTool;
import app.tool.MyAdGallery;
import app.tool.Options;
import app.tool.StreamTool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class newsAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	public List<Map<String, Object>> mData = new ArrayList<Map<String,Object>>();
	public ImageLoader imageLoader;
	DisplayImageOptions options;
	private MyAdGallery gallery;
	private FragmentActivity FActivity;
	public newsAdapter(Context context, FragmentActivity activity){
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
		FActivity = activity;
	}
	
	@Override
	public int getCount() {
		// No header offset here: positions map straight to mData indexes.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData == null || mData.size() == 0 ? null : mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.newsvlist, null);
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.Time = (TextView) convertView.findViewById(R.id.Time);
			holder.Image = (ImageView) convertView.findViewById(R.id.Image);			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String Title = StreamTool.GetStrValue(mData.get(position).get("Titles"));
		String Time = StreamTool.FormatDate(StreamTool.GetStrValue(mData.get(position).get("Times")));
		String Image = StreamTool.GetStrValue(mData.get(position).get("Images"));
		// NewsInfoId must be present and its text must parse as an int, or binding the row throws.
		final int Id = Integer.valueOf(mData.get(position).get("NewsInfoId").toString());  
		String Laiyuan = StreamTool.GetStrValue(mData.get(position).get("Laiyuan"));
		holder.Title.setText(Title);
		holder.Time.setText(Time + " | " + Laiyuan);		
		String Href = StreamTool.GetStrValue(mData.get(position).get("Hrefs")).trim();
		// A blank Href opens the article in-app by Id; any other value opens that link.
		if(Href.equals("")){
			ClickTool.Click2(convertView, FActivity, Id, Title, "", StreamTool.Type_News);
		}else{
			ClickTool.OpenNews(convertView, FActivity, Title, Href, "");
		}
		// Same thumbnail path as the home list: a width-150 resize URL, an immediate decode when
		// the disk cache already has the file, an async load otherwise, and the default background
		// for an empty image or a failed decode.
		if(!Image.equals("")){
			String url = "http://www.estate-portal.example/ZTEST/LoadImages.ashx?w=150&gurl=" + Image;
			if(imageLoader.getDiscCache().get(url).exists()){
				Bitmap Bmp = BitmapFactory.decodeFile(imageLoader.getDiscCache().get(url).getPath());
				if(Bmp == null){
					holder.Image.setImageResource(R.drawable.defaultbg);
				}else{
					holder.Image.setImageBitmap(Bmp);
				}
			}else{
				imageLoader.displayImage(url, holder.Image, options);
			}
		}else{
			holder.Image.setImageResource(R.drawable.defaultbg);
		}	
	return convertView;
	}
	
	public final class ViewHolder{
		public TextView Title, Time;
		public ImageView Image;
	}
}
