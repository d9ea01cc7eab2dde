/*
 * Full-screen dialog that lists search values in a grid. Init sets the title from the map's
 * "Title", picks the endpoint from the map's "Type" (1 or 2), wires the loading tip with its retry
 * handler, and starts GetDataTask. The task's result feeds a SearchValAdapter that shares the same
 * map. The Close button dismisses the dialog.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.tool.getJsonObject2;

import java.util.List;
import java.util.Map;

public class SearchValDialog extends Dialog {

	private Context context;
	private OnCustomDialogListener customDialogListener;
	private GridView gridview;
	private LinearLayout RelativeTip;
	private TextView Tip;
	private ProgressBar progressBar;
	private SearchValAdapter adapter;
	private Map<String, Object> map;
	private Activity activity;
	private String ReUrl="";
	
	public SearchValDialog(Context context,
			OnCustomDialogListener customDialogListener, int theme,
			Map<String, Object> _map, Activity _activity) {
		super(context, theme);
		this.customDialogListener = customDialogListener;
		this.context = context;
		map = _map;
		activity = _activity;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate so the window is stretched to fill the screen in both
		// directions.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		Init();

		Button close=(Button) findViewById(R.id.Close);
		close.setOnClickListener(CancelClick);
	}

	private void Init() {
		TextView Title = (TextView) findViewById(R.id.Title);
		// The map must hold "Title" and a numeric "Type", or Init throws while the dialog is being
		// created.
		Title.setText(map.get("Title").toString());
		
		int Type = Integer.valueOf(map.get("Type").toString());
		switch (Type) {
		case 1:
			ReUrl="http://app.estate-info.example/House/GetBanKuai";
			break;
		case 2:
			ReUrl="http://app.estate-info.example/House/GetWuYe";	
			break;
		}
		
		
		RelativeTip = (LinearLayout) findViewById(R.id.RelativeTip);
		Tip = (TextView) findViewById(R.id.Tip);
		progressBar = (ProgressBar) findViewById(R.id.head_progressBar);

		Tip.setText("加载中");
		Tip.setTextColor(0xff908E8E);
		Tip.setOnClickListener(Reload);

		gridview = (GridView) findViewById(R.id.gv);
		adapter = new SearchValAdapter(getContext(), map, activity);
		gridview.setAdapter(adapter);
		new GetDataTask().execute();

	}

	/**
	 * Retry resets the tip and progress bar and starts a new task on every tap.
	 */
	private View.OnClickListener Reload = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Tip.setText("加载中");
			Tip.setTextColor(0xff908E8E);
			progressBar.setVisibility(View.VISIBLE);
			new GetDataTask().execute();
		}
	};

	private View.OnClickListener CancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	


	private class GetDataTask extends
			AsyncTask<Void, Void, List<Map<String, Object>>> {

		@Override
		protected List<Map<String, Object>> doInBackground(Void... params) {
			List<Map<String, Object>> lst = null;
			try {
				// Any exception leaves lst null, and onPostExecute shows the retry tip.
				lst = getJsonObject2.getJSONDataList(ReUrl);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return lst;
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			// On failure mData is left as it was, and the grid is hidden.
			if (result != null) {
				adapter.mData = result;
				gridview.setVisibility(View.VISIBLE);
				RelativeTip.setVisibility(View.GONE);
			} else {
				gridview.setVisibility(View.GONE);
				RelativeTip.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				Tip.setText("没有数据,点击重试!");
				Tip.setTextColor(0xff000000);
			}
			// Runs in both branches, so the grid redraws after success and after failure.
			adapter.notifyDataSetChanged();
			
			super.onPostExecute(result);
		}
	}

	/**
	 * Callback with a single back(String) method; an instance is stored from the constructor.
	 */
	public interface OnCustomDialogListener {
		public void back(String name);
	}
}
