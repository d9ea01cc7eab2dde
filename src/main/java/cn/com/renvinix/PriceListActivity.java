/*
 * Shows a price table whose column headers, data source and row keys all depend on the "Type" int
 * extra. Init relabels the headers for types 1 and 2, wires the views, hands Type to
 * PriceListAdapter and starts GetDataTask. The task fetches on a background thread and, in
 * onPostExecute, either puts the list into the adapter's mData or shows a retry tip. Tapping the
 * tip runs a fresh task.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.tool.getJsonObject2;

import java.util.List;
import java.util.Map;

public class PriceListActivity extends Activity {

	private ListView lv;

	private LinearLayout RelativeTip;
	private TextView Tip;
	private ProgressBar progressBar;
	
	/**
	 * Used for Type 1; the response is a map holding the rows under "data".
	 */
	private String Url1= "http://app.estate-info.example/ashx2/chengjiao.ashx";
	/**
	 * Used for Type 2; the response is the row list itself.
	 */
	private String Url2= "http://app.estate-info.example/House/GetPriceList";
	
	/**
	 * Defaults to 0 when the extra is absent. For any value other than 1 or 2, the headers keep
	 * their layout text, the task fetches nothing, and the retry tip appears.
	 */
	private int Type=0;
	private PriceListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pricelist);
		Init();
	}
	
	
	private void Init(){
		Intent intent =getIntent();
    	String Title=intent.getStringExtra("Title");
    	Type=intent.getIntExtra("Type", 0);
    	
    		TextView Val2=(TextView) findViewById(R.id.Val2);
    		TextView Val3=(TextView) findViewById(R.id.Val3);
    		TextView Val4=(TextView) findViewById(R.id.Val4);
    		if(Type==1){
    			Val2.setText("签约");
    			Val3.setText("面积(m²)");
    			Val4.setText("均价(元/m²)");
    		}
    		else if(Type==2){
    			Val2.setText("套数");
    			Val3.setText("均价(元/m²)");
    			Val4.setText("总金额(万)");
    		}
    	
	
		LinearLayout Back = (LinearLayout) findViewById(R.id.Back);
		Back.setOnClickListener(BackClick);

		TextView mTitle = (TextView) findViewById(R.id.Title);
		mTitle.setText(Title);
		
		RelativeTip = (LinearLayout) findViewById(R.id.RelativeTip);
		Tip = (TextView) findViewById(R.id.Tip);
		progressBar = (ProgressBar) findViewById(R.id.head_progressBar);
		
		Tip.setText("加载中");
		Tip.setTextColor(0xff908E8E);
		// Each tap resets the tip and shows the progress bar, then starts another task; taps are
		// not guarded against a load already running.
		Tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tip.setText("加载中");
				Tip.setTextColor(0xff908E8E);
				progressBar.setVisibility(View.VISIBLE);
				new GetDataTask().execute();
			}
		});
		
		lv = (ListView) findViewById(R.id.lv);
		adapter = new PriceListAdapter(this,PriceListActivity.this,Type);
		lv.setAdapter(adapter);
		
		// Initial load, started only after the adapter is attached so onPostExecute always has a
		// list view and adapter to update.
		new GetDataTask().execute();
	}
	
	private View.OnClickListener BackClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			PriceListActivity.this.finish();
		}
	};
	
	private class GetDataTask extends AsyncTask<Void, Void, List<Map<String, Object>>> {

		@Override
		protected List<Map<String, Object>> doInBackground(Void... params) {
			// Stays null on an exception, an unknown Type or a null map, and onPostExecute treats
			// null as a failed load.
			List<Map<String, Object>> lst = null;
			try {
				if(Type==1){
					Map<String, Object> map= getJsonObject2.getJSONData(Url1);
					if(map!=null){
						// The cast is checked against List at run time, so a non-list "data" value
						// throws ClassCastException, which the catch below turns into a null
						// result.
						lst =(List<Map<String, Object>>) map.get("data");
					}
				}
				else if(Type==2){
					lst = getJsonObject2.getJSONDataList(Url2);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Every load waits an extra 300 ms after the fetch, whether it succeeded or not.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return lst;
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			// Any non-null list counts as success, so an empty list shows an empty list view
			// rather than the retry tip.
			if (result != null) {
				adapter.mData = result;
				adapter.notifyDataSetChanged();
				lv.setVisibility(View.VISIBLE);
				RelativeTip.setVisibility(View.GONE);
			} else {
				lv.setVisibility(View.GONE);
				RelativeTip.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				Tip.setText("没有数据,点击重试!");
				Tip.setTextColor(0xff474747);
			}

			super.onPostExecute(result);
		}
	}
}
