/*
 * Feeds the home list: position 0 is a single header view holding a focus-image gallery, an
 * opening-news line, a top-news item, a price list and shortcut buttons, and every later position
 * shows one news row taken from mData at position minus one. The public mData, FocusMap,
 * OpeningDynamic and TopNews fields are read each time a row is bound, so the owning screen fills
 * them before the list draws. Both row kinds load thumbnails through setImage, which reads the
 * image loader's disk cache directly when a file is already there. Binding the header also hands
 * its price ListView and more-info button back to the indexActivity given to the constructor.
 */
package cn.com.renvinix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tool.ClickTool;
import app.tool.HttpUrl;
import app.tool.IcoTextView;
import app.tool.MyAdGallery;
import app.tool.Options;
import app.tool.StreamTool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class indexAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * News rows; the list shows mData.size() + 1 entries because of the header at position 0.
	 */
	public List<Map<String, Object>> mData = new ArrayList<Map<String,Object>>();
	/**
	 * Gallery entries with Image, Href and Name keys; read to build the gallery only when the
	 * header view is first inflated, and read again on each gallery click.
	 */
	public List<Map<String, Object>> FocusMap = new ArrayList<Map<String, Object>>();
	/**
	 * Opening-news entry with Id and Title keys; while it is empty the header line keeps whatever
	 * text it already had.
	 */
	public Map<String, Object> OpeningDynamic = new HashMap<String, Object>();
	/**
	 * Top-news entry with Title, Times, Laiyuan and Image keys; it starts as an empty but non-null
	 * map, so the top-news item is shown from the start and only a null reference hides it.
	 */
	public Map<String, Object> TopNews = new HashMap<String, Object>();
	public ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Screen that receives the header's price list and more-info button on every header bind.
	 */
	private indexActivity index;
	private FragmentActivity activity;
	public indexAdapter(Context context, FragmentActivity _activity, indexActivity _index){
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
		this.activity = _activity;
		this.index = _index;
	}
	
	@Override
	public int getCount() {
		// One extra slot for the header: with 3 news maps the count is 4, and an empty list still
		// gives 1 so the header is drawn; only a null mData gives 0.
		return mData == null ? 0 : mData.size() + 1;
	}

	// position 0 is the focus header, so list items are shifted by one
	@Override
	public Map<String, Object> getItem(int arg0) {
		return mData == null || mData.size() == 0 ? null : mData.get(arg0 - 1);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public int getItemViewType(int position) {
        // Type 1 marks the header at position 0 and type 0 every news row, so the framework only
        // passes a recycled convertView of the same kind, which keeps the tag casts below valid.
        return position > 0 ? 0 : 1;
    }
	@Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, or a recycled view of one kind could
        // reach the other branch.
        return 2;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final ViewFocusHolder holder2;
		final int type = getItemViewType(position);
		View view = null;
		if(type == 0){
			if (convertView == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.indexvlist, null);
				holder.Title = (TextView) view.findViewById(R.id.titles);
				holder.Time = (TextView) view.findViewById(R.id.times);
				holder.Image = (ImageView) view.findViewById(R.id.Image);
				holder.SuperScript = (RelativeLayout) view.findViewById(R.id.SuperScript);
				holder.IconBackGround = (IcoTextView)view.findViewById(R.id.IconBackGround);
				holder.IcoText = (IcoTextView) view.findViewById(R.id.IconText);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// NewsInfoId must parse as an int; it is what opens the article in-app when the row
			// has no Href.
			final int Id = Integer.valueOf(StreamTool.GetStrValue(this.getItem(position).get("NewsInfoId")));
			String Title = StreamTool.GetStrValue(this.getItem(position).get("Titles"));
			holder.Title.setText(Title);
			String Time = StreamTool.FormatDate(StreamTool.GetStrValue(this.getItem(position).get("Times")));
			String Laiyuan = StreamTool.GetStrValue(this.getItem(position).get("Laiyuan"));
			holder.Time.setText(Time + " | " + Laiyuan);
			
			String NewCategory = StreamTool.GetStrValue(this.getItem(position).get("NewCategory"));
			// The category picks the corner badge: the two known labels show it with their own
			// icon glyph and colour, and any other value hides it and clears the icon so a
			// recycled row does not keep an old badge.
			switch(NewCategory){
			case "原创" :
				holder.SuperScript.setVisibility(View.VISIBLE);
				holder.IcoText.setText(Html.fromHtml("&#xe082;"));
				holder.IconBackGround.setTextColor(0xff465fae);
				break;
			case "头条":
				holder.SuperScript.setVisibility(View.VISIBLE);
				holder.IcoText.setText(Html.fromHtml("&#xe083;"));
				holder.IconBackGround.setTextColor(0xffeb4f38);
				break;
			default:
				holder.SuperScript.setVisibility(View.GONE);
				holder.IcoText.setText("");
				break;
			}
			
			
			// A Href that is blank after trimming opens the article in-app by Id; any other value
			// opens that link with the title.
			String Href = StreamTool.GetStrValue(this.getItem(position).get("Hrefs")).trim();
			if(Href.equals("")){
				ClickTool.Click2(view, activity, Id, Title, "", StreamTool.Type_News);
			}else{
				ClickTool.OpenNews(view, activity, Title, Href, "");
			}
			String Image = StreamTool.GetStrValue(this.getItem(position).get("Images"));
			setImage(Image, holder.Image);
		}else if(type == 1){
			if (convertView == null) {
				holder2 = new ViewFocusHolder();
				view = mInflater.inflate(R.layout.indexfocus, null);
				holder2.CjInfo = (TextView) view.findViewById(R.id.CjInfo);
				holder2.Opening = (LinearLayout) view.findViewById(R.id.Opening);
				holder2.HotList = (LinearLayout) view.findViewById(R.id.HotList);
				holder2.Top10 = (LinearLayout) view.findViewById(R.id.Top10);
				holder2.HangQingInfo = (ListView) view.findViewById(R.id.HangQingInfo);
				holder2.HangQingInfo.setAdapter(new HangQingAdapter(activity));
				holder2.myAdGallery = (MyAdGallery) view.findViewById(R.id.adgallery);
				holder2.ovalLayoutholder = (LinearLayout) view.findViewById(R.id.ovalLayout);	
				holder2.MoreInfo = (Button) view.findViewById(R.id.MoreInfo);
				holder2.Title = (TextView) view.findViewById(R.id.titles);
				holder2.Time = (TextView) view.findViewById(R.id.times);
				holder2.Image = (ImageView) view.findViewById(R.id.Image);
				holder2.SuperScript2 = (RelativeLayout) view.findViewById(R.id.SuperScript);
				holder2.TopNewsItem = (LinearLayout) view.findViewById(R.id.TopNewsItem);
				// The gallery is built only on first inflation, so it reflects FocusMap at that
				// moment; with no entries mris stays null and only the placeholder drawable is
				// passed.
				String[] mris = null;
				int FocusSize = 0;
				if(FocusMap != null && FocusMap.size() > 0){
					FocusSize = FocusMap.size();
					mris = new String[FocusSize];
					for(int i = 0; i < FocusSize ;i ++){
						// Each Image value is a path appended to the site root to make a full URL,
						// in the same order as FocusMap.
						mris[i] = "http://www.estate-portal.example" + StreamTool.GetStrValue(FocusMap.get(i).get("Image"));
					}
				}
				holder2.myAdGallery.start(activity, mris, new int[] {
						R.drawable.noimage },5000, holder2.ovalLayoutholder, R.drawable.ic_focus, R.drawable.ic_focus_select );
				holder2.myAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener(){
                    public void onItemClick(int curIndex){
                    	if(FocusMap != null && FocusMap.size() > 0){
    						// Entries with an empty Href ignore the click; curIndex indexes
    						// FocusMap directly, so it has to line up with the mris order built
    						// above.
    						if(!StreamTool.GetStrValue(FocusMap.get(curIndex).get("Href")).equals("")){
    							Intent intent = new Intent(activity, TabActivity.class);
        		        		intent.putExtra("id", 0);
        		        		intent.putExtra("title", StreamTool.GetStrValue(FocusMap.get(curIndex).get("Name")));
        		        		intent.putExtra("url", StreamTool.GetStrValue(FocusMap.get(curIndex).get("Href")));
        		        		intent.putExtra("remark", "");
        		        		intent.putExtra("imgurl", "");
        		        		intent.putExtra("type",StreamTool.NewsType2);
        		        		activity.startActivity(intent);
    						}
    						
    					}
                    }
                });
				view.setTag(holder2);
			} else {
				view = convertView;
				holder2 = (ViewFocusHolder) view.getTag();
			}
			if(OpeningDynamic != null && !OpeningDynamic.isEmpty()){
				// Id must parse as an int. The map starts empty until a load brings it; an empty or
				// null map is skipped.
				final int CId = Integer.valueOf(StreamTool.GetStrValue(OpeningDynamic.get("Id"))) ;
				final String CTitle  = StreamTool.GetStrValue(OpeningDynamic.get("Title"));
				holder2.CjInfo.setText(CTitle);
				ClickTool.Click2(holder2.CjInfo, activity, CId, CTitle, "", StreamTool.Type_News);
			}
			// The badge inside the top-news item is always hidden, also on a recycled header.
			holder2.SuperScript2.setVisibility(View.GONE);
			if(TopNews != null){
				holder2.TopNewsItem.setVisibility(View.VISIBLE);
				String topNews_Title = StreamTool.GetStrValue(TopNews.get("Title"));
				holder2.Title.setText(topNews_Title);
				String topNews_Time = StreamTool.FormatDate(StreamTool.GetStrValue(TopNews.get("Times")));
				String topNews_Laiyuan = StreamTool.GetStrValue(TopNews.get("Laiyuan"));
				holder2.Time.setText(topNews_Time + " | " + topNews_Laiyuan);
				String topNews_Image = StreamTool.GetStrValue(TopNews.get("Image"));
				setImage(topNews_Image, holder2.Image);
				// The top-news item opens the same opening-preview list as the Opening shortcut,
				// not the article itself.
				holder2.TopNewsItem.setOnClickListener(OpeningClick);
			}else{
				holder2.TopNewsItem.setVisibility(View.GONE);
			}
			holder2.Opening.setOnClickListener(OpeningClick);
			holder2.HotList.setOnClickListener(HotListClick);
			holder2.Top10.setOnClickListener(Top10Click);
			// Reassigned on every header bind so indexActivity holds the views of the header
			// currently in use.
			index.HangQingInfo = holder2.HangQingInfo;
			index.MoreInfo = holder2.MoreInfo;
			holder2.MoreInfo.setOnClickListener(new View.OnClickListener(){
	            public void onClick(View arg0) {
	            	Intent intent = new Intent(activity, PriceListActivity.class);
	        		intent.putExtra("Title", "今日成交");
	        		intent.putExtra("Type", 1);
	        		activity.startActivity(intent);
	        	} 
	        });
		}
		return view;
	}
	
	public final class ViewHolder{
		public TextView Title,Time;
		public ImageView Image;
		public IcoTextView IconBackGround, IcoText;
		public RelativeLayout SuperScript;
	}
	
	public final class ViewFocusHolder{
		public TextView CjInfo, Title, Time;
		public LinearLayout Opening;
		public LinearLayout HotList;
		public LinearLayout Top10;
		public ListView HangQingInfo;
		public LinearLayout ovalLayoutholder;
		public MyAdGallery myAdGallery;
		public Button MoreInfo;
		public ImageView Image;
		public LinearLayout TopNewsItem;
		public RelativeLayout SuperScript2;
	}
	
	/**
	 * An empty URL shows the default background. Otherwise the path goes through a resize endpoint
	 * with width 150; if that URL already has a disk-cache file it is decoded at once on the
	 * calling thread and set directly, falling back to the default background when decoding
	 * returns null, and if not the loader fetches it asynchronously with the list options.
	 */
	private void setImage(String imageUrl, ImageView imageView){
		if(imageUrl.equals("")){
			imageView.setImageResource(R.drawable.defaultbg);
		}else{
			String url = "http://www.estate-portal.example/ZTEST/LoadImages.ashx?w=150&gurl=" + imageUrl;
			if(!imageLoader.getDiscCache().get(url).exists()){
				imageLoader.displayImage(url, imageView, options);
			}else{
				Bitmap Bmp = BitmapFactory.decodeFile(imageLoader.getDiscCache().get(url).getPath());
				if(Bmp == null){
					imageView.setImageResource(R.drawable.defaultbg);
				}else{
					imageView.setImageBitmap(Bmp);
				}
			}
		}
	}
	
	/**
	 * Shared by the Opening shortcut and the top-news item; opens the opening-preview list with a
	 * fixed request URL suffix and type.
	 */
	private View.OnClickListener OpeningClick = new View.OnClickListener(){
        public void onClick(View arg0) {
        	Intent intent = new Intent(activity, OpeningActivity.class);
    		intent.putExtra("Title", "开盘预告");
    		intent.putExtra("RequstUrl", HttpUrl.getNewsList + "120");
    		intent.putExtra("Type", HttpUrl.OpeningType0);
    		activity.startActivity(intent);
    	} 
    };  
    
    private View.OnClickListener HotListClick = new View.OnClickListener(){
        public void onClick(View arg0) {
        	Intent intent = new Intent(activity, HotListActivity.class);
    		activity.startActivity(intent);
    	} 
    };
    
    /**
     * Opens a fixed ranking page inside TabActivity with id 0 and empty remark and image.
     */
    private View.OnClickListener Top10Click = new View.OnClickListener(){
        public void onClick(View arg0) {
        	Intent intent = new Intent(activity, TabActivity.class);
    		intent.putExtra("id", 0);
    		intent.putExtra("title", "房企Top10");
    		intent.putExtra("url", "http://app.estate-portal.example/topten/index");
    		intent.putExtra("remark", "");
    		intent.putExtra("imgurl", "");
    		intent.putExtra("type", StreamTool.NewsType0);
    		activity.startActivity(intent);
    	} 
    };  
}
