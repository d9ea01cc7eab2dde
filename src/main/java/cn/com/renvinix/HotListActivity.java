/*
 * Shows three tabbed pages, one per TITLE entry, each a HotListFragment holding a web page.
 * onCreate wires a ViewPager to an adapter that builds those fragments, then binds a
 * TabPageIndicator to the pager so tabs and pages stay in step. Init hooks the back icon to close
 * the activity.
 */
package cn.com.renvinix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.tool.IcoTextView;

import com.viewpagerindicator.TabPageIndicator;

public class HotListActivity extends FragmentActivity {

	/**
	 * These titles also serve as the fragment argument; HotListFragment switches on these exact
	 * strings to pick its URL, so changing one here needs the same change there.
	 */
	private static final String[] TITLE = new String[]{"日销冠", "周销冠", "月度销冠"};

	
	@Override 
    protected void onCreate(Bundle arg0) { 
        super.onCreate(arg0); 
        setContentView(R.layout.tabpage); 

        FragmentPagerAdapter adapter = new HotListPageIndicatorAdapter(getSupportFragmentManager());

        ViewPager pager = (ViewPager)findViewById(R.id.pagers);
        pager.setAdapter(adapter);
        // A limit of 3 covers both neighbours of any of the three pages, so no page's view is torn
        // down while swiping between tabs.
        pager.setOffscreenPageLimit(3);
        
        TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicators);
        // The indicator reads its tab titles from the pager's adapter, so the adapter has to be
        // set on the pager before this call.
        indicator.setViewPager(pager);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
        
        Init();
    }
	
	
	private void Init(){
		
		IcoTextView Back=(IcoTextView)findViewById(R.id.Back);
		Back.setOnClickListener(BackClick);
	}
	
	View.OnClickListener BackClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
	
	class HotListPageIndicatorAdapter extends FragmentPagerAdapter {
         public HotListPageIndicatorAdapter(FragmentManager fm) {
                 super(fm);
         }

         @Override
        public Fragment getItem( int position) {
                 // Each call builds a new fragment carrying its tab title under "arg";
                 // FragmentPagerAdapter calls this only when no fragment for that position exists
                 // yet.
                 Fragment frg = new HotListFragment();
                 Bundle data = new Bundle();
                 data.putString("arg", TITLE[position]);
                 frg.setArguments(data);
                 
                 return frg;
         }

         @Override
        public int getCount() {
                 return TITLE.length;
        }
         
         @Override
 		public CharSequence getPageTitle( int position) {
 			return TITLE[position % TITLE.length];
        }
 }
}
