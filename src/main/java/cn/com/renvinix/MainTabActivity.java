/*
 * Builds the main screen from parallel arrays of fragment classes, icon glyphs and labels.
 * initView indexes them by i up to fragmentArray.length, so they must stay the same length and in
 * the same order. onCreate also starts a background version check: if the server's versionCode is
 * higher than the installed one, a dialog offers to open the download url. The back key exits only
 * when pressed twice within two seconds.
 */
package cn.com.renvinix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import app.tool.IcoTextView;
import app.tool.StreamTool;
import app.tool.getJsonObject2;
import app.tool.getVersion;

import java.util.Map;

public class MainTabActivity extends FragmentActivity {
	private FragmentTabHost mTabHost;
	private LayoutInflater layoutInflater;
	/**
	 * The array order sets each tab's index, which ChangeHost(i) uses.
	 */
	private Class<?> fragmentArray[] = { indexActivity.class, news2Activity.class,houseActivity.class, WhereBuyActivity.class,
			settingActivity.class };
	/**
	 * HTML character entities, turned into glyphs by Html.fromHtml for the icon view.
	 */
	private String IcoArray[] = {"&#xe086;", "&#xe087;","&#xe088;", "&#xe089;", "&#xe090;"};
	
	private int mImageViewArray[] = { R.drawable.tab_home_btn, R.drawable.tab_news_btn, R.drawable.tab_house_btn,R.drawable.tab_buy_btn,
			R.drawable.tab_member_btn };
	private String mTextviewArray[] = { "首页", "新闻", "售楼处", "买哪儿", "我的" };
	/**
	 * Starts at 0, so the first back press always shows the toast.
	 */
	private long mExitTime;// 退出时间
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_layout);
		initView();
		
		UpdateDataTask updateDataTask = new UpdateDataTask();
		updateDataTask.execute();
	}

	private void initView() {
		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab; tab content is placed in realtabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int count = fragmentArray.length;
		for (int i=0;i<count;i++) {
			// The label also serves as the tab tag.
			TabHost.TabSpec tabSpe = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpe, fragmentArray[i], null);
		}
		mTabHost.getTabWidget().setDividerDrawable(null);
	}

	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		IcoTextView Ico = (IcoTextView) view.findViewById(R.id.icoview);
		Ico.setText(Html.fromHtml(IcoArray[index]));
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);
		return view;
	}
	@SuppressLint("NewApi")
	public void ChangeHost(int i){
		mTabHost.setCurrentTab(i);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Presses 1.5 s apart give a difference of 1500, which is 2000 or less, so the
                // activity finishes; presses 2.5 s apart show the toast again and reset the time.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                	Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                }else{
                	finish();
                }
        }else if(keyCode == KeyEvent.KEYCODE_MENU){

        }else {
           flag = super.onKeyDown(keyCode, event);
        }
        return flag;
	   }
	private class UpdateDataTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, Object> d=null;
			try {
				// Any failure gives null, which skips the update prompt.
				d= getJsonObject2.getJSONData("http://app.homelist.example/Update/index");
			}  catch (Exception e1) {

			}
			return d;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if(result!=null){
				// versionCode must parse as an int.
				int versionCode=Integer.valueOf(StreamTool.GetStrValue(result.get("versionCode")));
				String versionName=StreamTool.GetStrValue(result.get("versionName"));
				String Title=StreamTool.GetStrValue(result.get("title"));
				String note=StreamTool.GetStrValue(result.get("note"));
				String url=StreamTool.GetStrValue(result.get("url"));
				
				if(getVersion.getversionCode(MainTabActivity.this)<versionCode){
					// For example, title "新版" with installed "1.0" and server "1.1" gives
					// "新版(1.0升级1.1)".
					CheckUpdate(Title+"("+getVersion.getversionName(MainTabActivity.this)+"升级"+versionName+")",note,url);
				}
			}
			super.onPostExecute(result);
		}
	}
	public void CheckUpdate(String Title,String Note,final String Url){

        TipBoxDialog dialog = new TipBoxDialog(this,
            new TipBoxDialog.OnCustomDialogListener() {
                        @Override
                        public void back(Boolean bool) {
                        	// true means the user confirmed; the url is opened with ACTION_VIEW.
                        	if(bool){
                        		Uri uri=Uri.parse(Url);
                        		Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                        		startActivity(intent);
                        	}
                        }
                        
        }, R.style.myDialogTheme,Title,Note);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false); 
        // Window attributes are changed after show; the width is the screen width minus 200
        // pixels, e.g. 1080 gives 880.
        Window dialogWindow = dialog.getWindow();  
	   dialogWindow.setGravity(Gravity.CENTER); 
	   
	   WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
	    WindowManager windowManager = getWindowManager();  
	       Display display = windowManager.getDefaultDisplay();  
	       lp.width = display.getWidth() - 200;
	       dialog.getWindow().setAttributes(lp);  
    }
}
