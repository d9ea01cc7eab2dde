/*
 * Robolectric tests, run against AppTestBase's stub server, for the account and change-password
 * screens. Each test first logs in as demo through the server so the screens find a stored user.
 * The second test walks through a wrong old password, a mismatched confirmation and a valid
 * change, then logs in with the new password to prove it took.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The account screen and changing the password. */
public class AccountTest extends AppTestBase {

	@Test
	public void accountShowsTheUserAndOpensChangePassword() {
		// A bare activity, used only as the context for storing the logged-in user.
		Activity any = Robolectric.buildActivity(Activity.class).get();
		login(any, "demo", "123456");
		AccountManagementActivity account = start(AccountManagementActivity.class);
		assertEquals("demo", ((TextView) account.findViewById(R.id.TextUserName)).getText().toString());
		account.findViewById(R.id.ChangePwd).performClick();
		// The intent the click started is read back from the shadow activity; no real activity is
		// launched.
		assertEquals(ChangePasswordActivity.class.getName(), nextStarted(account).getComponent().getClassName());
	}

	@Test
	public void changePasswordRefusesAWrongOldOneThenChangesIt() {
		Activity any = Robolectric.buildActivity(Activity.class).get();
		login(any, "demo", "123456");
		ChangePasswordActivity change = start(ChangePasswordActivity.class);
		((TextView) change.findViewById(R.id.OldPassWord)).setText("654321");
		((TextView) change.findViewById(R.id.NewPassWord)).setText("888888");
		((TextView) change.findViewById(R.id.ConfirmNewPassWord)).setText("888888");
		change.findViewById(R.id.ChangePasswordButton).performClick();
		waitForText(change, "原密码错误！");
		// After a refusal the screen stays open, so the fields can be corrected in place.
		assertFalse(change.isFinishing());

		((TextView) change.findViewById(R.id.OldPassWord)).setText("123456");
		((TextView) change.findViewById(R.id.ConfirmNewPassWord)).setText("888889");
		change.findViewById(R.id.ChangePasswordButton).performClick();
		waitForText(change, "两次输入的新密码不一致！");

		((TextView) change.findViewById(R.id.ConfirmNewPassWord)).setText("888888");
		change.findViewById(R.id.ChangePasswordButton).performClick();
		// Success closes the screen; waiting on isFinishing lets the background request and its
		// reply finish first.
		waitFor(change::isFinishing);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		login(any, "demo", "888888");  // the server takes the new password (a refusal has no token)
	}
}
