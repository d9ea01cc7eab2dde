/*
 * Provides a fragment with three swipeable tabs, connecting a ViewPager to a TabPageIndicator.
 * Each page is a WhereBuyFragment whose only argument is its tab title, under the key arg. TITLE
 * fixes the page count, the order of the pages and their labels.
 */
package cn.com.renvinix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;

/**
 * 购房
 */
public class WhereBuyActivity extends Fragment {

	private View rootView;
	private FragmentActivity activity;

	// 0在线咨询 1开发商问答 2购房工具箱
	private static final String[] TITLE = { "在线咨询", "开发商问答", "购房工具箱" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wherebuy, null);
		activity = getActivity();
		// 获取每个Item标题对应的Fragment
		FragmentPagerAdapter adapter = new WhereBuyTabPageIndicatorAdapter(activity.getSupportFragmentManager());

		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager2);
		pager.setAdapter(adapter);
		// 设置缓存页面数目
		pager.setOffscreenPageLimit(3);

		TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator2);
		// 设置关联导航栏ViewPager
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

		return rootView;
	}

	class WhereBuyTabPageIndicatorAdapter extends FragmentPagerAdapter {
		public WhereBuyTabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		// 获取每个Item对应的Fragment
		@Override
		public Fragment getItem(int index) {
			// A new fragment is created for each index requested; the pager adapter decides when
			// this is called.
			Fragment fragment = new WhereBuyFragment();

			Bundle args = new Bundle();
			args.putString("arg", TITLE[index]);
			fragment.setArguments(args);
			return fragment;
		}

		// 页下标的title设置
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array; with three titles, positions 0 to 2 map
			// to themselves.
			String title = TITLE[position % TITLE.length];
			return title;
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

}
