package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.renvinix.MainTabActivity;
import cn.com.renvinix.Welcome;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here (Robolectric's part, no more): starts the stub server, points the app at it,
 * launches Welcome as a launcher would, lets time run and follows each activity the app itself
 * starts, then prints the main screen's visible texts and writes its screenshot to
 * target/main-screen.png. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.startAndProxy();
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			Activity current = Robolectric.buildActivity(Welcome.class, launch).setup().get();
			System.out.println("started " + current.getClass().getSimpleName());
			for (int step = 0; step < 400 && !(current instanceof MainTabActivity); step++) {
				current = run(current, 50);
			}
			// the home tab fills from the server
			for (int step = 0; step < 100; step++) {
				run(current, 50);
			}
			View root = current.getWindow().getDecorView();
			System.out.println("---- " + current.getClass().getSimpleName() + " shows:");
			print(root);
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/main-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/** Lets the main looper run for a while and follows an activity that the current one started. */
	private static Activity run(Activity current, long millis) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(current).getNextStartedActivity();
		if (next == null) {
			return current;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity started = Robolectric.buildActivity(cls, next).setup().get();
		System.out.println("started " + cls.getSimpleName());
		return started;
	}

	private static void print(View view) {
		if (!view.isShown() || view.getHeight() == 0) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
