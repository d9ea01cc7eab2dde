/*
 * Tests the shared detail screen, where the type extra picks the page: 2 loads a question, 1 a
 * house and 3 a news item. Each test opens the screen through open, and web finds the page's web
 * view. Collect and answer both go through dialogs read with ShadowDialog. Both are refused with a
 * toast until login has run; once logged in, a user collects once, and answers or comments reach
 * the server.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.tool.HttpUrl;
import app.tool.getJsonObject2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail page of a question, house or news item: collect, answer, share, refresh, back. */
public class DetailTest extends AppTestBase {

	/**
	 * Package-visible so the page's web view can be reached from elsewhere in this package; the
	 * frame holds it as child 0.
	 */
	static WebView web(Activity activity) {
		return (WebView) ((FrameLayout) activity.findViewById(R.id.layoutWebView)).getChildAt(0);
	}

	private static WhereBuyAnswerActivity open(int id, int type) {
		return start(WhereBuyAnswerActivity.class, new Intent().putExtra("Id", id).putExtra("title", "期房和现房怎么选？")
				.putExtra("remark", "").putExtra("type", type));
	}

	/**
	 * Collecting takes two clicks: the Collection button opens a dialog, and its agree button
	 * confirms.
	 */
	private static void collect(Activity detail) {
		detail.findViewById(R.id.Collection).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
	}

	@Test
	public void eachTypeLoadsItsPage() {
		assertEquals("http://app.estate-info.example/Problem/Info?id=3005", shadowOf(web(open(3005, 2))).getLastLoadedUrl());
		WhereBuyAnswerActivity house = open(2003, 1);
		assertEquals("http://app.estate-info.example/house/house.aspx?id=2003", shadowOf(web(house)).getLastLoadedUrl());
		// A house labels the answer button 评论, while a question keeps 回答, as the next test checks.
		assertEquals("评论", ((TextView) house.findViewById(R.id.AnswerText)).getText().toString());
		assertEquals("http://app.estate-info.example/news/info?id=1003", shadowOf(web(open(1003, 3))).getLastLoadedUrl());
		// Runs the shared check of links to other sites on the house page's web view.
		linksToOtherSitesLeave(house, web(house));
	}

	@Test
	public void loggedOutCollectAndAnswerAreRefused() {
		WhereBuyAnswerActivity detail = open(3005, 2);
		assertEquals("回答", ((TextView) detail.findViewById(R.id.AnswerText)).getText().toString());
		collect(detail);
		waitForToast("请先登陆后收藏！");
		detail.findViewById(R.id.Answer).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.Submit).performClick();
		waitForToast("请先登陆！");
	}

	@Test
	public void signedInUserCollectsOnceAndAnswers() throws Exception {
		login(Robolectric.buildActivity(Activity.class).get(), "demo", "123456");
		WhereBuyAnswerActivity detail = open(3005, 2);
		collect(detail);
		waitForToast("收藏成功！");
		// A second collect of the same item is refused with its own toast, so an item is only
		// collected once.
		collect(detail);
		waitForToast("您已收藏过了！");

		detail.findViewById(R.id.Answer).performClick();
		Dialog answer = ShadowDialog.getLatestDialog();
		answer.findViewById(R.id.Submit).performClick();
		// An empty answer is refused and the dialog stays open; only a successful submit closes
		// it.
		waitForToast("内容不能为空！");
		assertTrue(answer.isShowing());
		((EditText) answer.findViewById(R.id.Answer)).setText("建议选现房");
		answer.findViewById(R.id.Submit).performClick();
		waitForToast("回答成功！");
		assertTrue(!answer.isShowing());
		// The stored answer is read back through the problem list request, whose first row must
		// carry the new text.
		assertEquals("建议选现房", getJsonObject2.getJSONDataList(HttpUrl.GetProblemList(3006, 2, 12)).get(0).get("Answer"));
	}

	@Test
	public void newsAndHousesTakeComments() {
		login(Robolectric.buildActivity(Activity.class).get(), "demo", "123456");
		for (int[] item : new int[][] { { 1003, 3 }, { 2003, 1 } }) {
			WhereBuyAnswerActivity detail = open(item[0], item[1]);
			detail.findViewById(R.id.Answer).performClick();
			Dialog comment = ShadowDialog.getLatestDialog();
			((EditText) comment.findViewById(R.id.Answer)).setText("位置不错");
			comment.findViewById(R.id.Submit).performClick();
			waitForToast("评论成功！");
			// Resetting the toasts stops the second item's wait from matching the first item's
			// toast.
			ShadowToast.reset();
		}
		assertEquals(2, server.list("comments").size());
		// Comments are stored in the order sent, so the second one, from the house page, has Kind
		// house.
		assertEquals("house", server.list("comments").get(1).get("Kind"));
	}

	@Test
	public void shareRefreshAndBack() {
		WhereBuyAnswerActivity detail = open(3005, 2);
		detail.findViewById(R.id.sharp).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareDialog);
		// The share dialog opened from this page hides its own collect button.
		assertEquals(View.GONE, share.findViewById(R.id.Collection).getVisibility());
		share.findViewById(R.id.Cancel).performClick();
		detail.findViewById(R.id.refreshview).performClick();
		assertEquals("http://app.estate-info.example/Problem/Info?id=3005", shadowOf(web(detail)).getLastLoadedUrl());
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
	}
}
