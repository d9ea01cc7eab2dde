/*
 * Central table of server endpoints: plain address strings, format patterns a caller fills with
 * String.format, builder methods that take ints, and InApp, which decides whether a link tapped in
 * a web page stays in the app. Fields built from Host are computed once when the class loads;
 * those written out in full do not follow Host.
 */
package app.tool;

import android.net.Uri;

public class HttpUrl {
	private static String Host = "http://app.estate-info.example";
	private static String SiteDomain = "estate-info.example";
	/**房车避险新闻列表地址[0-无类型，1-公司动态，2-行业新闻]*/
	public static String getNewsList = Host + "/news/GetNewsList?id=%1$s&Type=%2$s&ClassId=";
	/**楼盘动态列表地址，末尾拼接HouseId*/
	public static String GetHouseNews = Host + "/news/GetHouseNews?Id=%1$s&Type=%2$s&HouseId=";
	/**
	 * The %d slots require integer arguments; String.format throws
	 * IllegalFormatConversionException for a String. Distinct from the GetNews method below
	 * despite the shared name.
	 */
	public static String GetNews = "http://app.estate-info.example/news/getlist?id=%1$d&ClassId=%2$d&Type=%3$d";
	public static String DelHouseCollection = Host + "/user/DeleteHouseCollection";
	public static String DelNewsCollection = Host + "/user/DeleteNewsCollection";
	public static String DelBuyCollection = Host + "/user/DeleteBuyCollection";
	public static String AddBuyCollection =  Host + "/user/AddBuyCollection";
	public static String AddNewsCollection = Host + "/user/AddNewsCollection";
	public static String AddHouseCollection =  Host + "/user/AddHouseColleaction";
	public static String GetHouseList =  Host + "/House/List";
	public static String HouseSearchUrl =  Host + "/House/GetHouseSearchValue";//楼盘查询界面初始化信息
	public static String ChangeUserPassWord = Host + "/user/ChangePassWord";
	public static String HouseInfo = "http://app.estate-info.example/house/house.aspx?id=%1$d";
	public static String XiaoGuan1 = "http://app.estate-info.example/zzhqb/Index2?type=1&date=%1$s&id=0";
	/**
	 * Takes two integers, a type and an id, while XiaoGuan1 takes a single string in its date
	 * slot.
	 */
	public static String XiaoGuan2 = "http://app.estate-info.example/zzhqb/Index2?type=%1$d&date=&id=%2$d";
	public static String XiaoGuan002 = "http://app.estate-info.example/zzhqb/Get?Types=%1$d&pageindex=%2$d";//%1$d:1=待售库存2=库存去化3=本周成交4=实销数据5=备案数据
	public static String HouseSearch = Host + "/House/GetHouseSearch";//楼盘查询
	//成交信息地址
	public static String ChengJiao = "http://app.estate-info.example/ashx2/chengjiao.ashx";
	//房车保险行情报每日行销数据
	public static String HQBDay = "http://app.estate-info.example/zzhqb/Index/1";
	//房车保险行情报每周数据
	public static String HQBWeek = "http://app.estate-info.example/zzhqb/News/1";
	//房车保险行情报每月数据
	public static String HQBMouth = "http://app.estate-info.example/zzhqb/News/2";

	//房车避险新闻列表ClassId参数值
	public static int News_Class1 = 146;
	////房车避险新闻列表ClassId参数值(-1=0号分栏,前10条)
	public static int News_Class2 = -1;
	public static int News_Class3 = 150;
	////房车避险新闻首页新闻ClassId
	public static int IndexNewsClassId = 125;
	
	////房车避险新闻打开方式
	public static int OpeningType0 = 0;
	public static int OpeningType1 = 1;
	
	/**房车避险获取新闻列表*/
	public static String GetNews(int Id,int ClassId,int Type)
	{
		return "http://app.estate-info.example/android/News.ashx?id="+Id+"&classid="+ClassId+"&type="+Type;
	}
	
	/**房车避险获取提问列表*/
	public static String GetProblem(int Id,int ClassId,int Type)
	{
		return "http://app.estate-info.example/android/Problem.ashx?id="+Id+"&classid="+ClassId+"&type="+Type;
	}
	
	/**房车避险获取提问列表*/
	public static String GetProblemList(int Id,int ClassId,int Type)
	{
		// %s with ints formats plain decimals, so GetProblemList(0, 5, 1) gives
		// id=0&ClassId=5&Type=1.
		return String.format("http://app.estate-info.example/Problem/GetList?id=%1$s&ClassId=%2$s&Type=%3$s", Id,ClassId,Type);
	}
	
	//BuyCollection//购房收藏列表
	public static String BuyCollection(String Token)
	{
		return String.format("http://app.estate-info.example/BuyIndex/BuyCollection?Token=%1$s", Token);
	}
	
	//NewsCollection//房车避险收藏列表
	public static String NewsCollection(String Token)
	{
		return String.format("http://app.estate-info.example/BuyIndex/NewsCollection?Token=%1$s", Token);
	}
	
	//HouseCollection//楼盘收藏列表
	public static String HouseCollection(String Token)
	{
		return String.format("http://app.estate-info.example/BuyIndex/HouseCollection?Token=%1$s", Token);
	}
	
	//加载新闻数据(房车行业新闻，首页新闻地址)
	public static String GetNewsList(int Id,int Type,int ClassId)
	{
		// Argument order is Id, Type, ClassId, unlike GetNews and GetProblem, which take Id,
		// ClassId, Type.
		return String.format("http://app.estate-info.example/news/GetNewsList?id=%1$s&Type=%2$s&ClassId=%3$s",Id,Type,ClassId);
	}
	
	/**网页里的链接：本站或当前页所在网站的地址留在应用的网页里（页面可调用control），其它网站交给浏览器*/
	public static boolean InApp(String PageUrl, String Url)
	{
		// A URL with no host, such as a relative path or a tel: link, gives a null host and false.
		String host = Uri.parse(Url).getHost();
		// Prefixing a dot matches SiteDomain itself and any subdomain, but not a host that merely
		// ends in the same letters; otherwise the link stays only when its host equals the current
		// page's host, and a null PageUrl skips that test.
		return host != null && (("." + host).endsWith("." + SiteDomain) || PageUrl != null && host.equals(Uri.parse(PageUrl).getHost()));
	}
}
