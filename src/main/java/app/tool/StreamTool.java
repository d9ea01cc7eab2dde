/*
 * Holds type codes sent as the "type" extra to other screens and string helpers for the HTTP code:
 * UTF-8 reading, form encoding, null-safe toString and date normalising.
 */
package app.tool;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class StreamTool 
{	
	/**
	 * 0
	 */
	public static int NewsType0=0;
	
	/**
	 * 1
	 */
	public static int NewsType1=1;
	
	/**
	 * 2
	 */
	public static int NewsType2=2;
	
	//================提问类型
	/**
	 * 楼盘
	 */
	public static int Type_House=1;
	
	/**
	 * 问题
	 */
	public static int Type_Buy=2;
	
	/**
	 * 新闻
	 */
	public static int Type_News=3;
	
	
	/**
	 * 从流中还原出字符串
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static String read(InputStream inStream) throws Exception 
	{
		// Reads to the end as UTF-8 but leaves the stream open; callers close it.
		String result=IOUtils.toString(inStream,"UTF-8");
		return result;
	}
	/*将字符串按UTF-8进行URL编码*/
	public static String Utf8Code(String strInput)
	{
		String s="";
		try
		{
			// Form encoding turns a space into + and & into %26; on failure the empty string is
			// returned.
			s=URLEncoder.encode(strInput, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * 转为字符
	 * @param obj
	 * @return
	 */
	public static String GetStrValue(Object obj)
	{
		if(obj==null)
		{
			return "";
		}
		else
		{
			return obj.toString();
		}
	}
	
	/**
	 * 格式化日期
	 * @param date
	 * @return
	 */
	public static String FormatDate(String date)
	{
		if(date.equals(""))
		{
			return "";
		}
		else
		{
			
			SimpleDateFormat dd=new SimpleDateFormat("yyyy-MM-dd");
			 String str = "";
			 Date d1;
				try {
					// Slashes become dashes first; output pads one-digit months and days, trailing
					// text such as a time is dropped, and a parse error yields the empty string.
					d1 = dd.parse(date.replace("/", "-"));
					str = dd.format(d1);
				} catch (Exception e) {
				}
			return str;
		}
	}
}
