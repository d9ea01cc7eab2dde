/*
 * Checks TabActivity, the web page screen, opened by open(type) with a fixed news item whose type
 * decides the share controls. share() taps the share button and returns the dialog it opened. The
 * link test hands URLs to the WebView's client to see whether a link stays in the page or leaves
 * for the browser.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The web page screen: its URL, the share box for types 1 and 2, refresh and back. */
public class TabActivityTest extends AppTestBase {

	/**
	 * The image URL extra is empty, so these tests do not load an image.
	 */
	private static TabActivity open(int type) {
		return start(TabActivity.class, new Intent().putExtra("id", 1005).putExtra("title", "江景大盘二期开盘在即")
				.putExtra("url", "http://www.estate-info.example/news/1005.html").putExtra("remark", "开盘")
				.putExtra("imgurl", "").putExtra("type", type));
	}

	private static Dialog share(TabActivity page) {
		page.findViewById(R.id.sharp).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void typeOneSharesThroughEachServiceAndCollects() {
		TabActivity page = open(1);
		assertEquals("http://www.estate-info.example/news/1005.html", shadowOf(DetailTest.web(page)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.sharp).getVisibility());
		Dialog box = share(page);
		// The three share buttons are only clicked, and the test checks no result from them.
		box.findViewById(R.id.sharpfriend).performClick();
		box.findViewById(R.id.friendCircle).performClick();
		box.findViewById(R.id.sharpQQ).performClick();
		box.findViewById(R.id.Collection).performClick();
		// Without a signed-in user, collecting asks for a login first.
		waitForToast("请先登陆后收藏！");

		// The user is stored by login on any activity, and a newly opened page then sees it.
		login(Robolectric.buildActivity(Activity.class).get(), "demo", "123456");
		Dialog signedIn = share(open(1));
		signedIn.findViewById(R.id.Collection).performClick();
		waitForToast("收藏成功！");
		// A successful collect also closes the share dialog.
		assertTrue(!signedIn.isShowing());
	}

	@Test
	public void onlyTypesOneAndTwoShareAndTwoHasNoCollect() {
		// Type 0 keeps the share button in the layout but invisible.
		assertEquals(View.INVISIBLE, open(0).findViewById(R.id.sharp).getVisibility());
		assertEquals(View.GONE, share(open(2)).findViewById(R.id.Collection).getVisibility());
		TabActivity page = open(0);
		page.findViewById(R.id.refreshview).performClick();
		// The refresh button reloads the same URL.
		assertEquals("http://www.estate-info.example/news/1005.html", shadowOf(DetailTest.web(page)).getLastLoadedUrl());
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void linksStayOnThisSiteOrThePagesOwnAndOthersOpenInTheBrowser() {
		TabActivity page = open(0);
		linksToOtherSitesLeave(page, DetailTest.web(page));

		TabActivity top10 = start(TabActivity.class, new Intent().putExtra("title", "房企Top10")
				.putExtra("url", "http://app.listing-site.example/topten/index").putExtra("type", 0));
		WebView web = DetailTest.web(top10);
		// A link on the page's own site is loaded inside the WebView, so it becomes the last
		// loaded URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.listing-site.example/topten/2");
		assertEquals("http://app.listing-site.example/topten/2", shadowOf(web).getLastLoadedUrl());
	}
}
