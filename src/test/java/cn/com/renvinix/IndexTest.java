/*
 * Drives the home tab of MainTabActivity against the stub server through AppTestBase's helpers.
 * Each test first opens the tab, either through home() or by starting it directly when the load
 * should fail. It then clicks a view, dispatches touches or lets time pass. Finally it checks the
 * adapter data, the text on screen, or the intent reported by nextStarted. The gallery and ticker
 * tests call idleFor before polling with waitFor, so their expectations follow the advance
 * interval of each view. The retry tests change the server between loads, either by replacing the
 * server field or by editing one of its lists.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.tool.MyAdGallery;

import org.junit.Test;

import stubserver.StubServer;

/** The home feed, its header, refresh, load more, retry and the tiles. */
public class IndexTest extends AppTestBase {

	/**
	 * Waiting for the opening notice means the first home load has finished, so callers can read
	 * rows and adapters without racing that load.
	 */
	private MainTabActivity home() {
		MainTabActivity main = start(MainTabActivity.class);
		waitForText(main, "城北商圈规划出炉");
		return main;
	}

	@Test
	public void feedShowsHeaderAndNewsAndARowOpensItsArticle() {
		MainTabActivity main = home();
		String shown = screen(main);
		assertTrue(shown.contains("城北商圈规划出炉"));  // opening notice
		assertTrue(shown.contains("二手房交易税费新规"));  // top news
		ListView lv = main.findViewById(R.id.listview);
		View row = row(lv, "园林小区交房验收记");
		// The row's subtitle joins the publish date and the source with " | ", so the test looks
		// for the whole joined string in the row's texts.
		assertTrue(texts(row).contains("2026-12-16 | 安家网"));
		row.performClick();
		Intent open = nextStarted(main);
		// A news row opens the question and answer detail screen with the row's NewsInfoId as Id
		// and type 3; house rows use type 1 and where-to-buy rows use type 2 for the same screen.
		assertEquals(WhereBuyAnswerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1016, open.getIntExtra("Id", 0));
		assertEquals(3, open.getIntExtra("type", 0));
	}

	@Test
	public void focusGalleryAdvancesAndItsTapsOpenTheirLinks() {
		MainTabActivity main = home();
		MyAdGallery gallery = main.findViewById(R.id.adgallery);
		LinearLayout dots = main.findViewById(R.id.ovalLayout);
		// Two dots mean the focus list has two entries, and the gallery starts on the first of
		// them.
		assertEquals(2, dots.getChildCount());
		assertEquals(0, gallery.getSelectedItemPosition());
		// Each 5000 ms idle moves the gallery one step, so with two entries the cycle is 0, then
		// 1, then back to 0.
		idleFor(5000);
		waitFor(() -> gallery.getSelectedItemPosition() == 1);
		idleFor(5000);
		waitFor(() -> gallery.getSelectedItemPosition() == 0);

		// A tap at position 0 passes that entry's title and link to the started screen as the
		// extras title and url.
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		Intent open = nextStarted(main);
		assertEquals("年末购房节", open.getStringExtra("title"));
		assertEquals("http://www.estate-info.example/topic/1.html", open.getStringExtra("url"));
		// performItemClick reuses child 0 as the view but passes position 1, so only the position
		// chooses the entry, and nothing is expected to start.
		gallery.performItemClick(gallery.getChildAt(0), 1, 1);  // no link
		assertEquals(null, nextStarted(main));
	}

	@Test
	public void dealTickerMovesEveryThreeSeconds() {
		MainTabActivity main = home();
		ListView ticker = main.findViewById(R.id.HangQingInfo);
		// The ticker's text is its cells joined by '|': the house name first, then its signing
		// count.
		waitFor(() -> texts(ticker).startsWith("锦绣城|12|"));
		idleFor(3000);
		// One 3000 ms step moves the window by one row, from the first deal to the second.
		waitFor(() -> texts(ticker).startsWith("江景湾 二期|5|"));
		idleFor(3000);
		// From the second position the window makes one more step, then wraps, so these two idles
		// land back on the first deal.
		idleFor(3000);
		waitFor(() -> texts(ticker).startsWith("锦绣城|"));

		// the window moves on to the third row when a retry brings a list of two: it starts again at the top
		idleFor(3000);
		waitFor(() -> texts(ticker).startsWith("江景湾 二期|5|"));
		// Clearing the sub-list removes the first three deals from the server's live list, so the
		// next load sees only the last two.
		server.list("deals").subList(0, 3).clear();
		// The tap on the tip view serves as the retry that fetches the deals again while the
		// window is past the top.
		main.findViewById(R.id.Tip).performClick();
		waitFor(() -> texts(ticker).startsWith("金色家园|3|"));
	}

