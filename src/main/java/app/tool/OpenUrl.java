/*
 * Holds the address of the about-us and help page.
 */
package app.tool;

public class OpenUrl 
{
	/**
	 * 【关于我们】和【使用帮助】手机安穿访问地址
	 */
	public static String AboutMe = "http://app.estate-info.example/aboutme.html";
}
