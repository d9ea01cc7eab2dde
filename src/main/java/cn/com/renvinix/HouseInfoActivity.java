/*
 * Shows a paged list of houses filtered by the search id and type passed in the launching Intent.
 * Each fetch runs a GetDataTask whose single argument is both the request Type sent to the server
 * and the switch key that decides how onPostExecute merges rows into the adapter's mData. GetUrl
 * builds the POST parameters from that code and from the first or last row already shown, so a
 * more-rows request depends on rows from an earlier load. When the first load yields nothing, a
 * tappable tip replaces the list, and tapping it repeats that load.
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

import app.bean.PostParameter;
import app.tool.getJsonObject2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HouseInfoActivity extends Activity {
	private HouseInfoAdapter mAdapter;
	private RefreshListView lv;
	/**
	 * The three codes are sent to the server as the Type parameter and also pick the branch in
	 * onPostExecute, so changing a value changes the request as well.
	 */
	private final static int REFRESH_DATA_FINISH = 11;
	private final static int LOAD_DATA_FINISH = 10;
	private final static int REFRESH_MORE_DATA = 12;
	/**
	 * Read from the "Id" and "Type" extras in Init, and 0 when an extra is missing.
	 */
	private int SearchId = 0;
	private int SearchType = 0;
	private TextView Tip;
	private LinearLayout RelativeTip;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.houseinfo);

		// Init runs first so that SearchId and SearchType are set before the first GetDataTask
		// builds its parameters.
		Init();

		mAdapter = new HouseInfoAdapter(this, this);

		RelativeTip = (LinearLayout) findViewById(R.id.RelativeTip);
		Tip = (TextView) findViewById(R.id.Tip);
		progressBar = (ProgressBar) findViewById(R.id.head_progressBar);
		Tip.setText("加载中");
		Tip.setTextColor(0xff908e8e);
		// The tip is only visible after a load returned no rows; tapping restores the loading look
		// and repeats the initial load.
		Tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Tip.setText("加载中");
				Tip.setTextColor(0xff908e8e);
				progressBar.setVisibility(View.VISIBLE);
				new GetDataTask()
						.execute(LOAD_DATA_FINISH);
			}
		});

		lv = (RefreshListView) findViewById(R.id.listview);

		// Refresh is disabled while load-more is enabled and automatic; both listeners are still
		// registered below.
		lv.setCanRefresh(false);
		lv.setCanLoadMore(true);
		lv.setAutoLoadMore(true);
		lv.setMoveToFirstItemAfterRefresh(true);
		lv.setAdapter(mAdapter);

		/*
		 * 设置监听事件
		 */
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

		// Initial fetch; its rows are inserted at the front of mData.
		new GetDataTask().execute(LOAD_DATA_FINISH);

	}

	private View.OnClickListener BackClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	private void Init() {
		Intent intent = getIntent();
		String Title = intent.getStringExtra("Title");
		SearchId = intent.getIntExtra("Id", 0);
		SearchType = intent.getIntExtra("Type", 0);

		LinearLayout Back = (LinearLayout) findViewById(R.id.Back);
		Back.setOnClickListener(BackClick);

		TextView titleview = (TextView) findViewById(R.id.Title);
		titleview.setText(Title);
	}

	/**
	 * Returns null for an unknown code, or when a refresh or more-rows request finds mData empty,
	 * because those need an existing row's Id. Example: with mData Ids [57, 56, 40],
	 * REFRESH_DATA_FINISH sends Id 57, REFRESH_MORE_DATA sends Id 40, and LOAD_DATA_FINISH always
	 * sends Id 0.
	 */
	private List<PostParameter> GetUrl(int Type) {
		List<PostParameter> par = new ArrayList<PostParameter>();

		par.add(new PostParameter("Type", String.valueOf(Type)));
		par.add(new PostParameter("SearchId", String.valueOf(SearchId)));
		par.add(new PostParameter("SearchType", String.valueOf(SearchType)));

		if (Type == LOAD_DATA_FINISH) {
			par.add(new PostParameter("Id", "0"));
		} else if (Type == REFRESH_DATA_FINISH) {
			if (mAdapter != null && mAdapter.mData != null
					&& mAdapter.mData.size() > 0) {
				// Every row needs an "Id" entry; calling toString on a missing one throws
				// NullPointerException.
				par.add(new PostParameter("Id", mAdapter.mData.get(0).get("Id")
						.toString()));
			} else {
				par = null;
			}
		} else if (Type == REFRESH_MORE_DATA) {
			if (mAdapter != null && mAdapter.mData != null
					&& mAdapter.mData.size() > 0) {
				par.add(new PostParameter("Id", mAdapter.mData
						.get(mAdapter.mData.size() - 1).get("Id").toString()));
			} else {
				par = null;
			}
		} else
			par = null;

		return par;
	}

	private class GetDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
		 * the value is visible there.
		 */
		private int loadType = 0;
		@Override
		protected Map<String, Object> doInBackground(Integer... params) {
			loadType = params[0];
			Map<String, Object> list = null;
			String url = "http://app.sample-estate.example/House/GetAllList";

			try {
				// Any exception is logged and leaves list null, which onPostExecute treats as no
				// data.
				list = getJsonObject2.postData(url, GetUrl(loadType));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Fixed 300 ms delay before the result goes to the UI thread; an interrupt is
				// ignored.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return list;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			switch (loadType) {
			case LOAD_DATA_FINISH:
				// A null or empty map and an empty "HouseList" both show the retry tip in black
				// and hide the spinner.
				if (result != null && result.size() > 0) {
					List<Map<String, Object>> HouseList = (List<Map<String, Object>>) result
							.get("HouseList");
					if (HouseList != null && HouseList.size() > 0) {
						// Inserted at index 0, ahead of any rows already present.
						mAdapter.mData.addAll(0,HouseList);
						lv.setVisibility(View.VISIBLE);
						RelativeTip.setVisibility(View.GONE);
					} else {
						lv.setVisibility(View.GONE);
						RelativeTip.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						Tip.setText("没有数据,点击重试!");
						Tip.setTextColor(0xff000000);
					}
				} else {
					lv.setVisibility(View.GONE);
					RelativeTip.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					Tip.setText("没有数据,点击重试!");
					Tip.setTextColor(0xff000000);
				}
				
				mAdapter.notifyDataSetChanged();
				lv.onRefreshComplete();
				break;
			case REFRESH_DATA_FINISH:

				// The toast reports how many rows were prepended, so 3 new rows put the count 3 in
				// the message; otherwise it shows a no-updates message.
				String msg = "当前没有数据更新！";
				int count = 0;
				if (result != null && result.size() > 0) {
					List<Map<String, Object>> HouseList = (List<Map<String, Object>>) result
							.get("HouseList");
					if (HouseList != null && HouseList.size() > 0) {
						mAdapter.mData.addAll(0,HouseList);
						count = HouseList.size();
						msg = "当前更新 " + count + " 条数据！";
					} else {
						msg = "当前没有数据更新！";
					}
				} else {
					msg = "当前没有数据更新！";
				}

				Toast toast = Toast.makeText(HouseInfoActivity.this, msg,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP, 0, 80);
				toast.show();

				mAdapter.notifyDataSetChanged();
				// Call onRefreshComplete when the list has been refreshed.
				lv.onRefreshComplete();
				break;
			case REFRESH_MORE_DATA:
				if (result != null && result.size() > 0) {
					List<Map<String, Object>> HouseList = (List<Map<String, Object>>) result
							.get("HouseList");
					if (HouseList != null && HouseList.size() > 0) {
						// Appended after the last row, whose Id this request sent.
						mAdapter.mData.addAll(HouseList);
					}
				}

				mAdapter.notifyDataSetChanged();
				
				// Ends the load-more state whether or not rows arrived.
				lv.onLoadMoreComplete();
				break;
			default:
				break;
			}
			super.onPostExecute(result);
		}

	}

}
