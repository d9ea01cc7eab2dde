/*
 * Shows a page given by Intent extras in a WebView, with a title bar holding back, refresh and
 * share buttons. The extras fill both the title and the map that the share button passes to
 * ShareDialog; "type" controls whether sharing is offered and whether the dialog shows its
 * collection row. Links that HttpUrl.InApp accepts load in the same WebView; all others open
 * through an ACTION_VIEW intent. The WebView is built in code and torn down in onDestroy.
 */
package cn.com.renvinix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.tool.HttpUrl;
import app.tool.MyWebChromeClient;
import app.tool.jsClass;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.Map;

public class TabActivity extends Activity {

	private WebView webView;
	private LinearLayout refresh;
	protected SlidingMenu side_drawer;
	private String Url = "";
	private int Id = 0;
	private String Title = "";
	private String Remark = "";
	private String Imgurl = "";
	/**
	 * Type 1 or 2 shows the share button; type 2 also hides collection in ShareDialog.
	 */
	private int Types = 0;
	private Map<String, Object> map;
	public ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		Intent intent = getIntent();
		Id = intent.getIntExtra("id", 0);
		Url = intent.getStringExtra("url");
		Title = intent.getStringExtra("title");
		Remark = intent.getStringExtra("remark");
		Imgurl = intent.getStringExtra("imgurl");
		Types = intent.getIntExtra("type", 0);
		TextView titles = (TextView) findViewById(R.id.Titles);
		titles.setText(Title);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		refresh = (LinearLayout) findViewById(R.id.refreshview);
		refresh.setOnClickListener(new Button_Listener(this));
		LinearLayout back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new Button_Listener(this));
		// The keys match what ShareDialog reads: "remark" is stored as "description", and Imgurl
		// is not included.
		map = new HashMap<String, Object>();
		map.put("id", Id);
		map.put("title", Title);
		map.put("url", Url);
		map.put("description", Remark);
		LinearLayout sharp = (LinearLayout) findViewById(R.id.sharp);
		if (Types == 1 || Types == 2) {
			sharp.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, unlike GONE, keeps the button's space, so the title bar layout stays the
			// same.
			sharp.setVisibility(View.INVISIBLE);
		}
		sharp.setOnClickListener(new Button_Listener(this));
		// The WebView is created with the application context and added to the layoutWebView
		// frame, not inflated from the layout.
		webView = new WebView(getApplicationContext());
		FrameLayout layoutWebView = (FrameLayout) findViewById(R.id.layoutWebView);
		layoutWebView.addView(webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MyWebChromeClient(this));
		// Page scripts can reach jsClass through the name "control".
		webView.addJavascriptInterface(new jsClass(this), "control");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// InApp compares the current page URL with the target. Returning true in both
				// branches means the WebView never loads the URL on its own.
				if (HttpUrl.InApp(view.getUrl(), url))
					view.loadUrl(url);
				else
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadUrl(Url);
	}

	class Button_Listener implements View.OnClickListener {
		private Activity activity;

		public Button_Listener(Activity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// One listener class serves back, share and refresh, told apart by view id.
			switch (v.getId()) {
			case R.id.back:
				// Back steps through the WebView history first and finishes the activity only when
				// there is none.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			case R.id.sharp:
				ShareDialog dialog = new ShareDialog(TabActivity.this,
						new ShareDialog.OnCustomDialogListener() {
							public void back(String name) {

							}
						}, R.style.myDialogTheme, map, TabActivity.this,
						Types == 2 ? 0 : 1);
				dialog.show();
				// The window is adjusted after show(), pinned to the bottom and stretched to the
				// display width.
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				lp.width = display.getWidth(); // 设置宽度
				dialog.getWindow().setAttributes(lp);
				break;
			case R.id.refreshview:
				// Passing true also clears disk-cached files, so the reload fetches the current
				// page again.
				webView.clearCache(true);
				webView.loadUrl(webView.getUrl());
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Child views are removed and the WebView destroyed before super.onDestroy.
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}
}
