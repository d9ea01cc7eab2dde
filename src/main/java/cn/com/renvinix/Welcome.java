/*
 * Shows a launch screen that fades in and then decides which screen comes next. If the splash
 * image can be fetched, the ad screen opens; otherwise the main tabs open. The push service is
 * started during onCreate. The time stamp stored in StaticInfo.CurrentDate is written by
 * redirectTo before the image is requested.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.tool.Options;
import app.tool.StaticInfo;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 启动画面页
 */
public class Welcome extends Activity {

	private AlphaAnimation start_anima;
	View view;

	DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the app's task already exists and the launcher icon is tapped again, this activity
		// closes at once, so the user returns to the running task instead of seeing the splash
		// again.
		if (!this.isTaskRoot()) {
			Intent mainIntent = getIntent();
			String action = mainIntent.getAction();
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		view = View.inflate(this, R.layout.welcome, null);
		setContentView(view);
		options = Options.getListOptions();
		initData();

		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	private void initData() {
		// Fades from 30% to full opacity over 1.2 seconds; the next screen is chosen only after
		// the fade ends.
		start_anima = new AlphaAnimation(0.3f, 1.0f);
		start_anima.setDuration(1200);

		view.startAnimation(start_anima);
		start_anima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				new redirectTo().execute();
			}
		});
	}

	private class redirectTo extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap image = null;
			try {
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				// The current time, formatted to the second, is kept in shared static state and
				// also appended as a time parameter, so each launch asks for a distinct image URL.
				StaticInfo.CurrentDate = sdf.format(date);
				// loadImageSync blocks, which is why this runs in doInBackground.
				image = imageLoader.loadImageSync(StaticInfo.StartImage + "?time=" + StaticInfo.CurrentDate, options);
			} catch (Exception e) {

			}
			return image;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The choice of next screen depends only on whether the splash image loaded; both
			// paths finish this activity so it is not left in the back stack.
			if (result == null) {
				Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
				startActivity(intent);
				Welcome.this.finish();
			} else {
				Intent intent = new Intent(getApplicationContext(), AdvertisementActivity.class);
				startActivity(intent);
				Welcome.this.finish();
			}

			super.onPostExecute(result);
		}
	}
}
