/*
 * Shows a list of Id/Name options in a themed dialog and hands the picked option back through
 * OnCustomDialogListener. The options come from the houseActivity's HouseSearch map, under the key
 * passed as _data. When no option has Id 0, a "不限" entry with Id 0 is put first. Clicking a row
 * sends that row's Id and Name to back and then dismisses the dialog.
 */
package cn.com.renvinix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义对话框
 */
public class MyCustomDialog extends Dialog {

	private OnCustomDialogListener customDialogListener; // 输入对话框接口变量
	private ListView listview;
	private MyCustomAdapter adapter;
	private Map<String, Object> list = null;
	private String data;
	private houseActivity house;

	public MyCustomDialog(Context context, OnCustomDialogListener customDialogListener, int theme,String _data
			,houseActivity _house) { 
		super(context, theme);
		this.customDialogListener = customDialogListener;
		this.house = _house;
		this.list = this.house.HouseSearch;
		this.data = _data;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog);
		listview = (ListView) this.findViewById(R.id.list); 
		adapter = new MyCustomAdapter(this.getContext()); 
		listview.setAdapter(adapter);
		// Any exception here is caught and leaves the adapter with no data. Examples are a failed
		// cast or an item whose Id is missing or not numeric. The click listener is still set
		// afterwards.
		try { 
			if(this.list != null){
				List<Map<String, Object>> d = (List<Map<String, Object>>)this.list.get(this.data);
			    if (d != null && d.size() > 0) {
			    	if(LacksZeroId(d)){
			    		 Map<String, Object> tempMap = new HashMap<String, Object>();
			    	        tempMap.put("Id", 0);
			    	        tempMap.put("Name", "不限");
			    			d.add(0, tempMap);
			    	}
					adapter.mData = d;
					adapter.notifyDataSetChanged();
				}
			}
			 
		} catch (Exception e) { 
		}
		listview.setOnItemClickListener(Listener);
	}
	// 列表中没有Id为0的项时返回true
	private boolean LacksZeroId(List<Map<String, Object>> list){
		// Null or empty input returns false. Otherwise it returns true unless some Id parses to 0.
		// For example, Ids 3 and 5 give true, while 3 and 0 give false.
		boolean result = false;
		if (list != null && list.size() > 0) { 
			for(Map<String, Object> item :list){
				if(Integer.valueOf(item.get("Id").toString())==0){
					return false;
				}
			}
			return true;
			
		} 
		return result;
	}
	AdapterView.OnItemClickListener Listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Re-reads the list under the same key and indexes it by the clicked position. Because
			// the Id 0 entry was inserted into that list, row 0 maps to it.
			if (list != null) {
				List<Map<String, Object>> d = (List<Map<String, Object>>) list.get(data);
				if (d != null && d.size() > 0) { 
					Map<String, Object> CallbackData = new HashMap<String, Object>();
					CallbackData.put("Id", d.get(position).get("Id")); 
					CallbackData.put("Name", d.get(position).get("Name")); 
					customDialogListener.back(CallbackData);
				}
			}  
			// Dismisses on every click, even when no callback was made.
			MyCustomDialog.this.dismiss();

		}
	}; 

	// 自定义一个点击事件接口
	public static interface OnCustomDialogListener {
		public void back(Map<String, Object> data);
	}
}
