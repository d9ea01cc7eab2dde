/*
 * Lets the user type a keyword, posts a search, and shows the matching houses in a list that loads
 * more rows as it is scrolled. SearchData captures the trimmed keyword and starts a first-page
 * GetDataTask behind a progress dialog. Later load-more tasks reuse that captured keyword together
 * with the last row's Id. The keyWord helper classes attach a suggestion list under the input box,
 * and SearchData hides it. The task code doubles as the server's Type parameter and as the branch
 * key in onPostExecute.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.bean.PostParameter;
import app.tool.HttpUrl;
import app.tool.IcoTextView;
import app.tool.PDialog;
import app.tool.getJsonObject2;

import cn.com.renvinix.housesearch.keyWord;
import cn.com.renvinix.housesearch.keyWordAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HouseSearchActivity extends Activity{
	private HouseSearchAdapter mAdapter;
	private RefreshListView lv;
	private final static int LOAD_DATA_FINISH = 10;
	private final static int REFRESH_MORE_DATA = 12;
	private TextView Tip;
	private LinearLayout RelativeTip;
	/**
	 * Handed to PDialog in Init while it is still null.
	 */
	private ProssDialog ProDialog = null;
	private PDialog dialog = null;	
	/**
	 * Set only by SearchData; load-more requests send this value even if the text box has been
	 * edited since.
	 */
	private String KWord="";
	public EditText KeyWord;
	private Button Search;
	
	private String SearchUrl = HttpUrl.HouseSearch;
	public LinearLayout mkeyWord_Layout;
	public ListView mkeyWord_List;
	public keyWordAdapter keyWord_Adapter;
	private IcoTextView clearData;
	public Boolean searched = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housesearch);
		Init();
	}

	private View.OnClickListener BackClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	private View.OnClickListener SearchClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			SearchData();
		}
	};
	
	private void Init() {
		dialog = new PDialog(ProDialog);
		
		LinearLayout Back = (LinearLayout) findViewById(R.id.Back);
		Back.setOnClickListener(BackClick);

		KeyWord = (EditText) findViewById(R.id.KeyWord);
		// keyWord attaches its listener to the input box here; an item-click listener for the
		// suggestion list is attached below.
		new keyWord().keyWordListener(HouseSearchActivity.this, KeyWord);			
		mkeyWord_Layout = (LinearLayout) findViewById(R.id.keyWord_Layout);
		mkeyWord_List = (ListView) findViewById(R.id.keyWord_List);
		keyWord_Adapter = new keyWordAdapter(HouseSearchActivity.this);
		mkeyWord_List.setAdapter(keyWord_Adapter);	
		new keyWord().listViewItemClickListener(HouseSearchActivity.this,mkeyWord_List,KeyWord);		
		clearData = (IcoTextView) findViewById(R.id.clearData);
		// Button_Listener acts only on the clearData id, and it empties the keyword box.
		clearData.setOnClickListener(new Button_Listener(HouseSearchActivity.this));
		// Shows the soft keyboard for KeyWord 600 ms after Init. The task runs on the Timer's own
		// thread, which ends after it.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) KeyWord
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(KeyWord, 0);
				timer.cancel();
			}
		}, 600);		
		
		Search = (Button) findViewById(R.id.Search);
		Search.setOnClickListener(SearchClick);
		
		// The adapter starts empty; no request is made until SearchData runs.
		mAdapter = new HouseSearchAdapter(this, this);

		RelativeTip = (LinearLayout) findViewById(R.id.RelativeTip);
		Tip = (TextView) findViewById(R.id.Tip);
		
		lv = (RefreshListView) findViewById(R.id.listview);
		
		// Refresh is disabled and only a load-more listener is registered, so paging comes from
		// scrolling after a search.
		lv.setCanRefresh(false);		
		lv.setCanLoadMore(true);		
		lv.setAutoLoadMore(true);
		lv.setMoveToFirstItemAfterRefresh(true);		
		lv.setAdapter(mAdapter);		
		/*
		 * 设置监听事件
		 */		
		lv.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e("TAG", "onLoad");
				new GetDataTask().execute(REFRESH_MORE_DATA);
			}
		});
	}	
	
	class Button_Listener implements View.OnClickListener {
		private Activity activity; 
		
		public Button_Listener(Activity activity) { 
			this.activity = activity;
		} 		
	    public void onClick(View v) {
	          switch (v.getId()) { 
	          case R.id.clearData: 
	        	  KeyWord.setText("");
	        	  break; 
	          default: 
	       } 
	    } 	
	}
	
    /**
     * The keyword is read before the task starts because GetUrl reads KWord on the background
     * thread. Trimming turns "  Park  " into "Park".
     */
    public void SearchData(){
    	mkeyWord_Layout.setVisibility(View.GONE);
		KWord = KeyWord.getText().toString().trim();		
		dialog.show(HouseSearchActivity.this, "加载中⋯⋯");
    	new GetDataTask().execute(LOAD_DATA_FINISH);	
    }
	
	/**
	 * Only the keyword, the code and the paging Id change between calls; SearchType is always 4
	 * and the other ids are 0. Returns null for an unknown code, or for a more-rows request while
	 * mData is empty. Example: after a search shows Ids [90, 75, 61], load-more sends Id 61.
	 */
	private List<PostParameter> GetUrl(int Type) {
		List<PostParameter> par = new ArrayList<PostParameter>();

		par.add(new PostParameter("Type", String.valueOf(Type)));
		par.add(new PostParameter("SearchId", String.valueOf(0)));
		par.add(new PostParameter("SearchType", String.valueOf(4)));
		par.add(new PostParameter("AreaId", String.valueOf(0)));
		par.add(new PostParameter("TypeId", String.valueOf(0)));
		par.add(new PostParameter("PriceId", String.valueOf(0)));
		par.add(new PostParameter("KeyWord", KWord));
		
		if (Type == LOAD_DATA_FINISH) {
			par.add(new PostParameter("Id", "0"));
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
		private int loadType = 0;
		@Override
		protected Map<String, Object> doInBackground(Integer... params) {
			loadType = params[0];
			Map<String, Object> list = null;

			try {
				// Exceptions are logged and leave list null; for a first page this shows the
				// query-failed tip.
				list = getJsonObject2.postData(SearchUrl, GetUrl(loadType));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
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
				// A null or empty map gives the query-failed tip, and an empty "HouseList" gives
				// the change-keyword tip.
				if (result != null && result.size() > 0) {
					List<Map<String, Object>> HouseList = (List<Map<String, Object>>) result
							.get("HouseList");
					if (HouseList != null && HouseList.size() > 0) {
						// Replaces mData with the returned list itself, so later load-more rows
						// are appended to that list.
						mAdapter.mData = HouseList;
						lv.setVisibility(View.VISIBLE);
						RelativeTip.setVisibility(View.GONE);
					} else {
						lv.setVisibility(View.GONE);
						RelativeTip.setVisibility(View.VISIBLE);
						Tip.setText("没有数据，请更换关键字!");
						Tip.setTextColor(0xff908e8e);
					}
				} else {
					lv.setVisibility(View.GONE);
					RelativeTip.setVisibility(View.VISIBLE);
					Tip.setText("查询失败，请重试!");
					Tip.setTextColor(0xff908e8e);
				}
				
				mAdapter.notifyDataSetChanged();
				lv.onRefreshComplete();
				// The dialog shown by SearchData is dismissed in every outcome of this branch;
				// load-more never shows it.
				dialog.dismissDialog();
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
