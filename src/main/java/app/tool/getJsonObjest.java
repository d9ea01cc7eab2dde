package app.tool;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class getJsonObjest 
{
	/**
	 *获取所有楼盘信息
	 * @param page 页数
	 * @param area 区域 -1------------------一般都传这个
	 * @param type 业态 -1------------------一般都传这个
	 * @param price 价格-1------------------一般都传这个
	 * @return
	 * @throws Exception
	 */
	public String GetAllHouse(int page,int Area,int Type,int Price) throws Exception
	{
		return getJSON2("http://app.estate-info.example/android/houselist.ashx?page="+page+"&area="+Area+"&type="+Type+"&price="+Price);
	}
	
	
	
	
	/**
	 * 获取首页推荐楼盘
	 * @return
	 * @throws Exception
	 */
	public String GetIndexHouse() throws Exception
	{
		return getJSON2("http://app.estate-info.example/android/tuijianhouselist.ashx?page=1");
	}
	
	
	
	/**
	 *获取新闻
	 * @param page 页数
	 * @return
	 * @throws Exception
	 */
	public String GetNews(int page) throws Exception
	{
		return getJSON2("http://app.estate-info.example/android/getnews.ashx?type=125&page="+page);
	}
	
	/**
	 *获取购房问答最新问题
	 * @param page 页数
	 * @return
	 * @throws Exception
	 */
	public String GetBuyNews(Integer page) throws Exception
	{
		return getJSON2("http://app.estate-info.example/ashx2/tiwen.ashx?type=3&page="+page);
	}
	
	/**
	 * 返回json字串
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public String getJSON2(String path) throws Exception
	{
		String s=null;
		try
		{
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout(30000);
			conn.setRequestMethod("POST");
			if (conn.getResponseCode() == 200)
			{

			InputStream inStream = conn.getInputStream();
			s=StreamTool.read(inStream);
			}
        } 
		catch (InterruptedException e) 
		{
		}
      return s;
	}
}
