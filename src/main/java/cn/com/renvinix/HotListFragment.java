/*
 * Shows one web page inside a tab, chosen by the title passed as the "arg" argument. onCreateView
 * builds a WebView in code, adds it to the layout's frame, enables JavaScript with a jsClass
 * bridge named "control", and routes link clicks either back into the same WebView or out to
 * another app. onDestroy tears the WebView down.
 */
package cn.com.renvinix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.tool.HttpUrl;
import app.tool.MyWebChromeClient;
import app.tool.PDialog;
import app.tool.jsClass;

public class HotListFragment extends Fragment {

	private WebView webView;
	public ProgressBar progressBar;
	public String item = "";
	private FragmentActivity activity;
	private ProssDialog ProDialog = null;
	private PDialog dialog = null;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		
		item = getArguments().getString("arg");

		dialog = new PDialog(this.ProDialog);
		activity = this.getActivity();

		rootView = inflater.inflate(R.layout.hotlisttab, container, false);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

		// Built with the application context and added by hand into the frame, so the WebView is
		// not part of the inflated layout.
		webView = new WebView(activity.getApplicationContext());
		FrameLayout layoutwebView = (FrameLayout) rootView.findViewById(R.id.layoutWebView);
		layoutwebView.addView(webView);

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MyWebChromeClient(this));
		webView.addJavascriptInterface(new jsClass(activity), "control");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// HttpUrl.InApp compares the current page URL with the target; matching links load
				// in this WebView, others go to whatever app handles ACTION_VIEW. Returning true
				// in both cases stops the WebView from also loading the URL itself.
				if (HttpUrl.InApp(view.getUrl(), url))
					view.loadUrl(url);
				else
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every finished page, including in-app link targets, so the dialog is
				// dismissed after each load.
				dialog.dismissDialog();
				super.onPageFinished(view, url);
			}
		});

		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示

		// A title matching none of the three cases loads nothing, leaving the WebView blank.
		switch (item) {
		case "日销冠":
			webView.loadUrl(HttpUrl.HQBDay);
			break;
		case "周销冠":
			webView.loadUrl(HttpUrl.HQBWeek);
			break;
		case "月度销冠":
			webView.loadUrl(HttpUrl.HQBMouth);
			break;
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Child views are removed and the WebView destroyed before the fragment's own teardown,
		// releasing the view built in onCreateView.
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

	
}
