/*
 * Checks the refresh and load-more behaviour shared by the lists, using OpeningActivity's news
 * list and a house info list that does not refresh. opening() starts the news list on column 125
 * and waits for its first page. The tests then drive the list with raw touch events, scrollToEnd
 * or taps on the footer. They tell whether a load ran from the latest toast and from the list's
 * joined data.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.tool.HttpUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The pull-to-refresh and load-more rules that every list rests on. */
public class ListRulesTest extends AppTestBase {

	private OpeningActivity opening() {
		OpeningActivity opening = start(OpeningActivity.class, new Intent().putExtra("Title", "开盘动态")
				.putExtra("RequstUrl", HttpUrl.getNewsList + "125").putExtra("Type", HttpUrl.OpeningType0));
		waitForText(opening, "园林小区交房验收记");
		return opening;
	}

	/**
	 * The move covers only 40 pixels, from y 100 to 140, which the test treats as shorter than the
	 * list header, so the release should not start a refresh.
	 */
	private static void shortPull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 140, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 140, 0));
	}

	@Test
	public void aPullShorterThanTheHeaderDoesNotRefresh() {
		OpeningActivity opening = opening();
		addNews(1103, "不该出现的新闻", 125);
		shortPull(opening.findViewById(R.id.listview));
		idleFor(1000);
		assertNull(ShadowToast.getTextOfLatestToast());
		// The first id is still 1016, so the added item 1103 was never fetched.
		assertEquals("1016", data(opening.findViewById(R.id.listview), "NewsInfoId").substring(0, 4));
	}

	@Test
	public void theFooterLoadsOnceUntilTheLoadEndsAndTellsWhileLoading() {
		OpeningActivity opening = opening();
		ListView lv = opening.findViewById(R.id.listview);
		scrollToEnd(lv);
		waitFor(() -> data(lv, "NewsInfoId").endsWith("1001"));  // the automatic load at the end
		scrollToEnd(lv);
		// The first scroll to the end loads the older page ending in 1001. The second finds
		// nothing older, and the footer returns to its idle label.
		waitFor(() -> texts(lv).endsWith("加载更多|"));  // a second automatic try found nothing older
		TextView footer = (TextView) row(lv, "加载更多");
		addNews(900, "更早的新闻", 125);
		footer.performClick();
		// The first tap starts a load and changes the footer label at once.
		assertEquals("正在加载", footer.getText().toString());
		// This second tap falls during that load and must not start another one.
		footer.performClick();
		waitFor(() -> "加载更多".equals(footer.getText().toString()));
		// Only one older item was added, so 17 ids show that one load ran.
		assertEquals(17, data(lv, "NewsInfoId").split(",").length);  // one page, not two
	}

	@Test
	public void listsThatCannotRefreshIgnoreAPull() {
		HouseInfoActivity info = start(HouseInfoActivity.class, new Intent().putExtra("Title", "城南").putExtra("Id", 1)
				.putExtra("Type", 1));
		ListView lv = info.findViewById(R.id.listview);
		// The list's data must settle before the pull, so a missing toast means the pull was
		// ignored rather than that the first load was still running.
		waitFor(() -> data(lv, "Id").equals("2010,2007,2004,2001"));
		pull(lv);
		idleFor(1000);
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
