/*
 * Welcome screen that shows three full-screen images in a ViewPager above a row of dot indicators.
 * It opens MainActivity after five seconds or when the start button is pressed. Dots and pages
 * share an index: selecting a page lights its dot, tapping a dot moves to its page, and the start
 * button shows only on the last page. onStop cancels the timer and finishes, so once another
 * screen covers this one the pending jump is dropped.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {

	ViewPager viewPager;
	ImageView[] point;
	List<ImageView> pagers;
	LinearLayout lin;
	Button start;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		//设置界面停顿时间
		TimerTask task =new TimerTask() {
			@Override
			public void run() {
				Intent mIntent = new Intent();
				mIntent.setClass(getApplicationContext(), MainActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out); 
			}
		};
		timer = new Timer();
		// Fires once, after 5000 ms, on the Timer's own thread.
		timer.schedule(task, 5000);

		viewPager =(ViewPager) findViewById(R.id.viewPager);
		start = (Button) findViewById(R.id.start);
		lin = (LinearLayout) findViewById(R.id.lin);
		initPager();
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// Exactly one dot gets page_now: the one whose index equals position.
				for (int i = 0; i < point.length; i++) {
					if (position == i) {
						point[i].setImageResource(R.drawable.page_now);
					} else {
						point[i].setImageResource(R.drawable.page);
					}
				}
			}
			@Override
			public void onPageScrolled(int position,float offset,int offsetPixes) {
				// position is the leftmost visible page, so with three pages the button shows only
				// while it is 2.
				if (position == pagers.size() - 1) {
					start.setVisibility(View.VISIBLE);
				} else {
					start.setVisibility(View.GONE);
				}

			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}
	//点击后跳转
	public void start(View v) {
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
	}

	private void initPager() {
		pagers = new ArrayList<ImageView>();

		int[] images = {
		     R.drawable.welcome1,
		     R.drawable.welcome2,
		     R.drawable.welcome3
		};
		point = new ImageView[images.length];
		for (int i = 0; i < images.length; i++) {

			ImageView view = new ImageView(this);

			view.setImageResource(images[i]);

			view.setScaleType(ImageView.ScaleType.FIT_XY);

			pagers.add(view);

			point[i] = new ImageView(this);
			if (i == 0) {
				point[i].setImageResource(R.drawable.page_now);
			} else {
				point[i].setImageResource(R.drawable.page);
			}
			// Each dot is 25 by 25 pixels.
			LinearLayout.LayoutParams layoutparames = new LinearLayout.LayoutParams(25, 25);
			point[i].setLayoutParams(layoutparames);
			// The tag holds the page index that the click handler reads back.
			point[i].setTag(i);
			point[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer p = (Integer) v.getTag();
					viewPager.setCurrentItem(p);
				}
			});
			lin.addView(point[i]);
		}
	}
//适配器
	class ImagePagerAdapter extends PagerAdapter {
	    @Override
	    public int getCount() {
	        return pagers.size();
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        // Each page is the prebuilt view from pagers. It is added to the container and
	        // returned as its own key, which isViewFromObject matches by identity.
	        container.addView(pagers.get(position));
	        return pagers.get(position);
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView( pagers.get(position));
	    }
	    @Override
	    public boolean isViewFromObject(View view, Object item) {
	        return view == item;
	    }
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling here keeps the five-second task from opening MainActivity a second time after
		// start was tapped. finish keeps this screen off the back stack.
		timer.cancel();
		finish();
	}
}
