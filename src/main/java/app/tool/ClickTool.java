/*
 * Binds click listeners that open a detail screen, with every extra taken from the arguments given
 * when the listener is bound. Click and OpenNews start TabActivity using the lowercase keys id,
 * title, url, remark, imgurl and type; Click2 starts WhereBuyAnswerActivity with Id, title, remark
 * and type. Binding the same view again replaces its earlier listener.
 */
package app.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.renvinix.TabActivity;
import cn.com.renvinix.WhereBuyAnswerActivity;

/**
 * 控件点击事件工具类
 */
public class ClickTool {
	/**
	 * 控件点击事件
	 * @param btn
	 * @param A
	 * @param Id
	 * @param Title
	 * @param Url
	 * @param Remark
	 * @param ImageUrl
	 */
	public static void Click(final View btn,final Activity A,final int Id,final String Title,final String Url,final String Remark,final String ImageUrl,final int Type)
	{
		btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent intent=new Intent(A, TabActivity.class);
				intent.putExtra("id", Id);
				intent.putExtra("title", Title);
				intent.putExtra("url", Url);
				intent.putExtra("remark", Remark);
				intent.putExtra("imgurl", ImageUrl);
				intent.putExtra("type", Type);
				A.startActivity(intent);
			}
		});
	}
	
	/**
	 * 控件点击事件
	 * @param view
	 * @param activity
	 * @param Id
	 * @param Title
	 * @param Description
	 * @param Type
	 */
	public static void Click2(final View view,final Activity activity,final int Id,final String Title,final String Description,final int Type)
	{
		view.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent intent=new Intent(activity, WhereBuyAnswerActivity.class);
				// Capital "Id" here, lowercase "id" in Click; extras are looked up by exact name,
				// so this must match what WhereBuyAnswerActivity reads, as jsClass.OpenHouse also
				// does.
				intent.putExtra("Id", Id);
				intent.putExtra("title", Title);
				intent.putExtra("remark", Description);
				intent.putExtra("type", Type);
				activity.startActivity(intent);
			}
		});
	}
	/**
	 * 打开新闻链接
	 * @param view
	 * @param activity
	 * @param Href
	 */
	public static void OpenNews(final View view,final Activity activity,final String Title,final String Href,final String Description)
	{
		view.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent intent=new Intent(activity, TabActivity.class);
				// Opened by address alone: id is 0, the image URL is empty and the type is
				// NewsType2.
				intent.putExtra("id", 0);
				intent.putExtra("title", Title);
				intent.putExtra("url", Href);
				intent.putExtra("remark", Description);
				intent.putExtra("imgurl", "");
				intent.putExtra("type", StreamTool.NewsType2);
				activity.startActivity(intent);
			}
		});
	}
}
