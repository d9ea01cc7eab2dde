/*
 * Checks the where-to-buy tab at index 3, whose pager holds three question lists: online,
 * developers and tools. page() waits for a page's fragment by its switcher tag and returns its
 * view. Taps on buttons and rows are checked through nextStarted, and load-more is checked on the
 * unwrapped adapter.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** The where-to-buy tab's three question lists, asking, and the mortgage calculator. */
public class WhereBuyTest extends AppTestBase {

	private View page(MainTabActivity main, int index) {
		waitFor(() -> main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager2 + ":" + index) != null);
		// The lookup is repeated after the wait because a lambda cannot hand the found fragment
		// back.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager2 + ":" + index).getView();
	}

	@Test
	public void listsShowTheirQuestionsAndTheFirstRowAsksOrCalculates() {
		MainTabActivity main = start(MainTabActivity.class);
		main.ChangeHost(3);
		View online = page(main, 0), developers = page(main, 1), tools = page(main, 2);
		waitFor(() -> texts(online).contains("车位产权是多少年？"));
		waitFor(() -> texts(developers).contains("江景湾的物业费是多少？"));
		waitFor(() -> texts(tools).contains("等额本息和等额本金哪个划算？"));
		// The calculator entry belongs to the tools page only, and the online page shows its ask
		// button instead.
		assertTrue(!texts(online).contains("房贷计算器"));

		online.findViewById(R.id.AskQuestion).performClick();
		assertEquals(AskQuestionsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		tools.findViewById(R.id.mortgageCalculatorButton).performClick();
		Intent calc = nextStarted(main);
		assertEquals("房贷计算器", calc.getStringExtra("title"));

		// A question row opens from its List child view, not from the row itself.
		row((ListView) online.findViewById(R.id.listview), "车位产权是多少年？").findViewById(R.id.List).performClick();
		Intent open = nextStarted(main);
		assertEquals(3012, open.getIntExtra("Id", 0));
		// Question rows open the detail screen with type 2.
		assertEquals(2, open.getIntExtra("type", 0));
	}

	@Test
	public void theEndOfAListLoadsOlderQuestions() {
		MainTabActivity main = start(MainTabActivity.class);
		main.ChangeHost(3);
		View online = page(main, 0);
		waitFor(() -> texts(online).contains("车位产权是多少年？"));
		ListView lv = online.findViewById(R.id.listview);
		WhereBuyAdapter adapter = (WhereBuyAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertEquals(10, adapter.mData.size());
		scrollToEnd(lv);
		// The ten first-page questions plus two older ones make 12, and the oldest comes last.
		waitFor(() -> adapter.mData.size() == 12);
		assertEquals("首付最低可以付几成？", adapter.mData.get(11).get("Problem"));
	}
}
