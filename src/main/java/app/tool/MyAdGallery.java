/*
 * Banner gallery that does nothing until start is called. Then it shows one page per URL, or one
 * per local drawable when no URLs are given, and keeps a row of dot images in step with the
 * selected page. start builds the dots, the adapter and the listeners, then schedules the switch
 * runnable on the view's own Handler. That runnable reschedules itself every switchTime
 * milliseconds; attaching to the window restarts it and detaching cancels it. Clicks reach the
 * listener from setMyOnItemClickListener as a page index.
 */
package app.tool;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告画廊：显示网络图片（没有地址时显示本地图片），带圆点指示，定时切换到下一张
 */
public class MyAdGallery extends Gallery {
	private String[] mUris;
	private int[] mLocalIds;
	private int mSwitchTime;
	private LinearLayout mOvalLayout;
	private int mFocusedId, mNormalId;
	private MyOnItemClickListener mListener;
	private final Handler mHandler = new Handler();

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(Context context, String[] mris, int[] listImgs, int switchTime, LinearLayout ovalLayout,
			int focusedId, int normalId) {
		// An empty URL array counts as no URLs, so count and getView fall back to the local
		// drawable ids; in that case listImgs must be non-null.
		mUris = mris == null || mris.length == 0 ? null : mris;
		mLocalIds = listImgs;
		mSwitchTime = switchTime;
		mOvalLayout = ovalLayout;
		mFocusedId = focusedId;
		mNormalId = normalId;
		final int count = mUris != null ? mUris.length : mLocalIds.length;

		// Clearing the dots first lets start be called again without dots piling up; the dot for
		// page 0 starts out focused.
		mOvalLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(i == 0 ? mFocusedId : mNormalId);
			dot.setPadding(4, 0, 4, 0);
			mOvalLayout.addView(dot);
		}

		setAdapter(new BaseAdapter() {
			public int getCount() {
				return count;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ImageView is built on every call rather than reusing convertView;
				// full-size cells with CENTER_CROP fill the banner.
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				if (mUris != null) {
					ImageLoader.getInstance().displayImage(mUris[position], image, Options.getListOptions());
				} else {
					image.setImageResource(mLocalIds[position]);
				}
				return image;
			}
		});
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Dots and pages share indexes because both were built from count, so only the dot
				// at the selected position gets the focused image.
				for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
					((ImageView) mOvalLayout.getChildAt(i)).setImageResource(i == position ? mFocusedId : mNormalId);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});
		// Removing any pending switch first means a repeated start leaves one timer, not two
		// running side by side.
		mHandler.removeCallbacks(mSwitch);
		mHandler.postDelayed(mSwitch, mSwitchTime);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Advances one page and wraps: with 3 pages the selection goes 0, 1, 2, 0. It reposts itself
	 * even when the gallery is empty, so only removeCallbacks stops the cycle.
	 */
	private final Runnable mSwitch = new Runnable() {
		public void run() {
			int count = getCount();
			if (count > 0) {
				setSelection((getSelectedItemPosition() + 1) % count);
			}
			mHandler.postDelayed(mSwitch, mSwitchTime);
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mSwitchTime is 0 until start runs, so attaching to the window before start schedules
		// nothing.
		if (mSwitchTime > 0) {
			mHandler.removeCallbacks(mSwitch);
			mHandler.postDelayed(mSwitch, mSwitchTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling on detach stops the self-reposting runnable from switching pages while the
		// view is off the window.
		mHandler.removeCallbacks(mSwitch);
		super.onDetachedFromWindow();
	}
}
