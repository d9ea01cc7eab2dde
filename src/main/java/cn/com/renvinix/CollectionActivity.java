/*
 * Lists the user's saved items of one kind, picked by the Type extra (buy, news or house), in a
 * SwipeListView fed by CollectionAdapter. Init runs first in onCreate because the Token and Type
 * it reads decide whether loading starts. Without a token, only a not-signed-in tip shows.
 * Otherwise GetDataTask fetches the list and hands it to the adapter, and tapping the tip loads
 * again. The adapter reaches back through mAdapter to redraw after a delete.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.bean.UserModel;
import app.tool.HttpUrl;
import app.tool.UserInfo;
import app.tool.getJsonObject2;

import java.util.List;
import java.util.Map;

public class CollectionActivity extends Activity {
	private SwipeListView lv;
	private LinearLayout RelativeTip;
	private TextView Tip;
	private ProgressBar progressBar;
	/**
	 * Public so that CollectionAdapter's delete task can call notifyDataSetChanged through it.
	 */
	public CollectionAdapter mAdapter;
	private String Token = "", Type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectionindex);
		Init();
		RelativeTip = (LinearLayout) findViewById(R.id.RelativeTip);
		Tip = (TextView) findViewById(R.id.Tip);
		progressBar = (ProgressBar) findViewById(R.id.head_progressBar);
		// An empty token means no stored login. On this path lv and mAdapter stay null and no load
		// starts.
		if (Token.equals("")) {
			progressBar.setVisibility(View.GONE);
			Tip.setText("您没有登陆，无法查看收藏！");
			Tip.setTextColor(0xFF908E8E);
		} else {
			lv = (SwipeListView) findViewById(R.id.lv);
			mAdapter = new CollectionAdapter(CollectionActivity.this, CollectionActivity.this);
			lv.setAdapter(mAdapter);
			Tip.setText("加载中");
			Tip.setTextColor(0xFF908E8E);
			// Tapping the tip runs the load again and shows the progress bar, which covers the
			// retry tip set after an empty or failed result.
			Tip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Tip.setText("加载中");
					Tip.setTextColor(0xFF908E8E);
					progressBar.setVisibility(View.VISIBLE);
					new GetDataTask().execute();
				}
			});
			new GetDataTask().execute();
		}
	}

	private void Init() {
		Intent intent = getIntent();
		TextView title = (TextView) findViewById(R.id.Title);
		title.setText(intent.getStringExtra("Title"));
		// Only buy, news and house select an address in GetDataTask; any other value leaves the
		// address empty.
		Type = intent.getStringExtra("Type");
		UserModel model = UserInfo.Get(CollectionActivity.this);
		Token = model.getToken();
		LinearLayout Back = (LinearLayout) findViewById(R.id.Back);
		Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<Map<String, Object>>> {
		@Override
		protected List<Map<String, Object>> doInBackground(Void... params) {
			List<Map<String, Object>> list = null;
			String Url = "";
			if (Type.equals("buy")) {
				Url = HttpUrl.BuyCollection(Token);
			} else if (Type.equals("news")) {
				Url = HttpUrl.NewsCollection(Token);
			} else if (Type.equals("house")) {
				Url = HttpUrl.HouseCollection(Token);
			}
			try {
				// Failures are printed and leave list null, which onPostExecute treats the same as
				// an empty list.
				list = getJsonObject2.getJSONDataList(Url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			// A non-empty list replaces the adapter's data and hides the tip. A null or empty list
			// hides lv and shows a retry tip, so zero saved items and a network failure look the
			// same.
			if (result != null && result.size() > 0) {
				mAdapter.mData = result;
				lv.setVisibility(View.VISIBLE);
				RelativeTip.setVisibility(View.GONE);
			} else {
				lv.setVisibility(View.GONE);
				RelativeTip.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				Tip.setText("没有数据,点击重试!");
				Tip.setTextColor(0xFF474747);
			}
			// Runs on both branches, so the list redraws from whatever mData now holds.
			mAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
}
