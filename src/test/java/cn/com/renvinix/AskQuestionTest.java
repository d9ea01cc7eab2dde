/*
 * Drives the ask-a-question screen through one sequence of three cases. First it submits while
 * logged out, then it logs in and submits an empty title, then it submits a real title. Last it
 * checks where the posted question shows on the main tab's list page. The login has to happen
 * before the second start, because the first screen was refused for not being logged in.
 */
package cn.com.renvinix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Asking a question; it then heads the 在线咨询 list. */
public class AskQuestionTest extends AppTestBase {

	/**
	 * Fills the title and a fixed detail text, then clicks submit; only the title changes between
	 * calls.
	 */
	private static void ask(AskQuestionsActivity ask, String title) {
		((EditText) ask.findViewById(R.id.Problem)).setText(title);
		((EditText) ask.findViewById(R.id.Answer)).setText("预算一百万左右");
		ask.findViewById(R.id.SubmitQuestion).performClick();
	}

	@Test
	public void refusedWhenLoggedOutOrEmptyThenPostedToTheOnlineList() {
		AskQuestionsActivity loggedOut = start(AskQuestionsActivity.class);
		ask(loggedOut, "城南哪个楼盘适合首套？");
		waitForText(loggedOut, "请先登陆！");

		login(Robolectric.buildActivity(Activity.class).get(), "demo", "123456");
		AskQuestionsActivity asking = start(AskQuestionsActivity.class);
		ask(asking, "");
		waitForText(asking, "请填写问题！");
		ask(asking, "城南哪个楼盘适合首套？");
		waitForText(asking, "提问成功，请等待回答！");

		MainTabActivity main = start(MainTabActivity.class);
		main.ChangeHost(3);
		// The page fragment is found by the pager's switcher tag for page 0, which exists only
		// once switching to host 3 has built it, so the test waits for it before reading its view.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager2 + ":0") != null);
		View online = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager2 + ":0").getView();
		waitFor(() -> texts(online).contains("城南哪个楼盘适合首套？"));
		// The new question must come before the earlier one in the texts, so the newest question
		// heads the list.
		assertTrue(texts(online).indexOf("城南哪个楼盘适合首套？") < texts(online).indexOf("车位产权是多少年？"));
		assertTrue(texts(online).contains("城南哪个楼盘适合首套？|" + LocalDate.now() + "|"));  // asked today
	}
}
