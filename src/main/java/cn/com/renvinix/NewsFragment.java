/*
 * Shows one news category in a pull-to-refresh RefreshListView and loads its pages through
 * GetDataTask. The category name in the "arg" argument picks a class id from HttpUrl. GetUrl turns
 * a load type plus an anchor NewsInfoId, taken from the adapter's current list, into a request
 * URL. Each task fetches JSON in the background. Its onPostExecute then replaces, prepends to or
 * appends to mAdapter.mData, depending on the load type, and ends the list's refresh or load-more
 * state. When the first load returns nothing, a tap-to-retry tip replaces the list.
 */
package cn.com.renvinix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.tool.HttpUrl;
import app.tool.getJsonObject2;

import java.util.List;
import java.util.Map;

public class NewsFragment extends Fragment {

	private newsAdapter mAdapter;
	private View rootView;// 缓存Fragment view
	private RefreshListView lv;

	/**
	 * Stays 0 when "arg" matches none of the three names.
	 */
	private int ClassId = 0;

	private LinearLayout RelativeTip;
	private TextView Tip;
	private ProgressBar progressBar;

	/**
	 * These load types serve as the task parameter and are also passed as the type argument of the
	 * news URL.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int REFRESH_MORE_DATA = 12;
	private FragmentActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must carry an "arg" string, since a switch on a null String throws.
		String item = getArguments().getString("arg");// 获取分类名称
		activity = getActivity();
		switch (item) {
		case "原创":
			ClassId = HttpUrl.News_Class2;
			break;
		case "新闻":
			ClassId = HttpUrl.News_Class1;
			break;
		case "通讯":
			ClassId = HttpUrl.News_Class3;
			break;
		default:
			break;
		}
		rootView = inflater.inflate(R.layout.newsindex, container, false);
		mAdapter = new newsAdapter(rootView.getContext(), activity);

		RelativeTip = (LinearLayout) rootView.findViewById(R.id.RelativeTip);
		Tip = (TextView) rootView.findViewById(R.id.Tip);
		progressBar = (ProgressBar) rootView.findViewById(R.id.head_progressBar);
		Tip.setText("加载中");
		Tip.setTextColor(0xff908e8e);
		Tip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Tip.setText("加载中");
				Tip.setTextColor(0xff908e8e);
				progressBar.setVisibility(View.VISIBLE);
				// A retry repeats the initial full load.
				new GetDataTask().execute(LOAD_DATA_FINISH);
			}
		});

		lv = (RefreshListView) rootView.findViewById(R.id.listview);

		lv.setCanRefresh(true);
		lv.setCanLoadMore(true);
		lv.setAutoLoadMore(true);
		lv.setMoveToFirstItemAfterRefresh(true);
		lv.setAdapter(mAdapter);
		// Pulling down starts a refresh task, and reaching the bottom starts a load-more task.
		// Each event gets its own task.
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

		new GetDataTask().execute(LOAD_DATA_FINISH);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 首先调用父类的onActivityCreated()
		super.onActivityCreated(savedInstanceState);
	}

	private String GetUrl(int Type) {
		// Stays empty for an unknown type, or for a refresh or load-more while the adapter has no
		// items.
		String result = "";
		if (Type == LOAD_DATA_FINISH) {
			// The first load passes 0 as the anchor id.
			result = HttpUrl.GetNewsList(0, Type, this.ClassId);
		} else if (Type == REFRESH_DATA_FINISH) {
			if (mAdapter != null && mAdapter.mData != null && mAdapter.mData.size() > 0) {
				// A refresh anchors on the first item's NewsInfoId, and a load-more on the last
				// item's. For example, with items 50 down to 41, a refresh sends 50 and a
				// load-more sends 41.
				result = HttpUrl.GetNewsList(Integer.parseInt(mAdapter.mData.get(0).get("NewsInfoId").toString()),
						Type, this.ClassId);
			}
		}
		if (Type == REFRESH_MORE_DATA) {
			if (mAdapter != null && mAdapter.mData != null && mAdapter.mData.size() > 0) {
				result = HttpUrl.GetNewsList(
						Integer.parseInt(mAdapter.mData.get(mAdapter.mData.size() - 1).get("NewsInfoId").toString()),
						Type, this.ClassId);
			}
		}
		return result;
	}

	/**
	 * 异步刷新
	 * 
	 */
	private class GetDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {
		private int loadType = 0;

		@Override
		protected Map<String, Object> doInBackground(Integer... params) {
			// The type is stored on the task so that onPostExecute knows which branch to take.
			// onPostExecute runs on the UI thread after this method.
			loadType = params[0];
			Map<String, Object> list = null;
			String url = GetUrl(loadType);
			// 获取JSON数据
			try {
				list = getJsonObject2.getJSONData(url);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// 短暂暂停线程
			try {
				// Adds a fixed 300 ms pause to every request, whether or not the fetch succeeded.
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
						// A full load replaces the whole list rather than merging into it.
						mAdapter.mData = newslist;
						lv.setVisibility(View.VISIBLE);
						RelativeTip.setVisibility(View.GONE);
					} else {
						lv.setVisibility(View.GONE);
						RelativeTip.setVisibility(View.VISIBLE);
						// The progress bar is hidden only on the empty paths. The retry click
						// shows it again.
						progressBar.setVisibility(View.GONE);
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
				// Ends the refresh state after every full load, whether or not data was found.
				lv.onRefreshComplete();

			}
				break;
			case REFRESH_DATA_FINISH: {
				String msg = "";
				if (result != null && result.size() > 0) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> newslist = (List<Map<String, Object>>) result.get("news");
					if (newslist != null && newslist.size() > 0) {
						// New items go to the front of the list set by an earlier full load.
						mAdapter.mData.addAll(0, newslist);
						msg = "当前更新 " + newslist.size() + " 条数据！";
					} else {
						msg = "当前没有数据更新！";
					}
				} else {
					msg = "当前没有数据更新！";
				}
				Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
				// The toast is pinned to the top with an 80-pixel vertical offset and reports how
				// many items arrived.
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
						// Older items are appended. An empty or failed result only ends the
						// load-more state.
						mAdapter.mData.addAll(newslist);
					}
				}
				mAdapter.notifyDataSetChanged();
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
