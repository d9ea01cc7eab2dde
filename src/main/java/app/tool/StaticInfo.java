/*
 * Holds the launch image address and a shared date string, empty until set.
 */
package app.tool;

public class StaticInfo 
{
	///**应用启动，启动图片下载*/
	public static String StartImage="http://www.estate-info.example/startimage/start.png";
	
	///**记录当前系统日期*/
	public static String CurrentDate="";
}
