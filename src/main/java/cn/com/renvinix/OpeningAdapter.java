/*
 * Binds a list of news entries, each a map, to rows inflated from newsvlist, keeping each row's
 * child views in a ViewHolder stored as the row's tag so reused rows skip the lookups. Callers
 * replace the public mData list and notify the adapter. getView then reads the entry's title,
 * time, source, image, id, link and category for that position. Each row gets its click behaviour
 * from ClickTool, and thumbnails come from the image loader's disc cache when a cached file
 * exists, or are otherwise fetched asynchronously with the shared list options.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tool.ClickTool;
import app.tool.HttpUrl;
import app.tool.IcoTextView;
import app.tool.Options;
import app.tool.StreamTool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpeningAdapter extends BaseAdapter {
	/**
	 * Public so callers can swap the whole list; getCount and getItem treat null as an empty list.
	 */
	public List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private LayoutInflater mInflater;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Compared with HttpUrl.OpeningType1 in getView to decide whether the image area is hidden.
	 */
	private int OpeningType=0;
	DisplayImageOptions options;
	private Activity activity;

	public OpeningAdapter(Context context, Activity _activity, int _OpeningType) {
		super();
		mInflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		
		activity=_activity;
		OpeningType=_OpeningType;
	}

	@Override
	public int getCount() {

		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null or empty list; a position past the end of a non-empty list
		// still throws from List.get.
		return (mData == null || mData.size() == 0) ? null : mData
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A null convertView means no row is being reused, so the layout is inflated and its views
		// are cached in a new holder; otherwise the holder comes back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.newsvlist,
					null);
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.Time = (TextView) convertView.findViewById(R.id.Time);
			holder.Image = (ImageView) convertView.findViewById(R.id.Image);
			holder.image_Layout = (RelativeLayout) convertView.findViewById(R.id.image_Layout);
			holder.SuperScript = (RelativeLayout) convertView.findViewById(R.id.SuperScript);
			holder.IconBackGround = (IcoTextView)convertView.findViewById(R.id.IconBackGround);
			holder.IcoText = (IcoTextView)convertView.findViewById(R.id.IconText);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

			// Values go through StreamTool.GetStrValue, but NewsInfoId below is read with toString
			// and Integer.valueOf, so a missing key throws NullPointerException and a non-numeric
			// value throws NumberFormatException.
			String Title = StreamTool.GetStrValue(mData.get(position).get("Titles"));
			String Time = StreamTool.GetStrValue(mData.get(position).get("Times"));
			Time=StreamTool.FormatDate(Time);
			String Image = StreamTool.GetStrValue(mData.get(position).get("Images"));
			final int Id = Integer.valueOf(mData.get(position).get("NewsInfoId").toString());
			String Laiyuan= StreamTool.GetStrValue(mData.get(position).get("Laiyuan"));
			
			
			holder.Title.setText(Title);
			// Shows the formatted time and the source joined by " | ", for example a time string
			// and source "S" become "time | S".
			holder.Time.setText(Time+" | "+Laiyuan);
			// Trimmed so a link made only of whitespace counts as empty and takes the Id-based
			// click route.
			String Href = StreamTool.GetStrValue(mData.get(position).get("Hrefs")).trim();
			if(Href.equals("")){
				ClickTool.Click2(convertView,activity,Id,Title,"",StreamTool.Type_News);				
			}
			else{
				ClickTool.OpenNews(convertView,activity,Title,Href,"");
			}
			String NewCategory = StreamTool.GetStrValue(mData.get(position).get("NewCategory"));
			// A String switch. Each listed category shows the superscript badge with its own glyph
			// and colour. The default branch hides the badge and clears its text, so a reused row
			// does not keep the previous entry's badge.
			switch (NewCategory) {
			case "原创":	//原创
				holder.SuperScript.setVisibility(View.VISIBLE);
				holder.IcoText.setText(Html.fromHtml("&#xe082;"));
				holder.IconBackGround.setTextColor(  0xff465FAE );
				break;
			case "头条":	//头条
				holder.SuperScript.setVisibility(View.VISIBLE);
				holder.IcoText.setText(Html.fromHtml("&#xe083;"));
				holder.IconBackGround.setTextColor(  0xffEB4F38 );
				break;
			default:
				holder.SuperScript.setVisibility(View.GONE);
				holder.IcoText.setText("");
				break;
			}

			// Hides the image area only when this adapter was built with OpeningType1.
			if(OpeningType==HttpUrl.OpeningType1){
				holder.image_Layout.setVisibility(View.GONE);
			}
			
			if (!Image.equals("")) {
				
				// The request URL is the fixed resizing endpoint with width 150 plus the raw
				// Images value; the same string is the key for the disc-cache lookup below.
				final String url="http://www.estate-info.example/ZTEST/LoadImages.ashx?w=150&gurl=" + Image;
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

				// Setting the default image here also replaces any thumbnail left on a reused row.
				holder.Image.setImageResource(R.drawable.defaultbg);			
			}
			

		return convertView;
	}

	/**
	 * Holds one row's child views so getView looks them up only once per inflated row.
	 */
	public final class ViewHolder {

		public TextView Title;
		public TextView Time;
		public ImageView Image;
		public RelativeLayout image_Layout;
		public RelativeLayout SuperScript;
		public IcoTextView IconBackGround;
		public IcoTextView IcoText;

	}
}
