/*
 * Shows a short message as a full-width coloured TextView over the top of an activity's content
 * frame, then removes it after the style's delay. makeText only stores its arguments; nothing
 * appears until show is called. Each show adds a new bar at the same top position, so quick
 * repeated calls draw bars over each other.
 */
package app.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 顶部提示条：在界面内容顶部显示一条有背景色的消息，到时自动移除
 */
public class AppMsg {
	private Activity activity;
	private CharSequence text;
	private Style style;

	public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
		AppMsg msg = new AppMsg();
		msg.activity = activity;
		msg.text = text;
		msg.style = style;
		return msg;
	}

	public void show() {
		// android.R.id.content is the frame that holds the activity's layout, so FrameLayout
		// parameters with Gravity.TOP pin the bar to its top.
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		final TextView bar = new TextView(activity);
		bar.setText(text);
		bar.setTextColor(0xFFFFFFFF);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(16, 24, 16, 24);
		bar.setBackgroundColor(activity.getResources().getColor(style.colorResId));
		content.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		// The removal is posted on the bar itself, so it runs durationMillis later on the main
		// thread.
		bar.postDelayed(new Runnable() {
			public void run() {
				content.removeView(bar);
			}
		}, style.durationMillis);
	}

	/**
	 * Pairs a display time in milliseconds with a colour resource id, which show resolves through
	 * the activity's resources.
	 */
	public static class Style {
		private final int durationMillis;
		private final int colorResId;

		public Style(int durationMillis, int colorResId) {
			this.durationMillis = durationMillis;
			this.colorResId = colorResId;
		}
	}
}
