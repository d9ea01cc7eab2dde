/*
 * Fragment holding a ViewPager of three NewsFragment pages, one per TITLE entry, and a
 * TabPageIndicator that shows the same titles as tabs. Each page receives its title under the
 * "arg" argument.
 */
package cn.com.renvinix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;

/**
 * 新闻
 */
public class news2Activity extends Fragment {

	// 与NewsFragment中的分类名称一致
	private static final String[] TITLE = { "原创", "新闻", "通讯" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.news2, null);
		// The adapter uses the activity's fragment manager, so the pages it creates belong to the
		// activity.
		FragmentPagerAdapter adapter = new NewsTabPageIndicatorAdapter(getActivity().getSupportFragmentManager());

		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// A limit of 3 covers every page there is, so all three pages stay alive while the user
		// swipes.
		pager.setOffscreenPageLimit(3);

		TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		return rootView;
	}

	class NewsTabPageIndicatorAdapter extends FragmentPagerAdapter {
		public NewsTabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// FragmentPagerAdapter calls this only when it holds no fragment for the index, so
			// each page is built once with its title argument.
			Fragment fragment = new NewsFragment();
			Bundle args = new Bundle();
			args.putString("arg", TITLE[index]);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}
}
