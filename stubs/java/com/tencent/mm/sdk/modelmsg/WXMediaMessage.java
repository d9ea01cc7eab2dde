package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/** Stand-in for the WeChat SDK's message (see WXAPIFactory). */
public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public Bitmap thumb;

	public WXMediaMessage(WXWebpageObject object) {
		mediaObject = object;
	}

	public void setThumbImage(Bitmap bitmap) {
		thumb = bitmap;
	}
}
