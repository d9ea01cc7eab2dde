/*
 * Application object that sets up the shared ImageLoader once, when the process starts, using the
 * list display options as defaults. It also keeps one settings-screen handler that other code can
 * store and fetch.
 */
package app.tool;

import android.app.Application;

import cn.com.renvinix.settingActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序：初始化图片加载器，保存设置页的Handler（登陆后通知刷新）
 */
public class AppApplication extends Application {
	/**
	 * Stays null until setHandler is called; each call replaces the handler held before.
	 */
	private settingActivity.MyHandler handler = null;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(Options.getListOptions()).build();
		ImageLoader.getInstance().init(config);
	}

	public void setHandler(settingActivity.MyHandler handler) {
		this.handler = handler;
	}

	public settingActivity.MyHandler getHandler() {
		return handler;
	}
}
