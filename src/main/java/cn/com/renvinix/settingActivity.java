/*
 * Shows the account and settings page: a login prompt or a welcome line depending on the stored
 * user, shortcuts to three collection lists, an about page, the app version and a logout button.
 * User state comes from UserInfo; ShowLogin re-reads it and toggles the two layouts, and it runs
 * on creation, after a confirmed logout and whenever MyHandler gets a CHANGED message. Before
 * opening the login screen the fragment registers its handler with the application object, which
 * is the route by which another screen can post CHANGED back to refresh this page.
 */
package cn.com.renvinix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.bean.UserModel;
import app.tool.AppApplication;
import app.tool.ClickTool;
import app.tool.IcoTextView;
import app.tool.StreamTool;
import app.tool.UserInfo;
import app.tool.getVersion;

public class settingActivity extends Fragment {
	/**
	 * Message code MyHandler reacts to; any other code is ignored.
	 */
	private static final int CHANGED = 0x10;
	private MyHandler handler;
	private FragmentActivity activity;
	View rootView;
	private AppApplication mAPP;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.setting, null);
		Button login = (Button) rootView.findViewById(R.id.login);
		// Alpha 120 out of 255 draws the button background partly transparent.
		login.getBackground().setAlpha(120);
		login.setOnClickListener(LoginClick);
		// activity must be set before ShowLogin runs below, since ShowLogin reads the stored user
		// through it.
		activity = getActivity();
		mAPP = (AppApplication) activity.getApplication();
		handler = new MyHandler();
		// These views must be found before ShowLogin, which switches their visibility and sets the
		// welcome text.
		linlogin = (LinearLayout) rootView.findViewById(R.id.linlogin);
		linloginuser = (LinearLayout)  rootView.findViewById(R.id.linloginuser);
		MyHead = (IcoTextView) rootView.findViewById(R.id.MyHead);
		showuser = (Button) rootView.findViewById(R.id.showuser);
		MyHead.setOnClickListener(ShowUserInfo);
		showuser.setOnClickListener(ShowUserInfo);
		ShowLogin();
		LinearLayout HouseCollection = (LinearLayout) rootView.findViewById(R.id.HouseCollection);
		// The three collection rows and the logout button each get a Button_Listener, which tells
		// them apart by view id.
		HouseCollection.setOnClickListener(new Button_Listener(activity));
		LinearLayout BuyCollection = (LinearLayout) rootView.findViewById(R.id.BuyCollection);
		BuyCollection.setOnClickListener(new Button_Listener(activity));
		LinearLayout NewsCollection = (LinearLayout) rootView.findViewById(R.id.NewsCollection);
		NewsCollection.setOnClickListener(new Button_Listener(activity));
		LinearLayout AboutMe = (LinearLayout) rootView.findViewById(R.id.AboutMe);
		ClickTool.Click(AboutMe, activity, 0, "关于安家网", "http://app.estate-portal.example/aboutme.html", "", "", StreamTool.NewsType0);
		TextView TV = (TextView) rootView.findViewById(R.id.Version);
		TV.setText("版本 " + getVersion.getversionName(activity));
		Button exitlogin = (Button) rootView.findViewById(R.id.exitlogin);
		exitlogin.setOnClickListener(new Button_Listener(activity));
		return rootView;
	}
	private LinearLayout linlogin,linloginuser;
	private IcoTextView MyHead;
	private Button showuser;
	class Button_Listener implements View.OnClickListener{  
        private FragmentActivity activity;
		public Button_Listener(FragmentActivity activity) {
			super();
			this.activity = activity;
		}
		public void onClick(View v) {
        	// Each collection row opens the same CollectionActivity with its own title and a Type
        	// of house, buy or news.
        	switch(v.getId()){
        	case R.id.HouseCollection:
        		Intent Houseintent = new Intent(activity, CollectionActivity.class);
        		Houseintent.putExtra("Title", "楼盘收藏");
        		Houseintent.putExtra("Type", "house");
        		activity.startActivity(Houseintent);
        		break;
        	case R.id.BuyCollection:
        		Intent Buyintent = new Intent(activity, CollectionActivity.class);
        		Buyintent.putExtra("Title", "买哪儿收藏");
        		Buyintent.putExtra("Type", "buy");
        		activity.startActivity(Buyintent);
        		break;
        	case R.id.NewsCollection:
        		Intent Newsintent = new Intent(activity, CollectionActivity.class);
        		Newsintent.putExtra("Title", "新闻收藏");
        		Newsintent.putExtra("Type", "news");
        		activity.startActivity(Newsintent);
        		break;
        	case R.id.exitlogin:
        		UserModel model = UserInfo.Get(activity);
        		// An empty token counts as already logged out.
        		if(model.getToken().equals("")){
        			Toast.makeText(settingActivity.this.rootView.getContext(), "您已退出登陆！", Toast.LENGTH_SHORT).show();
        		}else{
        			ExitUser();
        		}
        		break;
			default:
				break;
        	}
		}
	}
	
	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	private void ShowLogin(){
		UserModel model = UserInfo.Get(activity);
		// A null or empty user name shows the login prompt; any other name hides it and shows the
		// welcome line built from that name.
		if(model.getUserName() == null || model.getUserName().isEmpty()){
			linlogin.setVisibility(View.VISIBLE);
			linloginuser.setVisibility(View.GONE);
		}else{
			linlogin.setVisibility(View.GONE);
			linloginuser.setVisibility(View.VISIBLE);
			showuser.setText("欢迎 " + model.getUserName() + " 来到安家网");
		}
	}
	View.OnClickListener LoginClick = new View.OnClickListener(){
        public void onClick(View arg0) {
        	// Registered before the login screen opens so a CHANGED message sent through the
        	// application's handler reaches this fragment and refreshes the login area.
        	mAPP.setHandler(handler);
    		Intent intent = new Intent(rootView.getContext(), LoginRegistrationActivity.class);
    		activity.startActivity(intent);
    	} 
    };   
    
    View.OnClickListener ShowUserInfo = new View.OnClickListener(){
        public void onClick(View arg0) {
        	Intent intent = new Intent(rootView.getContext(), AccountManagementActivity.class);
    		activity.startActivity(intent);
    	} 
    };   
    
    public void ExitUser(){
    	// The callback acts only on true: it blanks both user name and token, saves the model,
    	// then calls ShowLogin, which now finds an empty name and shows the login prompt.
    	TipBoxDialog dialog = new TipBoxDialog(activity,
				new TipBoxDialog.OnCustomDialogListener() {
					public void back(Boolean bool) {
						if (bool) {
							UserModel model = UserInfo.Get(activity);
							model.setUserName("");
							model.setToken("");
							UserInfo.Set(activity, model);
							ShowLogin();
						}
					}
				}, R.style.myDialogTheme, "退出", "您将要退出到登陆界面，\n是否确认退出？");
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		// The dialog is centred and made 200 pixels narrower than the display; on a screen 1080
		// pixels wide it is 880 wide.
		lp.width = display.getWidth() - 200;
		dialog.getWindow().setAttributes(lp);
    }
    
	@SuppressLint("HandlerLeak") 
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler is created in onCreateView on the main thread, so ShowLogin runs there
			// when CHANGED arrives.
			if (msg.what == CHANGED) {
				ShowLogin();
			}
		}
	}
}
