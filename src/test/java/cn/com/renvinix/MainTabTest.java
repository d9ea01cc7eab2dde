/*
 * Checks MainTabActivity's tab switching, its state across a rotation, the double back press to
 * exit and the update dialog. Tabs are chosen with ChangeHost(index) and their fragments are found
 * by their Chinese labels. A switch hides the other fragments instead of replacing them, which is
 * why home keeps its loaded list. The rotation test rebuilds the activity through an
 * ActivityController and checks that only the chosen tab's content is visible.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The five tabs, back twice to exit, and the update box. */
public class MainTabTest extends AppTestBase {

	@Test
	public void tabsSwitchAndKeepTheirFragments() {
		MainTabActivity main = start(MainTabActivity.class);
		waitForText(main, "城北商圈规划出炉");
		// Each tab fragment is tagged with its label, and home is kept so the test can later prove
		// it is the same instance.
		Fragment home = main.getSupportFragmentManager().findFragmentByTag("首页");
		assertTrue(home instanceof indexActivity);

		String[] tags = { "新闻", "售楼处", "买哪儿", "我的" };
		Class<?>[] classes = { news2Activity.class, houseActivity.class, WhereBuyActivity.class, settingActivity.class };
		for (int i = 0; i < tags.length; i++) {
			main.ChangeHost(i + 1);
			waitFor(() -> true);
			Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
			assertTrue(classes[i].isInstance(tab));
			// A switch hides home rather than removing it, so its view and data survive.
			assertTrue(home.isHidden());
		}
		waitForText(main, "退出登陆");

		main.ChangeHost(0);
		waitFor(() -> !home.isHidden());
		// Returning to index 0 shows the same fragment instance, not a new one.
		assertSame(home, main.getSupportFragmentManager().findFragmentByTag("首页"));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("我的").isHidden());
		// the home list kept what it loaded
		assertTrue(screen(main).contains("城北商圈规划出炉"));
	}

	@Test
	public void afterTurningOnlyTheCurrentTabShowsAndTabsKeepTheirLists() {
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		controller.get().ChangeHost(2);
		waitForText(controller.get(), "南山府");
		// The copied configuration differs only in orientation, so configurationChange recreates
		// the activity the way a turn would.
		Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		MainTabActivity main = controller.configurationChange(turned).visible().get();
		// the tab host starts again at its first tab; the restored pages are hidden under it
		waitForText(main, "开盘预告");
		main.ChangeHost(2);
		// Choosing tab 2 again after the turn must hide the restored home page, so its text drops
		// off screen.
		waitForText(main, "南山府");
		assertFalse(screen(main).contains("开盘预告"));
		main.ChangeHost(0);
		waitForText(main, "开盘预告");
		assertFalse(screen(main).contains("南山府"));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainTabActivity main = start(MainTabActivity.class);
		// The first back press only shows a toast; a second press within two seconds finishes the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void newerReleaseShowsTheUpdateBoxWhoseConfirmOpensItsUrl() {
		MainTabActivity main = start(MainTabActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipBoxDialog);
		Dialog box = ShadowDialog.getLatestDialog();
		// The title shows the installed and the offered version, which the server reports as
		// newer.
		assertEquals("发现新版本(1.0升级1.1)", ((TextView) box.findViewById(R.id.Title)).getText().toString());
		// Agreeing opens the download link with ACTION_VIEW.
		box.findViewById(R.id.agree).performClick();
		Intent view = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.estate-info.example/download/app.apk", view.getDataString());
	}
}
