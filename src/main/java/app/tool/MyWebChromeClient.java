/*
 * WebChromeClient that drives one ProgressBar from a WebView's load progress. The bar comes either
 * from an activity layout, looked up by id, or from a HotListFragment's field.
 */
package app.tool;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.com.renvinix.HotListFragment;
import cn.com.renvinix.R;

/**
 * 网页加载进度：加载中显示进度条，完成后隐藏
 */
public class MyWebChromeClient extends WebChromeClient {
	private ProgressBar progressBar;

	public MyWebChromeClient(Activity activity) {
		progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
	}

	public MyWebChromeClient(HotListFragment fragment) {
		progressBar = fragment.progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 100 means the load has finished, so the bar is hidden; any lower value shows it again,
		// so a later load brings the bar back.
		if (newProgress == 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