	@Test
	public void pullDownRefreshesWithNewerNewsAndTheEndLoadsMore() {
		MainTabActivity main = home();
		IndexRefreshListView lv = main.findViewById(R.id.listview);
		// A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
		// the test unwraps it to read mData, the rows as maps.
		indexAdapter adapter = (indexAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertEquals(10, adapter.mData.size());

		// Adding one newer item before the pull makes the refresh find exactly one row; the toast
		// counts it and the row lands at index 0.
		addNews(1100, "新年楼市第一报", 125);
		pull(lv);
		waitForToast("当前更新 1 条数据！");
		assertEquals("新年楼市第一报", adapter.mData.get(0).get("Titles"));

		scrollToEnd(lv);
		// Ten rows plus the refreshed one make 11, and the load at the end adds six older rows to
		// reach 17. The oldest row, 1001, closes the list.
		waitFor(() -> adapter.mData.size() == 17);
		assertEquals(1001, adapter.mData.get(16).get("NewsInfoId"));
	}

	@Test
	public void failedLoadShowsTheTipAndATapRetries() throws Exception {
		// With the server stopped the first load fails, so the list is hidden and the tip asks for
		// a tap.
		server.stop();
		MainTabActivity main = start(MainTabActivity.class);
		TextView tip = main.findViewById(R.id.Tip);
		waitFor(() -> tip.getText().toString().equals("没有数据,点击重试!"));
		assertEquals(View.GONE, main.findViewById(R.id.listview).getVisibility());

		// A new server replaces the stopped one before the tap, so the retry succeeds and the
		// whole tip area is hidden again.
		server = StubServer.startAndProxy();
		tip.performClick();
		waitForText(main, "城北商圈规划出炉");
		assertEquals(View.GONE, main.findViewById(R.id.RelativeTip).getVisibility());
	}

	@Test
	public void tilesAndSearchOpenTheirScreens() {
		MainTabActivity main = home();
		main.findViewById(R.id.SearchButton).performClick();
		assertEquals(HouseSearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		main.findViewById(R.id.HouseSearch).performClick();
		assertEquals(HouseSearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		ListView lv = main.findViewById(R.id.listview);
		// The focus tiles sit inside a list row, so the test finds that row by its label before
		// clicking the tile buttons.
		View focus = row(lv, "开盘预告");
		focus.findViewById(R.id.Opening).performClick();
		Intent opening = nextStarted(main);
		assertEquals("开盘预告", opening.getStringExtra("Title"));
		// The opening tile requests column 120, the same column that OpeningTest adds its new
		// notice to.
		assertTrue(opening.getStringExtra("RequstUrl").endsWith("ClassId=120"));
		focus.findViewById(R.id.HotList).performClick();
		assertEquals(HotListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		focus.findViewById(R.id.Top10).performClick();
		assertEquals("房企Top10", nextStarted(main).getStringExtra("title"));
		// 今日成交 lies over the deal ticker: a tap on the ticker opens today's deals
		View ticker = focus.findViewById(R.id.HangQingInfo);
		waitFor(() -> texts(ticker).startsWith("锦绣城|12|"));
		// Dispatching a real DOWN and UP pair at the ticker's centre through the decor view lets
		// whichever view lies on top at that point take the tap, which performClick on the ticker
		// itself would bypass.
		int[] at = new int[2];
		ticker.getLocationInWindow(at);
		float x = at[0] + ticker.getWidth() / 2f, y = at[1] + ticker.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The short idle lets the click handler run before the started intent is read.
		idleFor(100);
		Intent deals = nextStarted(main);
		assertEquals(PriceListActivity.class.getName(), deals.getComponent().getClassName());
		assertEquals(1, deals.getIntExtra("Type", 0));
	}
}
