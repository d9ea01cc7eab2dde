/*
 * Checks two ways screens get started from outside the activities. The push receiver turns a
 * payload broadcast into an intent for the news screen and starts nothing for a client-id
 * broadcast. The web page bridge has methods that show a toast, dial, and open houses, news, URLs
 * and the image viewer. Each call is followed at once by a read of the next started intent, so
 * calls and reads must stay paired in this order.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import app.tool.jsClass;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Push broadcasts and the bridge that the web pages call. */
public class BridgeTest extends AppTestBase {

	@Test
	public void pushedPayloadOpensItsNewsWithItsId() {
		Activity context = Robolectric.buildActivity(Activity.class).get();
		Bundle extras = new Bundle();
		// Action 10001 carries the payload bytes; the JSON's Id and Url come back as the intent's
		// id and url extras, with type 1.
		extras.putInt("action", 10001);
		extras.putByteArray("payload",
				"{\"Id\":1005,\"Title\":\"江景大盘二期开盘在即\",\"Url\":\"http://www.estate-info.example/news/1005.html\",\"Description\":\"开盘\"}"
						.getBytes());
		new PushDemoReceiver().onReceive(context, new Intent().putExtras(extras));
		Intent open = nextStarted(context);
		assertEquals(TabActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1005, open.getIntExtra("id", 0));
		assertEquals("http://www.estate-info.example/news/1005.html", open.getStringExtra("url"));
		assertEquals(1, open.getIntExtra("type", 0));

		Bundle cid = new Bundle();
		// Action 10002 carries only a client id, so no screen is started.
		cid.putInt("action", 10002);
		cid.putString("clientid", "abc");
		new PushDemoReceiver().onReceive(context, new Intent().putExtras(cid));
		assertEquals(null, nextStarted(context));
	}

	@Test
	public void bridgeCallsOpenTheirScreens() {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		jsClass bridge = new jsClass(page);
		bridge.Toast("已复制");
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
		bridge.Call("057112345678");
		Intent dial = nextStarted(page);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:057112345678", dial.getDataString());
		// Opening a house passes its Id with type 1, while opening news just below gives type 3.
		bridge.OpenHouse(2003, "翠湖苑", "");
		Intent house = nextStarted(page);
		assertEquals(2003, house.getIntExtra("Id", 0));
		assertEquals(1, house.getIntExtra("type", 0));
		bridge.OpenNews(1003, "地铁3号线沿线楼盘调查");
		assertEquals(3, nextStarted(page).getIntExtra("type", 0));
		bridge.OpenNewsByUrl("专题", "http://www.estate-info.example/topic/1.html");
		assertEquals("http://www.estate-info.example/topic/1.html", nextStarted(page).getStringExtra("url"));
		// moreHouseNews fills in only the HouseId; the %1$s and %2$s placeholders stay as they are
		// in the RequstUrl extra.
		bridge.moreHouseNews(2003);
		assertEquals("http://app.estate-info.example/news/GetHouseNews?Id=%1$s&Type=%2$s&HouseId=2003",
				nextStarted(page).getStringExtra("RequstUrl"));

		bridge.ShowImage("[{\"Url\":\"http://www.estate-info.example/a.png\"},{\"Url\":\"http://www.estate-info.example/b.png\"}]", 1);
		Intent images = nextStarted(page);
		assertEquals(Arrays.asList("http://www.estate-info.example/a.png", "http://www.estate-info.example/b.png"),
				images.getStringArrayListExtra("image_urls"));
		// Starting the viewer with the same intent checks that the index 1 passed to ShowImage
		// becomes the pager's current page.
		ImagePagerActivity viewer = start(ImagePagerActivity.class, images);
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
		// Text that is not JSON starts no viewer at all.
		bridge.ShowImage("not json", 0);
		assertEquals(null, shadowOf(page).getNextStartedActivity());
	}
}
