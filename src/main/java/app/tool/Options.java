/*
 * Supplies the image display options shared by list images, banners and the image pager.
 */
package app.tool;

import cn.com.renvinix.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Options {
	/**
	 * 列表图片的显示选项：内存和磁盘缓存，加载中、空地址和失败时显示默认图
	 */
	public static DisplayImageOptions getListOptions() {
		// Builds a new options object on every call, so no two callers share one instance.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultbg)
				.showImageForEmptyUri(R.drawable.defaultbg)
				.showImageOnFail(R.drawable.defaultbg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
