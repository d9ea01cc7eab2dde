/*
 * Shows a start image for five seconds, then opens MainTabActivity. GetImageTask loads the image
 * in the background while mRunnable, posted on mHandler, relabels the Time button once a second.
 * Both the countdown ending and a tap on the button start MainTabActivity, remove pending ticks
 * and finish. onDestroy removes the callback again so that no tick runs after the activity is
 * gone.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.tool.Options;
import app.tool.StaticInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdvertisementActivity extends Activity {

	private Button Time;
	/**
	 * Seconds left. Each tick shows the value and then decrements it. From 5, the labels read 5,
	 * 4, 3, 2 and 1; the sixth tick, about five seconds in, sees 0 and leaves.
	 */
	private int TimeOut = 5;
	DisplayImageOptions options;
	private ImageView Image;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertisement);

		options = Options.getListOptions();

		Image = (ImageView) findViewById(R.id.Image);
		new GetImageTask().execute();

		Time = (Button) findViewById(R.id.Time);
		Time.setOnClickListener(JumpAdvertisement);

		// The first tick runs at once, and each later tick reposts itself 1000 ms after the one
		// before.
		mHandler.post(mRunnable);
	}

	public Handler mHandler = new Handler();

	public Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (TimeOut > 0) {
				Time.setText(TimeOut + "秒 跳过广告");
				mHandler.postDelayed(mRunnable, 1000);
			} else {
				startActivity(new Intent(getApplicationContext(), MainTabActivity.class));
				mHandler.removeCallbacks(mRunnable);
				finish();
			}
			TimeOut--;
		}
	};

	View.OnClickListener JumpAdvertisement = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getApplicationContext(), MainTabActivity.class));
			mHandler.removeCallbacks(mRunnable);
			// Zeroing the counter means any tick that still runs takes the leave branch instead of
			// reposting.
			TimeOut = 0;
			finish();
		}
	};


	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}

	private class GetImageTask extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap Image = null;
			try {
				// StaticInfo.CurrentDate is added as a time query value to the start-image
				// address. Any exception during the load is swallowed, and the task returns null.
				Image = imageLoader.loadImageSync(StaticInfo.StartImage + "?time=" + StaticInfo.CurrentDate, options);
			} catch (Exception e) {
			}
			return Image;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// If the load fails, the view keeps whatever image the layout gave it.
			if (result != null) {
				Image.setImageBitmap(result);
			}
			super.onPostExecute(result);
		}
	}

}
