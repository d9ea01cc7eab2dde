/*
 * Drives the house search screen. Typing fills a suggestion list, and picking a suggestion runs a
 * search. The clear button empties both the word and the suggestion data. The search button lists
 * results a page at a time and loads more on scrolling; when nothing matches, the list is swapped
 * for a tip. Suggestions come back after the text has changed, so the test also checks that a
 * reply for text already cleared leaves the list hidden.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** House search: suggestions while typing, search, load more, clear, no result. */
public class HouseSearchTest extends AppTestBase {

	@Test
	public void suggestionsWhileTypingAndAPickSearches() {
		HouseSearchActivity search = start(HouseSearchActivity.class);
		EditText word = search.findViewById(R.id.KeyWord);
		word.setText("江");
		ListView suggestions = search.findViewById(R.id.keyWord_List);
		waitFor(() -> texts(suggestions).equals("滨江一号|江景湾|"));
		assertEquals(View.VISIBLE, search.findViewById(R.id.keyWord_Layout).getVisibility());

		// Picking the second suggestion puts its name in the box, hides the suggestion list and
		// runs the search.
		suggestions.performItemClick(suggestions.getChildAt(1), 1, 1);
		assertEquals("江景湾", word.getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.keyWord_Layout).getVisibility());
		ListView results = search.findViewById(R.id.listview);
		waitFor(() -> data(results, "Name").equals("江景湾"));

		search.findViewById(R.id.clearData).performClick();
		assertEquals("", word.getText().toString());
		assertEquals(null, search.keyWord_Adapter.mData);

		// cleared before the suggestions come back: they stay hidden
		word.setText("江");
		word.setText("");
		settle();
		assertEquals(View.GONE, search.findViewById(R.id.keyWord_Layout).getVisibility());
	}

	@Test
	public void searchButtonLoadsMoreAndTellsWhenNothingMatches() {
		HouseSearchActivity search = start(HouseSearchActivity.class);
		search.findViewById(R.id.Search).performClick();  // an empty keyword matches every house
		ListView results = search.findViewById(R.id.listview);
		// The first page holds ten ids; scrolling to the end then loads the rest, ending with 2002
		// and 2001.
		waitFor(() -> data(results, "Id").split(",").length == 10);
		assertEquals("", reusedNote(results, 0, 2));  // 南山府's row reused for 世纪广场's own price
		scrollToEnd(results);
		waitFor(() -> data(results, "Id").endsWith("2002,2001"));

		((EditText) search.findViewById(R.id.KeyWord)).setText("不存在的楼盘");
		search.findViewById(R.id.Search).performClick();
		TextView tip = search.findViewById(R.id.Tip);
		waitFor(() -> "没有数据，请更换关键字!".equals(tip.getText().toString()));
		// When nothing matches, the result list is hidden and the tip layout is shown instead.
		assertEquals(View.GONE, results.getVisibility());
		assertTrue(search.findViewById(R.id.RelativeTip).isShown());
	}
}
