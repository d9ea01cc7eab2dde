/*
 * Shows a titled, pull-to-refresh list whose request URL, title and adapter type all arrive as
 * Intent extras. Init reads the extras, and it must run before the OpeningAdapter is built, since
 * the adapter takes OpeningType. GetUrl fills the RequstUrl format string with an anchor
 * NewsInfoId and the load type. GetDataTask fetches JSON in the background, and its onPostExecute
 * replaces, prepends to or appends to the adapter's list. An empty first load swaps the list for a
 * tap-to-retry tip. The Back view closes the activity.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.tool.getJsonObject2;

import java.util.List;
import java.util.Map;

public class OpeningActivity extends Activity {
	private String Title = "";
	/**
	 * A format string that takes two integer arguments: the anchor id, then the load type.
	 */
	private String RequstUrl = "";
	private OpeningAdapter mAdapter;
	/**
	 * Read from the "Type" extra, defaulting to 0, and handed to OpeningAdapter.
	 */
	private int OpeningType = 0;
	private RefreshListView lv;
	private LinearLayout RelativeTip;
	private TextView Tip;
	private ProgressBar progressBar;

	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int REFRESH_MORE_DATA = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opening);
		// Must come before the adapter is created, because the adapter reads OpeningType.
		Init();
		mAdapter = new OpeningAdapter(this, this, this.OpeningType);

		RelativeTip = (LinearLayout) findViewById(R.id.RelativeTip);
		Tip = (TextView) findViewById(R.id.Tip);
		progressBar = (ProgressBar) findViewById(R.id.head_progressBar);
		Tip.setText("加载中");
		Tip.setTextColor(0xff908e8e);
		Tip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Tip.setText("加载中");
				Tip.setTextColor(0xff908e8e);
				progressBar.setVisibility(View.VISIBLE);
				// Retrying restarts a full load from anchor 0.
				new GetDataTask().execute(LOAD_DATA_FINISH);
			}
		});

		lv = (RefreshListView) findViewById(R.id.listview);

		lv.setCanRefresh(true);
		lv.setCanLoadMore(true);
		lv.setAutoLoadMore(true);
		lv.setMoveToFirstItemAfterRefresh(true);
		lv.setAdapter(mAdapter);
		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				Log.e("TAG", "onRefresh");
				new GetDataTask().execute(REFRESH_DATA_FINISH);
			}
		});
		lv.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				Log.e("TAG", "onLoad");
				new GetDataTask().execute(REFRESH_MORE_DATA);
			}
		});

		// The first full load starts as soon as the views are wired.
		new GetDataTask().execute(LOAD_DATA_FINISH);
	}

	private void Init() {
		LinearLayout Back = (LinearLayout) findViewById(R.id.Back);
		Back.setOnClickListener(BackClick);
		Intent intent = getIntent();
		this.Title = intent.getStringExtra("Title");// 获取传来的值

		this.RequstUrl = intent.getStringExtra("RequstUrl");
		TextView titleView = (TextView) findViewById(R.id.Title);
		titleView.setText(Title);
		this.OpeningType = intent.getIntExtra("Type", 0);
	}

	private View.OnClickListener BackClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			OpeningActivity.this.finish();
		}
	};

	private String GetUrl(int Type) {
		// Every branch returns an empty string on failure. Failures include a missing RequstUrl, a
		// format that does not accept two integers, and a NewsInfoId that does not parse.
		switch (Type) {
		case LOAD_DATA_FINISH:
			try {
				// For example, with a format of "%d/%d", a first load yields "0/10".
				return String.format(this.RequstUrl, 0, Type);
			} catch (Exception e) {
				return "";
			}
		case REFRESH_DATA_FINISH:
			try {
				if (mAdapter != null && mAdapter.mData != null && mAdapter.mData.size() > 0) {
					// A refresh anchors on the first item's NewsInfoId, and a load-more on the
					// last item's. An empty adapter gives an empty URL.
					return String.format(this.RequstUrl, Integer.parseInt(mAdapter.mData.get(0).get("NewsInfoId").toString()),
							Type);
				}
				return "";
			} catch (Exception e) {
				return "";
			}
		case REFRESH_MORE_DATA:
			try {
				if (mAdapter != null && mAdapter.mData != null && mAdapter.mData.size() > 0) {
					return String.format(this.RequstUrl,
							Integer.parseInt(mAdapter.mData.get(mAdapter.mData.size() - 1).get("NewsInfoId").toString()), Type);
				}
				return "";
			} catch (Exception e) {
				return "";
			}
		default:
			return "";
		}
	}

	/**
	 * 异步刷新
	 * 
	 */
	private class GetDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {
		private int loadType = 0;

		@Override
		protected Map<String, Object> doInBackground(Integer... params) {
			// The type is stored on the task so that onPostExecute, which runs on the UI thread
			// afterwards, can pick its branch.
			loadType = params[0];
			Map<String, Object> list = null;
			String url = GetUrl(loadType);
			// 获取JSON数据
			try {
				list = getJsonObject2.getJSONData(url);
			} catch (Exception e1) {
				// A failed fetch leaves list null, which onPostExecute treats as no data.
				e1.printStackTrace();
			}
			// 短暂暂停线程
			try {
				// A fixed 300 ms pause follows each fetch, whether or not it succeeded.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}

			return list;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// 使用新数据填充适配器

			switch (loadType) {
			case LOAD_DATA_FINISH: {
				if (result != null && result.size() > 0) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> newslist = (List<Map<String, Object>>) result.get("news");
					if (newslist != null && newslist.size() > 0) {
						// When present, the "ZhiDing" map goes at index 1, right after the first
						// news item. If there is only one item, it ends up last.
						Map<String, Object> map = (Map<String, Object>) result.get("ZhiDing");
						if(map!=null){
							newslist.add(1, map);	
						}
						
						mAdapter.mData = newslist;
						lv.setVisibility(View.VISIBLE);
						RelativeTip.setVisibility(View.GONE);
					} else {
						lv.setVisibility(View.GONE);
						RelativeTip.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						// The progress bar is hidden only on the empty paths. The retry click
						// shows it again.
						progressBar.clearAnimation();
						progressBar.cancelLongPress();
						Tip.setText("没有数据,点击重试!");
						Tip.setTextColor(0xff474747);
					}
				} else {
					lv.setVisibility(View.GONE);
					RelativeTip.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					Tip.setText("没有数据,点击重试!");
					Tip.setTextColor(0xff474747);
				}
				mAdapter.notifyDataSetChanged();
				// Ends the refresh state after every full load, with or without data.
				lv.onRefreshComplete();

			}
				break;
			case REFRESH_DATA_FINISH: {
				String msg = "";
				if (result != null && result.size() > 0) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> newslist = (List<Map<String, Object>>) result.get("news");
					if (newslist != null && newslist.size() > 0) {
						// New items are prepended to the list set by an earlier full load.
						mAdapter.mData.addAll(0, newslist);
						msg = "当前更新 " + newslist.size() + " 条数据！";
					} else {
						msg = "当前没有数据更新！";
					}
				} else {
					msg = "当前没有数据更新！";
				}
				Toast toast = Toast.makeText(OpeningActivity.this, msg, Toast.LENGTH_LONG);
				// The toast appears at the top, 80 pixels down, and reports how many items
				// arrived.
				toast.setGravity(Gravity.TOP, 0, 80);
				toast.show();
				mAdapter.notifyDataSetChanged();
				lv.onRefreshComplete();

			}
				break;
			case REFRESH_MORE_DATA: {
				if (result != null && result.size() > 0) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> newslist = (List<Map<String, Object>>) result.get("news");
					if (newslist != null && newslist.size() > 0) {
						// Older items are appended. A failed or empty result only ends the
						// load-more state.
						mAdapter.mData.addAll(newslist);
					}
				}
				mAdapter.notifyDataSetChanged();
				// Ends the load-more state in every case, with or without new items.
				lv.onLoadMoreComplete();
			}
				break;
			default:
				break;
			}
			super.onPostExecute(result);
		}
	}
}
