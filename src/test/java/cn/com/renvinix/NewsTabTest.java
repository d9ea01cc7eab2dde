/*
 * Checks the news tab's three pager pages, each filled from its own column, and a pull refresh on
 * the middle page. Pages are found by FragmentPagerAdapter's switcher tags on R.id.pager.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import org.junit.Test;

/** The news tab's 原创, 新闻 and 通讯 pages. */
public class NewsTabTest extends AppTestBase {

	private Fragment page(MainTabActivity main, int index) {
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	@Test
	public void threePagesListTheirColumnsAndRefresh() {
		MainTabActivity main = start(MainTabActivity.class);
		main.ChangeHost(1);
		// Waiting for page 2's view means all three pages have been created.
		waitFor(() -> page(main, 2) != null && page(main, 2).getView() != null);
		waitFor(() -> texts(page(main, 0).getView()).contains("商业地产库存持续下降"));  // the 0 column
		waitFor(() -> texts(page(main, 1).getView()).contains("城北商圈规划出炉"));  // 146
		waitFor(() -> texts(page(main, 2).getView()).contains("刚需购房指南：如何选楼层"));  // 150
		assertTrue(!texts(page(main, 2).getView()).contains("城北商圈规划出炉"));
		assertTrue(!texts(page(main, 1).getView()).contains("■"));  // the badge shows only where an adapter sets it

		// Column 146 feeds page 1, so only that page gains the new item after its pull.
		addNews(1101, "滨江新盘认筹火爆", 146);
		pull(page(main, 1).getView().findViewById(R.id.listview));
		waitForToast("当前更新 1 条数据！");
		waitFor(() -> texts(page(main, 1).getView()).contains("滨江新盘认筹火爆"));
	}
}
