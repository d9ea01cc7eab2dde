/*
 * Hosts a two-page pager for login and registration, with one fragment per entry in TITLE. The
 * fragments call back into this activity: CloseAndRefresh after a successful login and ToLogin
 * after a successful registration. The handler comes from the application object in onCreate and
 * receives CHANGED before the activity closes.
 */
package cn.com.renvinix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tool.AppApplication;

import com.viewpagerindicator.TabPageIndicator;

public class LoginRegistrationActivity  extends FragmentActivity{
	private TabPageIndicator indicator;
	/**
	 * Null until onCreate takes it from the application; CloseAndRefresh depends on it.
	 */
	private settingActivity.MyHandler mHandler;
	private AppApplication mAPP;
	private static final int CHANGED = 16;
	
	/**
	 * The back control only finishes the activity, without messaging the handler.
	 */
	private View.OnClickListener LoginRegistrationClick = new View.OnClickListener() {
		public void onClick(View v) {
			LoginRegistrationActivity.this.finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginregistration);
		((TextView) findViewById(R.id.Titles)).setText("会员登陆/注册");
		LinearLayout ClickThis=(LinearLayout)findViewById(R.id.back);
		ClickThis.setOnClickListener(LoginRegistrationClick);
		((LinearLayout) findViewById(R.id.sharp)).setVisibility(View.INVISIBLE);
		
		mAPP=(AppApplication) getApplication();
		mHandler=mAPP.getHandler() ;
		
		FragmentPagerAdapter adapter = new LoginRegistrationPageIndicatorAdapter(this.getSupportFragmentManager());
        
        ViewPager pager = (ViewPager)findViewById(R.id.pagerLoginRegistration);
        pager.setAdapter(adapter);

        // Keeps both pages alive so that input typed on one survives switching to the other.
        pager.setOffscreenPageLimit(2);
        
        indicator = (TabPageIndicator)findViewById(R.id.indicatorLoginRegistration);
        indicator.setViewPager(pager);
        // Registered on the indicator because the indicator is bound to the pager; all three
        // callbacks do nothing.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		
		});
	}
	/**
	 * The message is queued before finish, so the handler's owner learns of the login while this
	 * activity closes.
	 */
	public void CloseAndRefresh(){
		mHandler.sendEmptyMessage(CHANGED);
		finish();
	}
	public void ToLogin(){
		// Index 0 is the login page, matching TITLE[0].
		indicator.setCurrentItem(0);
	}
	class LoginRegistrationPageIndicatorAdapter extends FragmentPagerAdapter {
		
		public LoginRegistrationPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// A fresh fragment is created for each page. Its "arg" title is compared literally by
			// the fragment to choose a layout, so TITLE and those checks must match exactly.
			Fragment fragment = new LoginRegistrationFragment();
			Bundle args = new Bundle();
            args.putString("arg", TITLE[position]);
            fragment.setArguments(args); 
            return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the array.
			return TITLE[position%TITLE.length];
		}
		@Override
		public int getCount() {
			return TITLE.length;
		}
	}	
	private static final String[] TITLE=new String[]{
		"会员登陆","会员注册"		
	};
}
