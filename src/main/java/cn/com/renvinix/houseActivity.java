/*
 * Shows a house listing with filter buttons, a pull-to-refresh list, a search entry point and a
 * retry tip for failed loads. GetDataTask is started with one of three load codes. GetUrl turns
 * that code, the three filter ids and the first or last row's Id into POST parameters.
 * onPostExecute then replaces, prepends or appends adapter rows for that code. A separate
 * GetHouseSearchTask fills the public HouseSearch map, and LOAD_DATA reloads from the start behind
 * a progress dialog.
 */
package cn.com.renvinix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.bean.PostParameter;
import app.tool.HttpUrl;
import app.tool.PDialog;
import app.tool.getJsonObject2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class houseActivity extends Fragment {

	/**
	 * Load codes for GetDataTask: 10 is a full reload with Id "0", 11 prepends rows anchored on
	 * the first row's Id, and 12 appends rows anchored on the last row's Id. The same code also
	 * picks the branch in onPostExecute.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int REFRESH_MORE_DATA = 12;

	private HouseRefreshListView lv;
	private HouseAdapter mAdapter;
	private LinearLayout RelativeTip;
	private ProgressBar progressBar;
	private TextView Tip;
	private View rootView;
	private FragmentActivity activity;
	/**
	 * Set only when GetHouseSearchTask gets a non-null result, so it stays null until the first
	 * successful fetch.
	 */
	public Map<String, Object> HouseSearch = null;

	/**
	 * Filter ids sent with every list request and read by GetUrl at request time; 0 means
	 * unfiltered. When all three are <= 0, an empty full load shows the retry tip instead of an
	 * empty list.
	 */
	public int AreaId = 0;
	public int TypeId = 0;
	public int PriceId = 0;

	private ProssDialog ProDialog = null;
	/**
	 * Shown by LOAD_DATA and dismissed in the LOAD_DATA_FINISH branch of
	 * GetDataTask.onPostExecute.
	 */
	private PDialog dialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.houseindex, null);

		dialog = new PDialog(ProDialog);
		activity = getActivity();
		// The adapter gets this fragment; GetDataTask later replaces or grows its mData and sets
		// FocusMap and OpeningDynamic.
		mAdapter = new HouseAdapter(rootView.getContext(), activity, this);

		Button BanKuai = (Button) rootView.findViewById(R.id.BanKuai);
		BanKuai.setOnClickListener(SearchValClick);
		Button WuYe = (Button) rootView.findViewById(R.id.WuYe);
		WuYe.setOnClickListener(WuYeValClick);
		Button PriceList = (Button) rootView.findViewById(R.id.PriceList);
		PriceList.setOnClickListener(PriceListClick);

		RelativeTip = (LinearLayout) rootView.findViewById(R.id.RelativeTip);
		this.Tip = (TextView) rootView.findViewById(R.id.Tip);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.head_progressBar);
		this.Tip.setText("加载中");
		this.Tip.setTextColor(0xff908e8e);
		// After a failed full load the tip acts as a retry button: it restores the loading text
		// and colour, shows the progress bar and reruns both the list load and the search-option
		// fetch.
		this.Tip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Tip.setText("加载中");
				Tip.setTextColor(0xff908e8e);
				progressBar.setVisibility(View.VISIBLE);

				new GetDataTask().execute(LOAD_DATA_FINISH);
				new GetHouseSearchTask().execute();
			}
		});

		lv = (HouseRefreshListView) rootView.findViewById(R.id.listview);
		lv.setCanRefresh(true);
		lv.setCanLoadMore(true);
		lv.setAutoLoadMore(true);
		lv.setMoveToFirstItemAfterRefresh(true);
		lv.setAdapter(mAdapter); // set the Adapter to RefreshListView
		lv.setTopMenu((LinearLayout) (rootView.findViewById(R.id.TopMenu)));
		// 设置下拉刷新监听器
		lv.setOnRefreshListener(new HouseRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				Log.e("TAG", "onRefresh");
				new GetDataTask().execute(REFRESH_DATA_FINISH);
			}
		});

		// add onLoad listener.
		lv.setOnLoadListener(new HouseRefreshListView.OnLoadMoreListener() {
			public void onLoadMore() {
				Log.e("TAG", "onLoad");
				new GetDataTask().execute(REFRESH_MORE_DATA);
			}
		});

		// Initial full load; its result either fills the adapter and shows the list, or hides the
		// list and shows the retry tip.
		new GetDataTask().execute(LOAD_DATA_FINISH);

		LinearLayout HouseSearch = (LinearLayout) rootView
				.findViewById(R.id.HouseSearch);
		HouseSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, HouseSearchActivity.class);
				activity.startActivity(intent);
			}
		});

		new GetHouseSearchTask().execute();

		return rootView;
	}

	/**
	 * Uses the full-load code because only that branch dismisses the dialog shown here; another
	 * code would leave the dialog open.
	 */
	public void LOAD_DATA() {
		dialog.show(activity, "加载中⋯⋯");
		new GetDataTask().execute(LOAD_DATA_FINISH);
	}

	/**
	 * Returns null when a refresh or load-more has no rows to anchor on, and for unknown codes;
	 * that null is handed straight to postData. Example: with AreaId 3 and five rows, code 12
	 * sends Type=12, SearchId=0, SearchType=3, AreaId=3, TypeId=0, PriceId=0 and the fifth row's
	 * Id.
	 */
	private List<PostParameter> GetUrl(int Type) {
		List<PostParameter> par = new ArrayList<PostParameter>();
		par.add(new PostParameter("Type", String.valueOf(Type)));
		par.add(new PostParameter("SearchId", String.valueOf(0)));
		par.add(new PostParameter("SearchType", String.valueOf(3)));
		par.add(new PostParameter("AreaId", String.valueOf(AreaId)));
		par.add(new PostParameter("TypeId", String.valueOf(TypeId)));
		par.add(new PostParameter("PriceId", String.valueOf(PriceId)));
		if (Type == LOAD_DATA_FINISH) {
			par.add(new PostParameter("Id", "0"));
		} else if (Type == REFRESH_DATA_FINISH) {
			if (mAdapter == null || mAdapter.mData == null
					|| mAdapter.mData.size() <= 0)
				return null;
			// The first row's Id anchors the refresh request; its rows are later inserted at index
			// 0.
			par.add(new PostParameter("Id", mAdapter.mData.get(0).get("Id")
					.toString()));
		} else if (Type == REFRESH_MORE_DATA) {
			if (mAdapter == null || mAdapter.mData == null
					|| mAdapter.mData.size() <= 0)
				return null;
			par.add(new PostParameter("Id", mAdapter.mData.get(
					(mAdapter.mData.size() - 1)).get("Id").toString()));
		} else {
			return null;
		}
		return par;
	}

	/**
	 * Types 1 and 2 each open SearchValDialog with their own title through ShowSearchVal.
	 */
	View.OnClickListener SearchValClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Type", 1);
			map.put("Title", "板块");
			ShowSearchVal(map);
		}
	};

	View.OnClickListener WuYeValClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Type", 2);
			map.put("Title", "物业类型");
			ShowSearchVal(map);
		}
	};

	private void ShowSearchVal(Map<String, Object> map) {
		SearchValDialog dialog = new SearchValDialog(activity,
				new SearchValDialog.OnCustomDialogListener() {
					public void back(String name) {
					}
				}, R.style.myDialogTheme, map, activity);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.searchvaldialog, null);
		dialog.setContentView(view);
		dialog.getWindow().setWindowAnimations(R.style.dialog_anim);
		dialog.show();

		// Window attributes are changed after show(): the dialog sits at the right edge, 120
		// pixels narrower than the display.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.RIGHT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		lp.width = display.getWidth() - 120; // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Opens the price list screen with title and type extras instead of a dialog.
	 */
	View.OnClickListener PriceListClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			Intent intent = new Intent(activity, PriceListActivity.class);
			intent.putExtra("Title", "热销楼盘");
			intent.putExtra("Type", 2);
			activity.startActivity(intent);
		}
	};

	private class GetHouseSearchTask extends
			AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, Object> map = null;
			try {
				// If the fetch throws, the map stays null; it is still returned after the 300 ms
				// pause.
				map = getJsonObject2.getJSONData(HttpUrl.HouseSearchUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return map;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// A failed fetch keeps the previous options instead of clearing them.
			if (result != null) {
				HouseSearch = result;
			}
			super.onPostExecute(result);
		}
	}

	private class GetDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {

		/**
		 * Stored in doInBackground because onPostExecute receives only the result and needs the
		 * code to choose its branch.
		 */
		private int loadType = 0;

		@Override
		protected Map<String, Object> doInBackground(Integer... params) {
			loadType = params[0];
			Map<String, Object> list = null;
			String url = HttpUrl.GetHouseList;
			try {
				list = getJsonObject2.postData(url, GetUrl(loadType));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return list;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			switch (loadType) {
			case REFRESH_DATA_FINISH:
				String msg = null;
				// Rows are inserted at the head and the toast shows the count; for example, 3 rows
				// give "当前更新 3 条数据！". An empty or failed result gives the no-update message.
				// onRefreshComplete runs in every case to reset the list header.
				if (result != null && result.size() > 0) {
					List<Map<String, Object>> HouseList = (List<Map<String, Object>>) result
							.get("HouseList");
					if (HouseList != null && HouseList.size() > 0) {
						mAdapter.mData.addAll(0, HouseList);
						msg = "当前更新 " + HouseList.size() + " 条数据！";
					} else {
						msg = "当前没有数据更新！";
					}
				} else {
					msg = "当前没有数据更新！";
				}
				Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP, 0, 80);
				toast.show();
				mAdapter.notifyDataSetChanged();
				lv.onRefreshComplete();
				break;
			case LOAD_DATA_FINISH:
				if (result != null && result.size() > 0) {
					// FocusMap and OpeningDynamic are taken from any non-empty result, even when
					// HouseList is missing or empty.
					mAdapter.FocusMap = (List<Map<String, Object>>) result
							.get("focusmap");
					mAdapter.OpeningDynamic = (Map<String, Object>) result
							.get("OpeningDynamic");
					List<Map<String, Object>> HouseList = (List<Map<String, Object>>) result
							.get("HouseList");
					if (HouseList != null && HouseList.size() > 0) {
						mAdapter.mData = HouseList;
						lv.setVisibility(View.VISIBLE);
						RelativeTip.setVisibility(View.GONE);
					} else {
						// Unfiltered, an empty list means there is nothing to show, so the retry
						// tip replaces the list. With a filter set, mData becomes an empty list,
						// so the list stays visible with zero rows.
						if (AreaId <= 0 && TypeId <= 0 && PriceId <= 0) {
							lv.setVisibility(View.GONE);
							RelativeTip.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							Tip.setText("没有数据,点击重试!");
							Tip.setTextColor(0xff474747);
						} else {
							mAdapter.mData = new ArrayList<Map<String, Object>>();
						}
					}
				} else {
					// A null or empty result, for example after a network exception, hides the
					// list and turns the tip into a retry prompt.
					lv.setVisibility(View.GONE);
					RelativeTip.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					Tip.setText("没有数据,点击重试!");
					Tip.setTextColor(0xff474747);
				}
				mAdapter.notifyDataSetChanged();
				lv.onRefreshComplete();
				dialog.dismissDialog();
				break;
			case REFRESH_MORE_DATA:
				if (result != null && result.size() > 0) {
					List<Map<String, Object>> HouseList = (List<Map<String, Object>>) result
							.get("HouseList");
					if (HouseList != null && HouseList.size() > 0) {
						// New rows are appended at the tail; a failed or empty result leaves the
						// data unchanged.
						mAdapter.mData.addAll(HouseList);
					}
				}
				mAdapter.notifyDataSetChanged();
				// Runs even when nothing was added so the list's load-more footer resets and can
				// trigger again.
				lv.onLoadMoreComplete();
				break;
			}
			super.onPostExecute(result);
		}
	}
}
