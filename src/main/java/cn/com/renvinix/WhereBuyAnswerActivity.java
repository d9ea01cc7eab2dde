/*
 * Shows one buy question, house listing or news item in a WebView and offers back, reload, share,
 * collect and answer actions from the surrounding bar. The "type" extra picks the page address,
 * the label of the answer button, the address placed in the share map and the collect endpoint
 * that AddDataTask posts to. The login token read at creation gates collecting, and every action
 * reuses the Id and Types read from the intent. The WebView is created in code, added to
 * layoutWebView and destroyed in onDestroy.
 */
package cn.com.renvinix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.Toast;

import app.bean.PostParameter;
import app.bean.UserModel;
import app.tool.HttpUrl;
import app.tool.MyWebChromeClient;
import app.tool.StreamTool;
import app.tool.UserInfo;
import app.tool.getJsonObject2;
import app.tool.jsClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhereBuyAnswerActivity extends Activity {

	private WebView webView;

	private int Id = 0;
	private String Title = "";
	private String Remark = "";
	private int Types = 0;
	public ProgressBar progressBar;

	private LinearLayout refresh;
	/**
	 * Share payload handed to ShareDialog: id 0, the title, the page address chosen by type, and
	 * the remark as the description.
	 */
	private Map<String, Object> map;

	private String token = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wherebuyanswer);

		UserModel model = UserInfo.Get(this);
		// The token is read only here, so a login made elsewhere is not seen until the activity is
		// created again, and an empty token blocks collecting.
		token = model.getToken();

		Intent intent = getIntent();

		// The key for the id is "Id" while the other keys are lower case, so callers must match
		// that spelling.
		Id = intent.getIntExtra("Id", 0);
		Title = intent.getStringExtra("title");
		Remark = intent.getStringExtra("remark");
		Types = intent.getIntExtra("type", 0);

		TextView titles = (TextView) findViewById(R.id.Titles);
		titles.setText(Title);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		refresh = (LinearLayout) findViewById(R.id.refreshview);
		refresh.setOnClickListener(new Button_Listener(this));

		LinearLayout back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new Button_Listener(this));

		LinearLayout Collection = (LinearLayout) findViewById(R.id.Collection);
		Collection.setOnClickListener(new Button_Listener(this));

		LinearLayout Answer = (LinearLayout) findViewById(R.id.Answer);
		Answer.setOnClickListener(new Button_Listener(this));

		// The WebView is built on the application context and added by hand; onDestroy removes its
		// children and destroys it.
		webView = new WebView(getApplicationContext());
		FrameLayout layoutWebView = (FrameLayout) findViewById(R.id.layoutWebView);
		layoutWebView.addView(webView);

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MyWebChromeClient(this));
		// Scripts in loaded pages can call jsClass through the name control, which relies on
		// JavaScript being enabled just above.
		webView.addJavascriptInterface(new jsClass(this), "control");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Addresses that HttpUrl.InApp accepts for the current page stay in this WebView,
				// and all others go to an external ACTION_VIEW handler. Because both cases return
				// true, the WebView never follows a link on its own.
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

		TextView AnswerText = (TextView) findViewById(R.id.AnswerText);
		// A type that matches none of the three branches loads no page, and the share map below
		// then has no url entry.
		if (Types == StreamTool.Type_Buy) {
			AnswerText.setText("回答");
			webView.loadUrl(this.getString(R.string.BuyUrl, Id));
		}
		else if (Types == StreamTool.Type_House) {
			AnswerText.setText("评论");
			// The house page is built from HttpUrl.HouseInfo, while the share map uses the
			// HouseUrl string resource.
			webView.loadUrl(String.format(HttpUrl.HouseInfo, Id));
		}
		else if (Types == StreamTool.Type_News) {
			AnswerText.setText("评论");
			webView.loadUrl(this.getString(R.string.NewsUrl, Id));
		}

		LinearLayout sharp = (LinearLayout) findViewById(R.id.sharp);
		sharp.setOnClickListener(new Button_Listener(this));

		map = new HashMap<String, Object>();
		map.put("id", 0);
		map.put("title", Title);
		if (Types == StreamTool.Type_Buy) {
			map.put("url", this.getString(R.string.BuyUrl, Id));
		}
		else if (Types == StreamTool.Type_House) {
			map.put("url", this.getString(R.string.HouseUrl, Id));
		}
		else if (Types == StreamTool.Type_News) {
			map.put("url", this.getString(R.string.NewsUrl, Id));
		}
		map.put("description", Remark);
	}

	@Override
	protected void onDestroy() {
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

	private class AddDataTask extends
			AsyncTask<Integer, Integer, Map<String, Object>> {
		/**
		 * params[0] is the item type and picks the collect endpoint. An unmatched type or a failed
		 * request leaves d null, which onPostExecute reports as a failed collect.
		 */
		@Override
		protected Map<String, Object> doInBackground(Integer... params) {
			Map<String, Object> d = null;
			try {
				List<PostParameter> par = new ArrayList<PostParameter>();
				par.add(new PostParameter("Id", String.valueOf(Id)));
				par.add(new PostParameter("Token", token));
				if (params[0] == StreamTool.Type_Buy) {
					d = getJsonObject2.postData(HttpUrl.AddBuyCollection, par);
				} else if (params[0] == StreamTool.Type_House) {
					d = getJsonObject2.postData(HttpUrl.AddHouseCollection, par);
				}
				else if (params[0] == StreamTool.Type_News) {
					d = getJsonObject2.postData(HttpUrl.AddNewsCollection, par);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				// A fixed 300 ms pause runs on the background thread before the result is
				// delivered.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}

			return d;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// Any non-null reply has its Msg field shown as it came.
				Toast.makeText(WhereBuyAnswerActivity.this,
						result.get("Msg").toString(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(WhereBuyAnswerActivity.this, "收藏失败！",
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}

	class Button_Listener implements View.OnClickListener {

		private Activity activity;

		public Button_Listener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				// Steps back through the WebView's history first and closes the activity only when
				// there is no history left.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			case R.id.refreshview:
				// Clears the cache, disk files included, then reloads the current page, which
				// after in-app navigation may differ from the page opened at start.
				webView.clearCache(true);
				webView.loadUrl(webView.getUrl());
				break;
			case R.id.sharp: {
				ShareDialog mydialog = new ShareDialog(
						WhereBuyAnswerActivity.this,
						new ShareDialog.OnCustomDialogListener() {
							public void back(String str) {
							}
						}, R.style.myDialogTheme, map,
						WhereBuyAnswerActivity.this, 0);
				mydialog.show();
				Window dialogWindow = mydialog.getWindow();
				// The dialog is pinned to the bottom and stretched to the full display width in
				// pixels.
				dialogWindow.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				WindowManager wm = WhereBuyAnswerActivity.this
						.getWindowManager();
				Display d = wm.getDefaultDisplay();
				lp.width = d.getWidth();
				mydialog.getWindow().setAttributes(lp);
				break;
			}
			case R.id.Collection: {
				TipBoxDialog tipboxdialog = new TipBoxDialog(
						WhereBuyAnswerActivity.this,
						new TipBoxDialog.OnCustomDialogListener() {

							@Override
							public void back(Boolean b) {
								if (b) {
									// The token is checked only after the user confirms, and with
									// no token no request is made.
									if (token.equals("")) {
										Toast.makeText(
												WhereBuyAnswerActivity.this,
												"请先登陆后收藏！",
												Toast.LENGTH_LONG).show();
										return;
									}
									AddDataTask mTask = new AddDataTask();
									// Types is passed as the task parameter so that the endpoint
									// matches the page type chosen in onCreate.
									mTask.execute(Types);
								}
							}
						}, R.style.myDialogTheme, "收  藏", "是否确认收藏？");
				tipboxdialog.show();
				Window dialogWindow = tipboxdialog.getWindow();
				dialogWindow.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				WindowManager wm = WhereBuyAnswerActivity.this
						.getWindowManager();
				Display d = wm.getDefaultDisplay();
				// The dialog is centred and 200 pixels narrower than the display, for example 880
				// on a screen 1080 pixels wide.
				lp.width = d.getWidth() - 200;
				tipboxdialog.getWindow().setAttributes(lp);
				break;
			}
			case R.id.Answer: {
				// The dialog receives the shown item's Id and Types and, like the share dialog, is
				// anchored to the bottom at full width.
				UserAnswerDialog mydialog = new UserAnswerDialog(
						WhereBuyAnswerActivity.this,
						new UserAnswerDialog.OnCustomDialogListener() {
							public void back(String str) {
							}
						}, R.style.myDialogTheme, Id, Types,
						WhereBuyAnswerActivity.this);
				mydialog.show();
				Window dialogWindow = mydialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				WindowManager wm = WhereBuyAnswerActivity.this
						.getWindowManager();
				Display d = wm.getDefaultDisplay();
				lp.width = d.getWidth();
				mydialog.getWindow().setAttributes(lp);
				break;
			}
			default:
				break;
			}
		}
	}
}
