/*
 * Shows a four-page swipe guide. Its pages are inflated once in onCreate and kept in mListViews,
 * and MyPagerAdapter adds them to and removes them from the ViewPager by position. A row of dots,
 * one per entry in imgIdArray, marks the current page: onPageSelected passes the position to
 * setImageBackground, which gives the selected dot one drawable and every other dot another. Only
 * the last page has a button; tapping it writes two preference flags as false, opens
 * SmartHomeTabActivity and finishes this screen. Back must be pressed twice within three seconds
 * to leave.
 */
package com.mivaro.smarthome.ui.initial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/** 滑动引导页 **/
public class SlidingAroundGuideActivity extends SmartHomeBaseActivity implements ViewPager.OnPageChangeListener {

	private MyPagerAdapter mAdapter;
	private ViewPager mViewPager;
	/**
	 * Page views built once in onCreate; the adapter indexes this list directly, so list order is
	 * page order.
	 */
	private List<View> mListViews;
	/**
	 * Only its length is read here; it decides how many times generateContentView is called.
	 */
	private int[] mGuideImg = { R.drawable.adv_example1, R.drawable.adv_example2, R.drawable.adv_example3, R.drawable.adv_example4 };
	/**
	 * Time of the last Back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long backKeyTime = 0;
	private int[] imgIdArray ; //图片资源id
	private ImageView[] dotViews;//存放小图片(点点的集合)
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogX.i(this, "in to SlidingAroundGuideActivity----------onCreate()");
		setContentView(R.layout.guide_main_mt);
		mAdapter = new MyPagerAdapter();
		mListViews = new ArrayList<View>();

		LogX.i(this, "guidImd length------------->" + mGuideImg.length);
		// Calls generateContentView with indexes 0 to 3; an index outside that range would add a
		// null page.
		for (int i = 0; i < mGuideImg.length; i++) {
			mListViews.add(generateContentView(i));
		}

		imgIdArray = new int[] { R.drawable.adv_example1,
				R.drawable.adv_example2, R.drawable.adv_example3,
				R.drawable.adv_example4 };
		// 获取page
		mViewPager = (ViewPager) findViewById(R.id.viewpagerguild);
		mViewPager.setOnPageChangeListener(this);

		mViewPager.setAdapter(mAdapter);

		// 获取点点
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		// One dot per entry in imgIdArray, four in all, to match the four pages; both arrays must
		// change together.
		dotViews = new ImageView[imgIdArray.length];
		// 设置小点点的数量
		for (int j = 0; j < dotViews.length; j++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			dotViews[j] = imageView;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			group.addView(imageView, params);
		}
		// Marks the first dot, because setting the adapter does not report the initial page
		// through onPageSelected.
		setImageBackground(0);
	}

	/**
	 * The pages are the stored views themselves, so instantiateItem returns the same view it adds,
	 * and isViewFromObject matches it by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
	}

	/**
	 * Inflates a different layout for each index 0 to 3 and returns null for any other index.
	 */
	private View generateContentView(int index) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View _view = null;
		switch (index) {
		case 0:
			_view = inflater.inflate(R.layout.guide_view_1, null);
			break;
		case 1:
			_view = inflater.inflate(R.layout.guide_view_2, null);
			break;
		case 2:
			_view = inflater.inflate(R.layout.guide_view_3, null);
			break;
		case 3:
			_view = inflater.inflate(R.layout.guide_view_4, null);
			// Only the fourth page has a button; it is the only way forward from the guide.
			Button btnImg = (Button) _view.findViewById(R.id.btnImg);
			btnImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 立即体验按钮
					ApplicationUtils.getInstance().savePreferencesBoolean("share_to_weibo",
							false);
					// 标记已不是第一次进入
					ApplicationUtils.getInstance().savePreferencesBoolean("is_first", false);
					Intent intent = new Intent(SlidingAroundGuideActivity.this, SmartHomeTabActivity.class);
					LogX.i(SlidingAroundGuideActivity.this, "go to mainlist from guide page");
					startActivity(intent);
					// Finishing removes the guide from the back stack, so Back on the tab screen
					// does not return here.
					finish();
				}
			});
			break;
		default:
			break;
		}
		return _view;
	}

	private void setImageBackground(int selectItems) {
		for (int i = 0; i < dotViews.length; i++) {
			if (i == selectItems) {
				dotViews[i].setBackgroundResource(R.drawable.yuandian2);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.yuandian);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The modulo keeps the index inside the dot array; with four pages, positions 0 to 3 map
		// to themselves.
		setImageBackground(position % imgIdArray.length);
	}

	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel for positive values: 10dp at
	 * density 2.0 gives 20.5, which becomes 20.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * This is the inverse of dip2px with the same rounding: 30px at density 1.5 gives 20 + 0.5,
	 * which becomes 20.
	 */
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Returns the display height in pixels from the display metrics, cast to int.
	 */
	public int getHeight(Context context) {
		final float scale = context.getResources().getDisplayMetrics().heightPixels;
		return (int) scale;
	}
	
	@Override
	public void onBackPressed() {
		// A first press, or any press more than 3000 ms after the last toast, shows the toast and
		// restarts the window. For example, presses at t and t+2000 exit, but presses at t and
		// t+3500 show the toast again.
		if (System.currentTimeMillis() - backKeyTime > 3000) {// 3秒内再按返回键才退出
			Toast.makeText(this, "再按一次退出程序",Toast.LENGTH_SHORT).show();
			backKeyTime = System.currentTimeMillis();
		} else {
			ApplicationUtils.getInstance().exit();
			super.onBackPressed();
			super.onBackPressed();
		}
	}
}
