/*
 * Covers login and registration on LoginRegistrationActivity, reached from the Me tab as a user
 * would reach it. openLogin() switches to tab 4, taps its login button and starts the screen from
 * the intent that tap produced. The test then waits until the pager has built its registration
 * page. Forms are filled by field id and submitted with their own login button. Results are read
 * from on-screen messages, from UserInfo and from the Me tab's welcome text.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import app.tool.UserInfo;

import org.junit.Test;

/** Log in and register; the Me tab shows the user without reopening. */
public class LoginTest extends AppTestBase {

	/**
	 * Login is page 0 and registration page 1; a page's fragment exists only after the pager has
	 * created it.
	 */
	private static View page(LoginRegistrationActivity activity, int index) {
		Fragment f = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pagerLoginRegistration + ":" + index);
		return f.getView();
	}

	private static void fill(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/** Opens the login screen from the Me tab, as the user does. */
	private static LoginRegistrationActivity openLogin(MainTabActivity main) {
		// Index 4 is the Me tab, and its logout text on screen shows that the tab's layout is
		// loaded.
		main.ChangeHost(4);
		waitForText(main, "退出登陆");
		main.findViewById(R.id.login).performClick();  // hands the tab's handler to the application
		LoginRegistrationActivity login = start(LoginRegistrationActivity.class, nextStarted(main));
		waitFor(() -> page(login, 1) != null);
		return login;
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneSignsInAndUpdatesTheMeTab() {
		MainTabActivity main = start(MainTabActivity.class);
		LoginRegistrationActivity login = openLogin(main);
		View form = page(login, 0);
		fill(form, R.id.username, "demo");
		fill(form, R.id.password, "000000");
		form.findViewById(R.id.login).performClick();
		waitForText(login, "用户名或密码错误！");
		// A refused login keeps the screen open so the user can try again.
		assertFalse(login.isFinishing());

		fill(form, R.id.password, "123456");
		form.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		// The stored user is what the Me tab reads to show its welcome line and hide the login
		// panel.
		assertEquals("demo", UserInfo.Get(login).getUserName());
		waitForText(main, "欢迎 demo 来到安家网");
		assertEquals(View.GONE, main.findViewById(R.id.linlogin).getVisibility());
	}

	@Test
	public void registrationChecksItsFieldsThenTheNewUserLogsIn() {
		MainTabActivity main = start(MainTabActivity.class);
		LoginRegistrationActivity login = openLogin(main);
		View form = page(login, 1);
		fill(form, R.id.username, "newuser");
		fill(form, R.id.password, "abc123");
		fill(form, R.id.ConfirmPassword, "abc124");
		fill(form, R.id.Email, "n@example.com");
		form.findViewById(R.id.login).performClick();
		// The form checks the two passwords before it sends anything; the name check comes after,
		// from the server.
		waitForText(login, "两次输入的密码不一致！");

		fill(form, R.id.username, "demo");
		fill(form, R.id.ConfirmPassword, "abc123");
		form.findViewById(R.id.login).performClick();
		waitForText(login, "用户名已存在！");

		fill(form, R.id.username, "newuser");
		form.findViewById(R.id.login).performClick();
		waitForText(login, "注册成功，请登陆！");
		// A successful registration turns the pager back to the login page and enables the submit
		// button again.
		assertEquals(0, ((android.support.v4.view.ViewPager) login.findViewById(R.id.pagerLoginRegistration)).getCurrentItem());
		assertTrue(((android.widget.Button) form.findViewById(R.id.login)).isEnabled());

		View signIn = page(login, 0);
		fill(signIn, R.id.username, "newuser");
		fill(signIn, R.id.password, "abc123");
		signIn.findViewById(R.id.login).performClick();
		waitForText(main, "欢迎 newuser 来到安家网");
	}
}
