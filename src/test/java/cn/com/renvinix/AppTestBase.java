package cn.com.renvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.bean.PostParameter;
import app.bean.UserModel;
import app.tool.UserInfo;
import app.tool.getJsonObject2;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts a fresh stub server for each test and points the app at it; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startAndProxy();
	}

	@After
	public void stopServer() {
		// lets this test's background tasks end here, not in the next test
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		server.stop();
		ImageLoader.getInstance().destroy();
	}

	/** Lets time run on the main looper (and background tasks work) until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 600; i++) {
			idleFor(10);
			if (condition.getAsBoolean()) {
				return;
			}
			sleep(20);
		}
		fail("condition not met in time");
	}

	/** Lets most of a second pass, for replies that are to change nothing that a screen shows. */
	protected static void settle() {
		for (int i = 0; i < 40; i++) {
			idleFor(10);
			sleep(20);
		}
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** The texts that a view shows, joined by "|". */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	protected static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	protected static void waitForText(Activity activity, String text) {
		waitFor(() -> screen(activity).contains(text));
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Logs in through the server as the app does and stores the user as the login screen does. */
	protected static void login(Activity activity, String user, String password) {
		Map<String, Object> reply = getJsonObject2.postData("http://app.homelist.example/user/Login",
				Arrays.asList(new PostParameter("UserName", user), new PostParameter("PassWord", password)));
		UserInfo.Set(activity, new UserModel(user, reply.get("Token").toString()));
	}

	/** A link to this site loads in the web page; a link to another site goes to the browser. */
	protected static void linksToOtherSitesLeave(Activity host, WebView web) {
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "http://www.estate-info.example/topic/1.html");
		assertEquals("http://www.estate-info.example/topic/1.html", shadowOf(web).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(web, "http://elsewhere.example/estate-info.example");
		Intent browser = nextStarted(host);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://elsewhere.example/estate-info.example", browser.getDataString());
		assertEquals("http://www.estate-info.example/topic/1.html", shadowOf(web).getLastLoadedUrl());
	}

	/** The list row that shows the text. */
	protected static View row(ListView list, String text) {
		for (int p = 0;; p++) {
			waitFor(() -> true);
			for (int i = 0; i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
			if (p >= list.getCount()) {
				// at the end: a load-more may still bring rows
				int count = list.getCount();
				for (int i = 0; i < 100 && list.getCount() == count; i++) {
					idleFor(20);
					sleep(20);
				}
				if (list.getCount() == count) {
					throw new AssertionError("no row shows " + text + " in " + texts(list));
				}
			}
			list.setSelection(p);
		}
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The values under key of the rows that the list's adapter holds, joined by ",". */
	protected static String data(ListView list, String key) {
		try {
			Object adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			StringBuilder out = new StringBuilder();
			for (Map<?, ?> row : (List<Map<?, ?>>) adapter.getClass().getField("mData").get(adapter)) {
				out.append(out.length() == 0 ? "" : ",").append(row.get(key));
			}
			return out.toString();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The price note of a row made for the house at first, which shows the recent average, then reused for then. */
	protected static String reusedNote(ListView list, int first, int then) {
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = adapter.getView(first, null, list);
		assertEquals(" (近20天平均价)", ((TextView) row.findViewById(R.id.PriceInfo)).getText().toString());
		return ((TextView) adapter.getView(then, row, list).findViewById(R.id.PriceInfo)).getText().toString();
	}

	/** Scrolls to the last row, where the footer comes into view. */
	protected static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 2);
		waitFor(() -> true);
	}

	/** A news item that the server did not have at start. */
	protected void addNews(int id, String title, int classId) {
		server.list("news").add(new HashMap<String, Object>(Map.of("NewsInfoId", id, "Titles", title, "Times", "2026/12/17",
				"Laiyuan", "安家网", "NewCategory", "", "Hrefs", "", "Images", "", "ClassIds", Arrays.asList(classId))));
	}

	/** A finger pulls the list down by 300 pixels, below the focus gallery, and lets go. */
	protected static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 180, 0));
		for (int y = 180; y <= 480; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 480, 0));
	}
}
