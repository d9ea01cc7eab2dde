/*
 * Exercises the house collection list. With no login it shows a message; after login it lists
 * collected rows, and swiping a row reveals a delete button. Houses are collected through the same
 * post helper the app uses, with the token from the stored user info, so collect must run before
 * the activity starts. Swipes are sent as raw touch events, so the row layout's own drag handling
 * opens and closes each row.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import app.bean.PostParameter;
import app.tool.HttpUrl;
import app.tool.UserInfo;
import app.tool.getJsonObject2;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's collections; swipe a row and delete it; the not-logged-in message. */
public class CollectionTest extends AppTestBase {

	/**
	 * The Title and Type extras select the house collection screen; every test opens it with
	 * these.
	 */
	private static Intent houses() {
		return new Intent().putExtra("Title", "楼盘收藏").putExtra("Type", "house");
	}

	/**
	 * Sends a down event, two moves and an up event at one y, 50 ms apart. It then idles 400 ms so
	 * the row settles before its scroll offset is read.
	 */
	private static void swipe(ListView list, int fromX, int toX, int y) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
		idleFor(400);
	}

	@Test
	public void notLoggedInShowsTheMessage() {
		CollectionActivity collection = start(CollectionActivity.class, houses());
		assertEquals("您没有登陆，无法查看收藏！", ((TextView) collection.findViewById(R.id.Tip)).getText().toString());
	}

	/** Signs in and collects the houses, in this order. */
	private static void collect(String... ids) {
		Activity any = Robolectric.buildActivity(Activity.class).get();
		login(any, "demo", "123456");
		String token = UserInfo.Get(any).getToken();
		for (String id : ids) {
			getJsonObject2.postData(HttpUrl.AddHouseCollection,
					Arrays.asList(new PostParameter("Id", id), new PostParameter("Token", token)));
		}
	}

	@Test
	public void swipedRowShowsDeleteWhichRemovesTheCollection() {
		collect("2001", "2005");
		CollectionActivity collection = start(CollectionActivity.class, houses());
		ListView lv = collection.findViewById(R.id.lv);
		waitFor(() -> lv.getChildCount() == 2);
		assertEquals("阳光花园|删除|锦绣城|删除|", texts(lv));
		SwipeItemLayout first = (SwipeItemLayout) lv.getChildAt(0);
		SwipeItemLayout second = (SwipeItemLayout) lv.getChildAt(1);

		swipe(lv, 250, 60, first.getTop() + 10);
		// A leftward swipe opens the row, which shows as a positive horizontal scroll.
		assertTrue(first.getScrollX() > 0);
		swipe(lv, 60, 250, first.getTop() + 10);  // swiped right: closes
		assertEquals(0, first.getScrollX());
		swipe(lv, 250, 60, first.getTop() + 10);
		swipe(lv, 250, 60, second.getTop() + 10);  // another row: the first one closes
		assertEquals(0, first.getScrollX());
		float dp = collection.getResources().getDisplayMetrics().density;
		// Fully open means the scroll equals the 80 dp button width, for example 160 px at density
		// 2.0; the row itself is 56 dp high.
		assertEquals(Math.round(80 * dp), second.getScrollX());  // the 删除 button's width
		assertEquals(Math.round(56 * dp), second.getHeight());

		second.findViewById(R.id.btn).performClick();
		waitForToast("删除成功！");
		waitFor(() -> lv.getChildCount() == 1);
		assertEquals("阳光花园|删除|", texts(lv));
		// Reopening the screen lists the rows again and shows the deleted row is gone there too.
		CollectionActivity again = start(CollectionActivity.class, houses());
		ListView lv2 = again.findViewById(R.id.lv);
		waitFor(() -> lv2.getChildCount() == 1);
		assertEquals("阳光花园|删除|", texts(lv2));
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoDeletesBeforeTheFirstReplyRemoveTheirOwnRows() {
		collect("2001", "2005", "2010");
		ListView lv = start(CollectionActivity.class, houses()).findViewById(R.id.lv);
		waitFor(() -> lv.getChildCount() == 3);
		assertEquals("世纪广场|删除|阳光花园|删除|锦绣城|删除|", texts(lv));
		// Both delete clicks happen before any reply arrives. The row left over must be the third
		// one, so each reply removes the row it was sent for, not whatever row has shifted into
		// that position.
		lv.getChildAt(0).findViewById(R.id.btn).performClick();
		lv.getChildAt(1).findViewById(R.id.btn).performClick();
		waitFor(() -> lv.getChildCount() == 1);
		assertEquals("锦绣城|删除|", texts(lv));
	}
}
