/*
 * Opens the houses page of the main tab and checks its list, its filter pickers, its grids and its
 * shortcut buttons. houses waits until the page shows 南山府 and its HouseSearch field is set, so
 * each test starts with loaded data and bound views. Each filter picker is a dialog whose list is
 * read through ShadowDialog. A pick reloads the list with that filter, and type and price picks
 * combine. The grids and shortcuts start other screens, checked through the next started intent.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The houses tab: list, filters, the area and property type grids, hot sellers, a house. */
public class HouseTabTest extends AppTestBase {

	/**
	 * Host 2 is the houses tab; its fragment is found by the tag 售楼处, the same tag that list uses.
	 */
	private MainTabActivity houses() {
		MainTabActivity main = start(MainTabActivity.class);
		main.ChangeHost(2);
		waitForText(main, "南山府");
		houseActivity tab = (houseActivity) main.getSupportFragmentManager().findFragmentByTag("售楼处");
		waitFor(() -> tab.HouseSearch != null);
		return main;
	}

	private ListView list(MainTabActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("售楼处").getView().findViewById(R.id.listview);
	}

	@Test
	public void rowsShowThePriceByCustomPriceAndSaleWayAndOpenTheHouse() {
		MainTabActivity main = houses();
		ListView lv = list(main);
		// Each row's price text follows that house's own price data and sale way, as the trailing
		// comments say.
		assertTrue(texts(row(lv, "锦绣城")).contains("9000元/m²|"));  // own price per m²
		assertTrue(texts(row(lv, "金色家园")).contains("10500元/栋|"));  // own price per building
		assertTrue(texts(row(lv, "书香门第")).contains("9800-12800元/m²|"));  // own range
		assertTrue(texts(row(lv, "翠湖苑")).contains("9800.0元/m²| (近20天平均价)|"));  // recent average
		assertTrue(texts(row(lv, "江景湾")).contains("待定|"));
		assertEquals("", reusedNote(lv, 1, 3));  // 南山府's row reused for 世纪广场's own price
		assertTrue(texts(row(lv, "江景湾")).contains("滨江|建设路11号|"));

		// Clicking a row opens the detail screen with its Id and type 1, the house type.
		row(lv, "江景湾").performClick();
		Intent open = nextStarted(main);
		assertEquals(WhereBuyAnswerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2002, open.getIntExtra("Id", 0));
		assertEquals(1, open.getIntExtra("type", 0));
	}

	@Test
	public void areaFilterReloadsTheListAndAnyClearsIt() {
		MainTabActivity main = houses();
		ListView lv = list(main);
		TextView area = main.findViewById(R.id.HouseArea);
		area.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView options = picker.findViewById(R.id.list);
		waitFor(() -> texts(options).equals("不限|城南|滨江|高新|"));
		// Option text is black, 0xff000000 in ARGB, so it shows on the white picker.
		assertEquals(0xff000000, ((TextView) options.getChildAt(1)).getCurrentTextColor());  // dark on the white picker
		options.performItemClick(options.getChildAt(2), 2, 2);
		waitFor(() -> data(lv, "Name").equals("云栖里,御景华庭,阳光花园,江景湾"));
		// After a pick, the filter label shows the choice in the selected menu color. Choosing 不限
		// at index 0 puts back the label 区域筛选 and the full list.
		assertEquals("滨江", area.getText().toString());
		assertEquals(main.getResources().getColor(R.color.SelectMenu), area.getCurrentTextColor());

		area.performClick();
		ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		waitFor(() -> texts(again).equals("不限|城南|滨江|高新|"));
		again.performItemClick(again.getChildAt(0), 0, 0);
		waitFor(() -> data(lv, "Name").startsWith("南山府,云栖里,"));
		assertEquals("区域筛选", area.getText().toString());
	}

	@Test
	public void typeAndPriceFiltersCombine() {
		MainTabActivity main = houses();
		main.findViewById(R.id.HouseType).performClick();
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Type and price picks stack: 住宅 narrows the list to four houses, and 8000以下 then leaves
		// two of those.
		types.performItemClick(types.getChildAt(1), 1, 1);  // 住宅
		waitFor(() -> data(list(main), "Name").equals("御景华庭,书香门第,江景湾,锦绣城"));
		main.findViewById(R.id.HousePrice).performClick();
		ListView prices = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		prices.performItemClick(prices.getChildAt(1), 1, 1);  // 8000以下
		waitFor(() -> data(list(main), "Name").equals("江景湾,锦绣城"));
	}

	@Test
	public void areaGridCountsHousesOnSaleAndOpensTheAreaList() {
		MainTabActivity main = houses();
		main.findViewById(R.id.BanKuai).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = dialog.findViewById(R.id.gv);
		// The wait needs both the grid being visible and its three children to be present.
		waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() == 3);
		// Each area cell shows the area's name and its counts of houses on sale and not on sale.
		assertEquals("城南|3盘在售 | 1盘未售|", texts(grid.getChildAt(0)));
		grid.getChildAt(1).performClick();
		Intent open = nextStarted(main);
		assertEquals(HouseInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("滨江", open.getStringExtra("Title"));
		// The second cell, 滨江, opens the area list with Id 2 and Type 1, while a property type
		// cell below opens it with Type 2.
		assertEquals(2, open.getIntExtra("Id", 0));
		assertEquals(1, open.getIntExtra("Type", 0));

		main.findViewById(R.id.WuYe).performClick();
		GridView types = ShadowDialog.getLatestDialog().findViewById(R.id.gv);
		waitFor(() -> types.getChildCount() == 3);
		assertEquals("别墅|", texts(types.getChildAt(1)));
		types.getChildAt(1).performClick();
		assertEquals(2, nextStarted(main).getIntExtra("Type", 0));
	}

	@Test
	public void hotSellersAndOpeningNewsAndSearchOpenTheirScreens() {
		MainTabActivity main = houses();
		main.findViewById(R.id.PriceList).performClick();
		Intent hot = nextStarted(main);
		assertEquals("热销楼盘", hot.getStringExtra("Title"));
		assertEquals(2, hot.getIntExtra("Type", 0));
		main.findViewById(R.id.OpeningDynamic).performClick();
		Intent opening = nextStarted(main);
		assertEquals("开盘动态", opening.getStringExtra("Title"));
		// The opening news screen gets a request URL ending in its class id, and the page's own
		// title line shows the latest item.
		assertTrue(opening.getStringExtra("RequstUrl").endsWith("ClassId=147"));
		assertEquals("城北商圈规划出炉", ((TextView) main.findViewById(R.id.OpeningDynamicTitle)).getText().toString());
		main.getSupportFragmentManager().findFragmentByTag("售楼处").getView().findViewById(R.id.HouseSearch).performClick();
		assertEquals(HouseSearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}
