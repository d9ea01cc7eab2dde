package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK. WeChat can't be had here: the handle logs what it was asked and
 * answers as a phone without WeChat would (false).
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				Log.i("WXAPI", "registerApp " + id + ": WeChat is not installed");
				return false;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i("WXAPI", "sendReq scene=" + req.scene + " url=" + req.message.mediaObject.webpageUrl
						+ " title=" + req.message.title + ": WeChat is not installed");
				return false;
			}
		};
	}
}
