/*
 * Holds the WeChat app id string in a public, mutable static field.
 */
package wxapi;

public class AppId {
	/** 微信AppId */
	public static String appid = "YOUR_WX_APP_ID";
}
