/*
 * Exposes page-script entry points to a WebView: each @JavascriptInterface method turns a
 * JavaScript call into a toast, the dialer or a new screen started from the stored activity. Extra
 * names follow those ClickTool sends to TabActivity and WhereBuyAnswerActivity, so a web link and
 * a native list item open those screens the same way.
 */
package app.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.com.renvinix.ImagePagerActivity;
import cn.com.renvinix.OpeningActivity;
import cn.com.renvinix.TabActivity;
import cn.com.renvinix.WhereBuyAnswerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class jsClass 
{
	private Activity activity;
	  public jsClass(Activity _activity)
	  {
		  activity=_activity;
	  }
	  @JavascriptInterface
	  public void Toast(String msg)
	  {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	  }
	  
	  @JavascriptInterface
	  public void Call(String Number)
	  {
		// ACTION_DIAL only fills in the dialer; the user still presses call, so no call permission
		// is needed.
		Intent intent=new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel",Number,null));  
		activity.startActivity(intent);
	  }
	  
	  @JavascriptInterface
	  public void OpenHouse(int Id,String Title,String Remark)
	  {
		  Intent intent=new Intent(activity, WhereBuyAnswerActivity.class);
	      intent.putExtra("Id", Id);
		  intent.putExtra("title", Title);
		  intent.putExtra("remark", Remark);
		  intent.putExtra("type", StreamTool.Type_House);
		  activity.startActivity(intent);
	  }
	  
	  /**
	   * 查看图片
	   * @param strUrl
	   * @param postion 
	   */
	  @JavascriptInterface
	  public void ShowImage(String strUrl,int postion)
	  {
		  try
		  {
			  ObjectMapper objmapper=new ObjectMapper();
			  // strUrl is a JSON array of objects, each read by its Url key:
			  // [{"Url":"a"},{"Url":"b"}] with postion 1 opens the viewer on b; an entry without
			  // Url adds an empty string.
			  List<Map<String, Object>> list=objmapper.readValue(strUrl ,List.class);
			  // An empty array, or JSON that fails to parse, opens nothing.
			  if(list!=null&&list.size()>0)
			  {
				  ArrayList<String> urls_2=new ArrayList<String>();
				  for (Map<String, Object> map : list) 
				  {
					urls_2.add(StreamTool.GetStrValue(map.get("Url")));
				  }
				  Intent intent = new Intent(activity, ImagePagerActivity.class);
				  intent.putExtra("image_urls", urls_2);
				  intent.putExtra("image_index",postion);
				  activity.startActivity(intent);
			  }
		  }
		  catch(Exception e)
		  {
			  e.printStackTrace();
		  }
	  }
	  
	  /**
	   * 查看新闻
	   * @param Id
	   * @param Title
	   */
	  @JavascriptInterface
	  public void OpenNews(int Id,String Title)
	  {
		  Intent intent=new Intent(activity, WhereBuyAnswerActivity.class);
	      intent.putExtra("Id", Id);
		  intent.putExtra("title", Title);
		  intent.putExtra("remark", "");
		  intent.putExtra("type", StreamTool.Type_News);
		  activity.startActivity(intent);
	  }
	  /***
	   * 查看新闻地址
	   * @param Title
	   * @param Url
	   */
	  @JavascriptInterface
	  public void OpenNewsByUrl(String Title,String Url)
	  {
			Intent intent=new Intent(activity, TabActivity.class);
			intent.putExtra("id", 0);
			intent.putExtra("title", Title);
			intent.putExtra("url", Url);
			intent.putExtra("remark", "");
			intent.putExtra("imgurl", "");
			// Pages opened by address are marked NewsType0, while ClickTool.OpenNews uses
			// NewsType2 for the same screen.
			intent.putExtra("type", StreamTool.NewsType0);
			activity.startActivity(intent);
	  }
	  
	  @JavascriptInterface
	  public void moreHouseNews(int HouseId)
	  {
		  Intent intent=new Intent(activity, OpeningActivity.class);
			intent.putExtra("Title", "楼盘动态");
			// The house id is appended after HouseId=, and the id and type placeholders earlier in
			// the pattern are passed on unfilled.
			intent.putExtra("RequstUrl", HttpUrl.GetHouseNews+HouseId);
			intent.putExtra("Type", HttpUrl.OpeningType1);
			activity.startActivity(intent);
	  }
}
