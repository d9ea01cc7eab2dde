/*
 * Calls the app's static network and text helpers directly against the test server. The older
 * fetcher returns raw JSON text, while the newer one returns parsed maps and lists, or null when a
 * request fails. The stream tool and unescape cover date formatting, URL encoding and escape
 * decoding. The focus adapter is built with two rows: row 0 becomes the image gallery header, and
 * the next row is a plain news row. Stopping the server has to stay last in its test, since the
 * post after it expects null.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import app.bean.News;
import app.bean.PostParameter;
import app.tool.Constants;
import app.tool.StreamTool;
import app.tool.escapes;
import app.tool.getJsonObject2;
import app.tool.getJsonObjest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The public helpers. */
public class HelpersTest extends AppTestBase {

	/**
	 * Parses a JSON array into maps and joins the given key's values with commas. For example,
	 * rows with Id 2011 and 2008 give "2011,2008", and an empty array gives an empty string.
	 */
	private static String ids(String json, String key) throws Exception {
		StringBuilder out = new StringBuilder();
		for (Object row : new ObjectMapper().readValue(json, List.class)) {
			out.append(out.length() == 0 ? "" : ",").append(((Map<?, ?>) row).get(key));
		}
		return out.toString();
	}

	@Test
	public void olderFetchesPageByNumber() throws Exception {
		getJsonObjest fetch = new getJsonObjest();
		assertEquals("2011,2008,2005,2002", ids(fetch.GetAllHouse(1, 2, -1, -1), "Id"));
		assertEquals("2010,2007,2004,2001", ids(fetch.GetIndexHouse(), "Id"));
		assertEquals("1006,1005,1004,1003,1002,1001", ids(fetch.GetNews(2), "NewsInfoId"));
		assertEquals("3014,3013", ids(fetch.GetBuyNews(1), "Id"));
	}

	@Test
	public void jsonFetchesAndPosts() throws Exception {
		assertEquals("1.1", getJsonObject2.getJSONData("http://app.homelist.example/Update/index").get("versionName"));
		assertEquals(3, getJsonObject2.getJSONDataList("http://app.housing-portal.example/Top10/GetDeveloper").size());
		assertEquals("[]", getJsonObject2.getJSON("http://app.estate-info.example/BuyIndex/NewsCollection?Token=none"));
		List<PostParameter> wrong = Arrays.asList(new PostParameter("UserName", "demo"), new PostParameter("PassWord", "x"));
		assertEquals("用户名或密码错误！", getJsonObject2.postData("http://app.homelist.example/user/Login", wrong).get("Msg"));
		// putData to the login URL with the same wrong password gives State 0.
		assertEquals(0, getJsonObject2.putData("http://app.homelist.example/user/Login", wrong).get("State"));
		assertEquals(3, getJsonObject2.postData1("http://app.estate-info.example/House/GetWuYe", new ArrayList<PostParameter>()).size());
		// An unknown page gives null rather than an exception; after the server stops, a post also
		// gives null.
		assertNull(getJsonObject2.getJSONData("http://app.estate-info.example/no/such/page"));
		server.stop();
		assertNull(getJsonObject2.postData("http://app.homelist.example/user/Login", wrong));
	}

	@Test
	public void streamToolFormatsDatesAndEncodes() {
		assertEquals("2026-12-01", StreamTool.FormatDate("2026/12/01"));
		assertEquals("2026-12-01", StreamTool.FormatDate("2026-12-01 10:22:00"));
		assertEquals("", StreamTool.FormatDate(""));
		// Text that is not a date formats to an empty string, just as empty input does.
		assertEquals("", StreamTool.FormatDate("昨天"));
		// A space becomes + and & becomes %26, while each Chinese character becomes its three
		// UTF-8 bytes.
		assertEquals("%E5%AE%89+%E5%AE%B6%26", StreamTool.Utf8Code("安 家&"));
		assertEquals("", StreamTool.GetStrValue(null));
		assertEquals("12", StreamTool.GetStrValue(12));
	}

	@Test
	public void unescapeDecodesJavaScriptEscapesAndLeavesOtherText() {
		assertEquals("锦绣城 A(二期)", escapes.unescape("%u9526%u7EE3%u57CE%20A%28%u4E8C%u671F%29"));
		// A two-hex %xx escape decodes to the single character with that code, so %e4 gives ä.
		assertEquals("ä", escapes.unescape("%e4"));
		// A % without a valid escape after it, including one at the very end, stays as it is, and
		// so does a %u with fewer than four hex digits.
		assertEquals("100% 满意", escapes.unescape("100% 满意"));
		assertEquals("%zz %u12", escapes.unescape("%zz %u12"));
		assertEquals("末尾%", escapes.unescape("末尾%"));
	}

	@Test
	public void newsListAndTheFocusAdapter() {
		News one = new News();
		one.Title = "城南新区年内将新增三所学校";
		one.Info = "2026-12-01";
		one.Url = "http://www.estate-info.example/news/1001.html";
		Map<String, Object> row = Constants.getNewsList(Arrays.asList(one)).get(0);
		assertEquals("城南新区年内将新增三所学校", row.get("title"));
		assertEquals("2026-12-01", row.get("time"));
		assertEquals("http://www.estate-info.example/news/1001.html", row.get("url"));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyAdapter adapter = new MyAdapter(activity);
		// mData is set directly as the adapter's field before getView is called.
		adapter.mData = new ArrayList<Map<String, Object>>();
		for (String title : new String[] { "焦点", "第二条" }) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", title);
			item.put("time", "2026-12-02");
			adapter.mData.add(item);
		}
		View focus = adapter.getView(0, null, null);
		activity.setContentView(focus);
		Gallery gallery = focus.findViewById(R.id.focusGallery2);
		// The counter reads position/total. It shows 1/3 although only two rows were added, and it
		// moves to 3/3 after index 2 is selected.
		waitFor(() -> "1/3".equals(((TextView) focus.findViewById(R.id.contentpage2)).getText().toString()));
		assertEquals(View.GONE, focus.findViewById(R.id.LayoutList).getVisibility());
		gallery.setSelection(2);
		waitFor(() -> "3/3".equals(((TextView) focus.findViewById(R.id.contentpage2)).getText().toString()));
		// The third page's caption starts with its page number, followed by the sample text.
		assertEquals("3-这是内容1这是内容1这是内容", ((TextView) focus.findViewById(R.id.contentText2)).getText().toString());
		View second = adapter.getView(1, null, null);
		// Row 0 hides the list layout and later rows hide the focus layout, so each row shows only
		// one of the two.
		assertEquals(View.GONE, second.findViewById(R.id.LayoutFocus).getVisibility());
		assertEquals("第二条", ((TextView) second.findViewById(R.id.textView2zzz)).getText().toString());
	}
}
