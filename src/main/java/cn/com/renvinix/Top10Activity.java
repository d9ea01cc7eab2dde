/*
 * Shows a ranking screen with two parts that load separately: a horizontal strip of developers,
 * where each item opens a detail page, and a paged news list that can be refreshed by pulling or
 * extended by scrolling. GetDataTask fills the strip once, in onCreate. Top10NewsDataTask is run
 * with one of the three load constants. GetUrl builds a request from that constant and from the
 * first or last row in the adapter. onPostExecute then replaces, prepends to or appends to the
 * adapter's mData, depending on the same constant.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.tool.HttpUrl;
import app.tool.Options;
import app.tool.StreamTool;
import app.tool.getJsonObject2;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * TOP榜
 */
public class Top10Activity extends Activity {

	/**
	 * List that supports both pull-to-refresh and automatic load-more, and reports each through
	 * the listeners registered in Init.
	 */
	private RefreshListView lv;

	/**
	 * Its mData list is the single store of news rows: GetUrl reads ids from it and
	 * Top10NewsDataTask replaces or extends it.
	 */
	private OpeningAdapter mAdapter;

	DisplayImageOptions options;
	private LayoutInflater mInflater;

	private LinearLayout mGallery;

	private LinearLayout RelativeTip;
	private TextView Tip;
	private ProgressBar progressBar;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * These three values are both the task's mode selector and the Type argument sent to
	 * HttpUrl.GetNewsList.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int REFRESH_MORE_DATA = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top10);
		Init();
		// The developer strip and the news list are requested by two independent tasks, so either
		// can finish first.
		new GetDataTask().execute();
		new Top10NewsDataTask().execute(LOAD_DATA_FINISH);
	}

	private void Init() {
		options = Options.getListOptions();

		LinearLayout Back = (LinearLayout) findViewById(R.id.Back);
		Back.setOnClickListener(BackClick);

		TextView Title = (TextView) findViewById(R.id.Title);
		Title.setText("房企Top10");

		mInflater = LayoutInflater.from(this);
		mAdapter = new OpeningAdapter(this, this, HttpUrl.OpeningType0);

		RelativeTip = (LinearLayout) findViewById(R.id.RelativeTip);
		Tip = (TextView) findViewById(R.id.Tip);
		progressBar = (ProgressBar) findViewById(R.id.head_progressBar);
		Tip.setText("加载中");
		Tip.setTextColor(0xff908E8E);
		Tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tip.setText("加载中");
				Tip.setTextColor(0xff908E8E);
				progressBar.setVisibility(View.VISIBLE);
				// Retry repeats a full first load, whose result replaces the list rather than
				// adding to it.
				new Top10NewsDataTask().execute(LOAD_DATA_FINISH);
			}
		});

		lv = (RefreshListView) findViewById(R.id.listview);
		lv.setCanRefresh(true);
		lv.setCanLoadMore(true);
		lv.setAutoLoadMore(true);
		// After a refresh the list scrolls back to its first row, where new items are inserted.
		lv.setMoveToFirstItemAfterRefresh(true);
		lv.setAdapter(mAdapter);
		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// 这里可以后台刷新
				Log.e("TAG", "onRefresh");
				// Pull-to-refresh asks only for items newer than the current first row.
				new Top10NewsDataTask().execute(REFRESH_DATA_FINISH);
			}
		});
		lv.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 这里可以后台获取加载更多数据
				Log.e("TAG", "onLoad");
				// Load-more asks only for items older than the current last row.
				new Top10NewsDataTask().execute(REFRESH_MORE_DATA);
			}
		});
	}

	/**
	 * 回退按钮
	 */
	private View.OnClickListener BackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 构造新闻列表地址
	 */
	private String GetUrl(int Type) {
		// Stays empty for refresh and load-more when the adapter has no rows yet, because there is
		// no id to start from.
		String StrURL = "";
		// The same fixed class id is sent for all three load types.
		int ClassId = 148;
		if (Type == LOAD_DATA_FINISH) {
			StrURL = HttpUrl.GetNewsList(0, Type, ClassId);
		} else if (Type == REFRESH_DATA_FINISH) {
			// Refresh anchors on the first row's NewsInfoId. For example, with rows whose ids run
			// 50 down to 41, refresh sends 50 and load-more sends 41.
			if (mAdapter != null && mAdapter.mData != null && mAdapter.mData.size() > 0) {
				int NewsInfoId = Integer.parseInt(mAdapter.mData.get(0).get("NewsInfoId").toString());
				StrURL = HttpUrl.GetNewsList(NewsInfoId, Type, ClassId);
			}
		} else if (Type == REFRESH_MORE_DATA) {
			if (mAdapter != null && mAdapter.mData != null && mAdapter.mData.size() > 0) {
				int NewsInfoId = Integer.parseInt(mAdapter.mData.get(mAdapter.mData.size() - 1).get("NewsInfoId")
						.toString());
				StrURL = HttpUrl.GetNewsList(NewsInfoId, Type, ClassId);
			}
		}
		return StrURL;
	}

	// 获取开发商列表
	private class GetDataTask extends AsyncTask<Void, Void, List<Map<String, Object>>> {
		@Override
		protected List<Map<String, Object>> doInBackground(Void... params) {
			String url = "http://app.housing-portal.example/Top10/GetDeveloper";
			List<Map<String, Object>> list = null;
			try {
				list = getJsonObject2.getJSONDataList(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Every fetch waits 300 ms before returning, whether or not the request succeeded;
				// the interrupt is ignored.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return list;
		}

		@Override
		protected void onPostExecute(final List<Map<String, Object>> result) {
			// A null result, meaning the request failed or the parse threw, leaves the strip empty
			// with no message.
			if (result != null) {
				mGallery = (LinearLayout) findViewById(R.id.id_gallery);

				for (Map<String, Object> map : result) {
					View view = mInflater.inflate(R.layout.activity_index_gallery_item, mGallery, false);
					ImageView img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
					String Image = StreamTool.GetStrValue(map.get("LogoImage"));
					if (!Image.equals("")) {
						String url = "http://www.housing-portal.example" + Image;
						// If the logo is already in the loader's disc cache, it is decoded
						// synchronously from that file; otherwise the loader fetches and shows it
						// asynchronously.
						if (imageLoader.getDiscCache().get(url).exists()) {
							Bitmap Bmp = BitmapFactory.decodeFile(imageLoader.getDiscCache().get(url).getPath());
							// A cached file that cannot be decoded falls back to the default
							// background image.
							if (Bmp == null) {
								img.setImageResource(R.drawable.defaultbg);
							} else {
								img.setImageBitmap(Bmp);
							}
						} else {
							imageLoader.displayImage(url, img, options);
						}
					} else {
						img.setImageResource(R.drawable.defaultbg);
					}
					TextView txt = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
					txt.setText(StreamTool.GetStrValue(map.get("Name")).replace("&nbsp;", ""));
					mGallery.addView(view);

					// The name and id are copied into final locals so that each item's click
					// listener keeps its own developer.
					final String DevName = StreamTool.GetStrValue(map.get("Name")).replace("&nbsp;", "");
					final String DevId = StreamTool.GetStrValue(map.get("Id"));
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Top10Activity.this, TabActivity.class);
							intent.putExtra("id", 0);
							intent.putExtra("title", DevName);
							// The detail page address is built from the developer's Id, and the
							// page is opened in TabActivity.
							intent.putExtra("url",
									"http://www.housing-portal.example/zztop10/index/" + DevId + "?mobile=android");
							intent.putExtra("remark", "");
							intent.putExtra("imgurl", "");
							intent.putExtra("type", StreamTool.NewsType0);
							startActivity(intent);
						}
					});
				}
			}
			super.onPostExecute(result);
		}
	}

	// 查询新闻列表
	private class Top10NewsDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {

		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
		 * onPostExecute sees the mode this task was started with.
		 */
		private int loadType = 0;

		@Override
		protected Map<String, Object> doInBackground(Integer... params) {
			loadType = params[0];
			String url = GetUrl(loadType);
			Map<String, Object> list = null;
			try {
				list = getJsonObject2.getJSONData(url);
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
		protected void onPostExecute(Map<String, Object> result) {
			switch (loadType) {
			case LOAD_DATA_FINISH:
				if (result != null && result.size() > 0) {
					// The server's rows are expected under the key news, as a list of maps.
					List<Map<String, Object>> newslist = (List<Map<String, Object>>) result.get("news");
					if (newslist != null && newslist.size() > 0) {
						// A first load replaces the list, so a retry tapped while a load is
						// still running does not show the items twice.
						mAdapter.mData = newslist;
						lv.setVisibility(View.VISIBLE);
						RelativeTip.setVisibility(View.GONE);
					} else {
						// An empty news list is handled like a failed request: the list is hidden
						// and the tip becomes a tap-to-retry message.
						lv.setVisibility(View.GONE);
						RelativeTip.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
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
				// Notifying the adapter and ending the refresh header runs on every first-load
				// outcome, including failure.
				mAdapter.notifyDataSetChanged();
				lv.onRefreshComplete();
				break;
			case REFRESH_DATA_FINISH:
				String msg = "";
				if (result != null && result.size() > 0) {
					List<Map<String, Object>> newslist = (List<Map<String, Object>>) result.get("news");
					if (newslist != null && newslist.size() > 0) {
						// New items are inserted at index 0 so that the newest stay at the top,
						// ahead of the existing rows.
						mAdapter.mData.addAll(0, newslist);
						msg = "当前更新 " + newslist.size() + " 条数据！";
					} else {
						msg = "当前没有数据更新！";
					}
				} else {
					msg = "当前没有数据更新！";
				}
				Toast toast = Toast.makeText(Top10Activity.this, msg, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP, 0, 80);
				toast.show();

				mAdapter.notifyDataSetChanged();
				lv.onRefreshComplete();
				break;
			case REFRESH_MORE_DATA:
				if (result != null && result.size() > 0) {
					List<Map<String, Object>> newslist = (List<Map<String, Object>>) result.get("news");
					if (newslist != null && newslist.size() > 0) {
						// Older items go at the end; an empty or failed response changes nothing
						// but still ends the load-more footer.
						mAdapter.mData.addAll(newslist);
					}
				}
				mAdapter.notifyDataSetChanged();
				lv.onLoadMoreComplete();
				break;
			}

			super.onPostExecute(result);
		}
	}

}
