/*
 * Reads three intent extras and builds one Volley ImageLoader over the app's shared queue and a
 * BitmapCache. A PagerAdapter creates one ImageView per page and loads head + url into it. A
 * page-change listener keeps the indicator in step. The indicator is also set once by hand after
 * setCurrentItem, because at index 0 the page does not change and the listener does not fire.
 */
package activity.sxb.com.shangxuebao.com.sxb.select.image.tool;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCache;

import tool.BaseActivity;

/**
 * Full-screen image browser: swipes through "image_urls" (paths put after "image_head"), starting at
 * "image_index", with a "n/total" indicator; a tap on an image closes it.
 */
public class ImagePagerActivity extends BaseActivity {
	private ViewPager pager;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);

		// The urls are paths relative to head; for example, head "H" and path "a.jpg" load
		// "Ha.jpg".
		final String[] urls = getIntent().getStringArrayExtra("image_urls");
		final String head = getIntent().getStringExtra("image_head");
		// Without this extra, the browser opens at the first image.
		int index = getIntent().getIntExtra("image_index", 0);
		final ImageLoader loader = new ImageLoader(Myapplication.getHttpQuesues(), new BitmapCache());

		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView itself, which is what instantiateItem
				// returns.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImagePagerActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				loader.get(head + urls[position],
						ImageLoader.getImageListener(imageView, R.mipmap.moren_load, R.mipmap.error));
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes pages the pager no longer keeps, so only nearby pages stay attached.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions count from 0 but the indicator counts from 1, e.g. position 2 of 5
				// shows 3/5.
				indicator.setText((position + 1) + "/" + urls.length);
			}
		});
		pager.setCurrentItem(index);
		indicator.setText((index + 1) + "/" + urls.length);
	}
}
