/*
 * Checks OpeningActivity in two uses: the opening notices, opened from the home tile, and a
 * house's news, opened through jsClass. Order and content are read from the list's joined
 * NewsInfoId values.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import app.tool.jsClass;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The opening lists: 开盘预告 with its pinned item, and a house's news. */
public class OpeningTest extends AppTestBase {

	@Test
	public void openingNoticesPinTheirItemSecondAndRefresh() {
		MainTabActivity main = start(MainTabActivity.class);
		waitForText(main, "城北商圈规划出炉");
		main.findViewById(R.id.Opening).performClick();
		// The tile's intent is passed straight to start, so the screen gets the same extras the
		// app sends.
		OpeningActivity opening = start(OpeningActivity.class, nextStarted(main));
		waitForText(opening, "刚需购房指南：如何选楼层");
		ListView lv = opening.findViewById(R.id.listview);
		assertEquals("1015,1010,1005", data(lv, "NewsInfoId"));  // 1010 is pinned

		addNews(1102, "南山府开盘时间确定", 120);
		pull(lv);
		waitForToast("当前更新 1 条数据！");
		// The refreshed item goes before the existing rows, and those rows keep their order.
		assertEquals("1102,1015,1010,1005", data(lv, "NewsInfoId"));
	}

	@Test
	public void aHousesNewsListsWithoutImages() {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		// moreHouseNews on a plain activity starts the opening screen for house 2003, and that
		// intent opens it here.
		new jsClass(page).moreHouseNews(2003);
		OpeningActivity news = start(OpeningActivity.class, nextStarted(page));
		waitForText(news, "刚需购房指南：如何选楼层");
		ListView lv = news.findViewById(R.id.listview);
		assertEquals("1015,1005", data(lv, "NewsInfoId"));
		// House news rows hide their image container.
		assertEquals(View.GONE, row(lv, "刚需购房指南").findViewById(R.id.image_Layout).getVisibility());
	}
}
