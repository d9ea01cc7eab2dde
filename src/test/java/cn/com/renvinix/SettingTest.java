/*
 * Checks the Me tab, reached by switching to index 4 and waiting for its logout text. Logged out,
 * it shows the login panel, the version and rows that open the collections and the about page.
 * Signed in through AppTestBase's login, it shows the user panel, and logout asks for confirmation
 * before UserInfo is cleared.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import app.tool.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab: login or signed-in panel, collections, about, version, log out. */
public class SettingTest extends AppTestBase {

	private MainTabActivity me() {
		MainTabActivity main = start(MainTabActivity.class);
		main.ChangeHost(4);
		waitForText(main, "退出登陆");
		return main;
	}

	@Test
	public void loggedOutShowsTheLoginPanelAndTheRowsOpenTheirScreens() {
		MainTabActivity main = me();
		assertEquals(View.VISIBLE, main.findViewById(R.id.linlogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.linloginuser).getVisibility());
		// The version label reads the installed version, 1.0 here.
		assertEquals("版本 1.0", ((android.widget.TextView) main.findViewById(R.id.Version)).getText().toString());

		main.findViewById(R.id.login).performClick();
		assertEquals(LoginRegistrationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// The collection rows and their Type extras are paired by index.
		int[] rows = { R.id.HouseCollection, R.id.BuyCollection, R.id.NewsCollection };
		String[] types = { "house", "buy", "news" };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Intent open = nextStarted(main);
			assertEquals(CollectionActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(types[i], open.getStringExtra("Type"));
		}
		main.findViewById(R.id.AboutMe).performClick();
		assertEquals("http://app.estate-portal.example/aboutme.html", nextStarted(main).getStringExtra("url"));

		// While logged out, logout skips the dialog and only shows the toast.
		main.findViewById(R.id.exitlogin).performClick();
		assertEquals("您已退出登陆！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signedInPanelAndLogOutAfterConfirmation() {
		MainTabActivity main = start(MainTabActivity.class);
		login(main, "demo", "123456");
		main.ChangeHost(4);
		waitForText(main, "欢迎 demo 来到安家网");
		main.findViewById(R.id.showuser).performClick();
		assertEquals(AccountManagementActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		main.findViewById(R.id.exitlogin).performClick();
		// Cancel leaves the stored user in place.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertEquals("demo", UserInfo.Get(main).getUserName());
		main.findViewById(R.id.exitlogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
		// Agreeing clears the token, and the tab switches back to the login panel.
		assertEquals("", UserInfo.Get(main).getToken());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linlogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.linloginuser).getVisibility());
	}
}
