/*
 * Loads one category of questions into a pull-to-refresh list. The "arg" title chooses ClassId,
 * which sets both the request category and the adapter's header options. Each kind of load runs a
 * GetDataTask whose type constant travels with the task, picks the request address in GetUrl and
 * decides in onPostExecute whether the result replaces, is prepended to or is appended to the
 * adapter's list. An empty first load hides the list and turns the tip into a retry button.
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

public class WhereBuyFragment extends Fragment {

	/**
	 * Each of these three codes serves both as the task parameter and as the type argument passed
	 * to HttpUrl.GetProblemList.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int REFRESH_MORE_DATA = 12;

	private FragmentActivity activity;
	private RefreshListView lv;
	private WhereBuyAdapter mAdapter;
	private LinearLayout RelativeTip;
	private TextView Tip;
	private ProgressBar progressBar;
	private int ClassId=0;
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,Bundle savedInstanceState) {

		Bundle args = getArguments();
		// The creator must have set arguments, because without them this line throws.
		String item = args.getString("arg");
		activity=getActivity();
		// The two named titles map to classes 2 and 3, and any other title, null included, falls
		// to 4, the class for which the adapter shows the mortgage calculator.
		if("在线咨询".equals(item))
		{
			ClassId=2;
		}
		else if("开发商问答".equals(item))
		{
			ClassId=3;
		}
		else
		{
			ClassId=4;
		}
		 rootView = inflater.inflate(R.layout.wherebuyindex,
				container, false);
		lv=(RefreshListView)rootView.findViewById(R.id.listview);
		mAdapter=new WhereBuyAdapter(rootView.getContext(), activity,ClassId);
		RelativeTip=(LinearLayout)rootView.findViewById(R.id.RelativeTip);
		Tip=(TextView)rootView.findViewById(R.id.Tip);
		progressBar=(ProgressBar)rootView.findViewById(R.id.head_progressBar);
		Tip.setText("加载中");
		Tip.setTextColor(0xFF908E8E);
		progressBar.setVisibility(View.VISIBLE);
		Tip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Tip.setText("加载中");
				Tip.setTextColor(0xFF908E8E);
				progressBar.setVisibility(View.VISIBLE);
				// A retry repeats the initial load, which replaces the whole list on success.
				new GetDataTask().execute(LOAD_DATA_FINISH);
			}
		});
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
		new GetDataTask().execute(LOAD_DATA_FINISH);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// refresh asks from the first item's Id, load-more from the last item's Id
	private String GetUrl(int Type) {
		// The initial load uses 0 as its anchor. With Ids 57, 56, 55 in the list, refresh asks
		// from 57 and load-more asks from 55, and with an empty list both return an empty address.
		return Type == LOAD_DATA_FINISH ? HttpUrl.GetProblemList(0, ClassId,
				Type) : Type == REFRESH_DATA_FINISH ? (mAdapter == null
				|| mAdapter.mData == null || mAdapter.mData.size() <= 0 ? ""
				: HttpUrl.GetProblemList(
						Integer.parseInt(mAdapter.mData.get(0).get("Id")
								.toString()), ClassId, Type))
				: Type == REFRESH_MORE_DATA ? (mAdapter == null
						|| mAdapter.mData == null || mAdapter.mData.size() <= 0 ? ""
						: HttpUrl.GetProblemList(Integer
								.parseInt(mAdapter.mData
										.get(mAdapter.mData.size() - 1)
										.get("Id").toString()), ClassId,
								Type)) : "";
	}

	private class GetDataTask extends
			AsyncTask<Integer, Integer, List<Map<String, Object>>> {
		private int loadType = 0;

		@Override
		protected List<Map<String, Object>> doInBackground(Integer... params) {
			// The type is stored here because onPostExecute, which runs on the UI thread after
			// this returns, needs the same type to route the result.
			loadType = params[0];
			String url = GetUrl(loadType);
			List<Map<String, Object>> list = null;
			try {
				// A failed fetch leaves list null, which every branch below treats the same as an
				// empty result.
				list = getJsonObject2.getJSONDataList(url);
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
		protected void onPostExecute(List<Map<String, Object>> result) {
			switch (loadType) {
			case LOAD_DATA_FINISH:
				if (result != null && result.size() > 0) {
					// Replaces the list object itself, so the adapter's earlier list is dropped.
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
				mAdapter.notifyDataSetChanged();
				lv.onRefreshComplete();
				break;
			case REFRESH_DATA_FINISH:
				String msg = "当前没有数据更新！";
				if (result != null && result.size() > 0) {
					// New rows are inserted at the top, and with 3 rows returned the toast reports
					// 3 updates.
					mAdapter.mData.addAll(0, result);
					msg = "当前更新 " + result.size() + " 条数据！";
				}
				Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP, 0, 80);
				toast.show();
				mAdapter.notifyDataSetChanged();
				lv.onRefreshComplete();
				break;
			case REFRESH_MORE_DATA:
				if (result != null && result.size() > 0)
					mAdapter.mData.addAll(result);

				mAdapter.notifyDataSetChanged();
				lv.onLoadMoreComplete();
				break;
			default:
				break;
			}
			super.onPostExecute(result);
		}
	}

}
