/*
 * Opens each list screen with the extras its callers pass and waits for its data from the stub
 * server. It then checks rows, headers and the intents that taps produce. Pager screens are
 * reached through the fragment tags that FragmentPagerAdapter assigns. Two tests change the
 * server's house list before starting, so that load-more has older rows to fetch.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Hot list, price lists, a house info list, Top10 and the house tool. */
public class ListScreensTest extends AppTestBase {

	@Test
	public void hotListShowsItsThreeWebPages() {
		HotListActivity hot = start(HotListActivity.class);
		String[] urls = { "http://app.estate-info.example/zzhqb/Index/1", "http://app.estate-info.example/zzhqb/News/1",
				"http://app.estate-info.example/zzhqb/News/2" };
		for (int i = 0; i < 3; i++) {
			// The loop index is copied into a final local so the lambda can use it.
			int page = i;
			// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the
			// test polls until that page's fragment exists.
			waitFor(() -> hot.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagers + ":" + page) != null);
			Fragment f = hot.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagers + ":" + i);
			// Each page holds its WebView as the first child of the layoutWebView frame.
			WebView web = (WebView) ((FrameLayout) f.getView().findViewById(R.id.layoutWebView)).getChildAt(0);
			assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
			linksToOtherSitesLeave(hot, web);
		}
		// The three tab labels, each closed by '|', show that the pager's titles were built.
		assertTrue(screen(hot).contains("日销冠|周销冠|月度销冠|"));
		hot.findViewById(R.id.Back).performClick();
		assertTrue(hot.isFinishing());
	}

	@Test
	public void todaysDealsShowUnescapedNames() {
		PriceListActivity deals = start(PriceListActivity.class, new Intent().putExtra("Title", "今日成交").putExtra("Type", 1));
		waitForText(deals, "阳光花园(A区)|6|640.0|9400|");
		// The header cells come first on screen, and the rows follow with each cell closed by '|'.
		assertTrue(screen(deals).contains("今日成交|楼盘|签约|面积(m²)|均价(元/m²)|锦绣城|12|1180.5|9650|江景湾 二期|5|"));
	}

	@Test
	public void bestSellersAreOrderedAndARowOpensTheHouse() {
		PriceListActivity hot = start(PriceListActivity.class, new Intent().putExtra("Title", "热销楼盘").putExtra("Type", 2));
		ListView lv = hot.findViewById(R.id.lv);
		waitFor(() -> lv.getChildCount() > 0);
		// Best sellers are ordered by units sold, so 南山府 with 30 leads the list after the column
		// headers.
		assertTrue(screen(hot).contains("套数|均价(元/m²)|总金额(万)|南山府|30|"));
		row(lv, "江景湾").performClick();
		Intent open = nextStarted(hot);
		// A best-seller row opens the house by its Id with type 1.
		assertEquals(2002, open.getIntExtra("Id", 0));
		assertEquals(1, open.getIntExtra("type", 0));
	}

	@Test
	public void houseInfoListsAnAreasHousesAndLoadsMore() {
		// Eight copies of the first house, with ids 1990 down to 1983, carry the area past one
		// page. The first page ends at 1985 and the scroll adds 1984 and 1983.
		for (int i = 0; i < 8; i++) {
			Map<String, Object> house = new HashMap<String, Object>(server.list("houses").get(0));
			house.put("Id", 1990 - i);
			house.put("Name", "城南新盘" + i);
			server.list("houses").add(house);
		}
		HouseInfoActivity info = start(HouseInfoActivity.class, new Intent().putExtra("Title", "城南").putExtra("Id", 1)
				.putExtra("Type", 1));
		ListView lv = info.findViewById(R.id.listview);
		waitFor(() -> data(lv, "Id").equals("2010,2007,2004,2001,1990,1989,1988,1987,1986,1985"));
		assertEquals("城南", ((TextView) info.findViewById(R.id.Title)).getText().toString());
		scrollToEnd(lv);
		waitFor(() -> data(lv, "Id").endsWith("1985,1984,1983"));

		HouseInfoActivity byType = start(HouseInfoActivity.class, new Intent().putExtra("Title", "住宅").putExtra("Id", 1)
				.putExtra("Type", 2));
		ListView typed = byType.findViewById(R.id.listview);
		waitFor(() -> data(typed, "Id").startsWith("2008,2007,2002,2001"));
		// An empty note means a reused row view carries no note over from the house it showed
		// before.
		assertEquals("", reusedNote(typed, 0, 1));  // 御景华庭's row reused for 书香门第's own price
	}

	@Test
	public void top10ShowsDevelopersAndTheirNews() {
		Top10Activity top = start(Top10Activity.class);
		// The tap falls while the first load runs and must not add a second copy of the results:
		// the gallery ends with three developers and the list with three items.
		top.findViewById(R.id.Tip).performClick();  // a retry tapped while the first load runs
		LinearLayout gallery = top.findViewById(R.id.id_gallery);
		waitFor(() -> gallery.getChildCount() == 3);
		assertEquals("华城地产|", texts(gallery.getChildAt(0)));
		gallery.getChildAt(1).performClick();
		// A tap on the second developer opens its own page with a mobile query added to the URL.
		assertEquals("http://www.housing-portal.example/zztop10/index/402?mobile=android", nextStarted(top).getStringExtra("url"));
		waitFor(() -> data(top.findViewById(R.id.listview), "NewsInfoId").equals("1014,1009,1004"));
		// The list is checked again after settle(), so a late duplicate load would show up here.
		settle();
		assertEquals("1014,1009,1004", data(top.findViewById(R.id.listview), "NewsInfoId"));
	}

	@Test
	public void houseToolOpens() {
		assertTrue(screen(start(BuyHouseToolActivity.class)).contains("购房工具箱"));
	}
}
