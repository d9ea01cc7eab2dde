/*
 * Covers the start sequence: Welcome fades in and then asks the server for a start image. If it
 * gets one it opens AdvertisementActivity, whose countdown button leads on to MainTabActivity.
 * Time is moved with idleFor, and each next screen is started from the intent reported by
 * nextStarted.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;

/** Welcome fades in, loads the start image and opens the advertisement or the main tabs. */
public class StartTest extends AppTestBase {

	private Intent launch() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	@Test
	public void startImageOpensAdvertisementWhoseCountdownLeadsToTheTabs() {
		Welcome welcome = start(Welcome.class, launch());
		// Idling 1300 ms lets the fade-in finish before Welcome decides on the next screen.
		idleFor(1300);
		waitFor(welcome::isFinishing);
		Intent next = nextStarted(welcome);
		assertEquals(AdvertisementActivity.class.getName(), next.getComponent().getClassName());

		AdvertisementActivity ad = start(AdvertisementActivity.class, next);
		Button time = ad.findViewById(R.id.Time);
		assertEquals("5秒 跳过广告", time.getText().toString());
		// The count drops by one each second, from 5 to 3 after 2000 ms.
		idleFor(2000);
		assertEquals("3秒 跳过广告", time.getText().toString());
		// A tap on the countdown button skips the rest, opens the tabs and finishes the
		// advertisement.
		time.performClick();
		assertEquals(MainTabActivity.class.getName(), nextStarted(ad).getComponent().getClassName());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void countdownRunsOutIntoTheTabs() {
		AdvertisementActivity ad = start(AdvertisementActivity.class);
		// 6000 ms passes the whole five-second count, so the screen opens the tabs on its own.
		idleFor(6000);
		assertEquals(MainTabActivity.class.getName(), nextStarted(ad).getComponent().getClassName());
	}

	@Test
	public void withoutAStartImageWelcomeOpensTheTabsDirectly() {
		// With the server stopped no start image arrives, so Welcome skips the advertisement.
		server.stop();
		Welcome welcome = start(Welcome.class, launch());
		idleFor(1300);
		waitFor(welcome::isFinishing);
		assertEquals(MainTabActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
	}
}
