/*
 * Full-screen image browser. It reads a URL list and a start index from the launching intent and
 * pages through the images with a ViewPager, loading each with the shared ImageLoader options.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.tool.Options;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看图片：左右滑动浏览，从指定的一张开始
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepager);
		// A missing "image_urls" extra gives null, which getCount turns into an empty pager.
		final List<String> urls = getIntent().getStringArrayListExtra("image_urls");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls == null ? 0 : urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page's view itself as its key, so comparing identity
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(urls.get(position), image, Options.getListOptions());
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages that move out of the pager's kept range are dropped from the container; a
				// page that comes back is rebuilt by instantiateItem.
				container.removeView((View) object);
			}
		});
		// Applied after the adapter is set, so the index refers to real pages; with no
		// "image_index" extra the first image shows.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}
}
