/*
 * TabHost that pairs each tab with a Fragment class and swaps fragments inside one container
 * instead of using tab content views. setup must run before addTab, which needs the
 * FragmentManager. onTabChanged does the real work: in a single transaction it hides the last
 * tab's fragment and adds or shows the chosen one. mLastTab records the visible tab, so selecting
 * it again does nothing.
 */
package cn.com.renvinix;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航：每个标签的Fragment在第一次选中时创建到容器里，之后只隐藏和显示，保留各自的状态
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private TabInfo mLastTab;

	/**
	 * One record per tab. The tag links the TabSpec, the fragment manager's entry and the
	 * fragment; the fragment stays null until the tab is first selected, unless one was restored.
	 */
	static final class TabInfo {
		String tag;
		Class<?> clss;
		Bundle args;
		Fragment fragment;
	}

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		super.setOnTabChangedListener(this);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// TabHost needs content for every spec; an empty View meets that need, while the fragments
		// fill mContainerId.
		tabSpec.setContent(new TabContentFactory() {
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		TabInfo info = new TabInfo();
		info.tag = tabSpec.getTag();
		info.clss = clss;
		info.args = args;
		// after the phone turns, the manager has restored this tab's fragment, shown: take it and hide it
		info.fragment = mFragmentManager.findFragmentByTag(info.tag);
		if (info.fragment != null) {
			mFragmentManager.beginTransaction().hide(info.fragment).commit();
		}
		mTabs.add(info);
		addTab(tabSpec);
		// TabHost selects its first tab as it is added; a host that does not gets it selected here
		if (mLastTab == null) {
			onTabChanged(info.tag);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		for (TabInfo tab : mTabs) {
			// Matching by tag and skipping mLastTab means a repeated selection commits no
			// transaction.
			if (tab.tag.equals(tabId) && tab != mLastTab) {
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				if (mLastTab != null && mLastTab.fragment != null) {
					ft.hide(mLastTab.fragment);
				}
				if (tab.fragment == null) {
					// The fragment is created lazily with the tab's args and added under the tab's
					// tag; addTab uses that tag to find it again after a restore.
					tab.fragment = Fragment.instantiate(mContext, tab.clss.getName(), tab.args);
					ft.add(mContainerId, tab.fragment, tab.tag);
				} else {
					ft.show(tab.fragment);
				}
				mLastTab = tab;
				ft.commit();
			}
		}
	}
}
