/*
 * A vertical LinearLayout that inflates view_banner, which holds a ViewPager, a row of dots and a
 * fallback image. setListBannerData copies the items in and shows either the fallback image, when
 * the list is empty and the network is down, or the pager. It builds one dot per BannerBean and
 * one ImageView per item, then starts a single-thread scheduler. Every 5 seconds that scheduler
 * advances currentItem and posts to a Handler that moves the pager. MyPageChangeListener moves the
 * focused dot, MyAdapter serves the shared imageViews list, and ItemClick opens a banner's href in
 * WebViewCommonActivity. The scheduler runs until stopShechedue or the next startAD shuts it down.
 */
package com.mivaro.afterservice.view;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.afterservice.model.BannerBean;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerView extends LinearLayout {

	/**
	 * Same instance as MyAdapter's list; cleared and refilled in place, so the adapter sees new
	 * views without being rebuilt.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();// 滑动的图片集合
	/**
	 * One entry per BannerBean only, so it can be shorter than adList.
	 */
	private List<ImageView> dots = new ArrayList<ImageView>(); // 圆点
	private ViewGroup dotViewGroup;
	private ViewPager adViewPager;// 首页Viewpager
	/**
	 * Written by the scheduler thread in ScrollTask and by the page listener on the UI thread.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private Context mContext;
	/**
	 * Passed to MyAdapter by reference and only cleared and refilled, never replaced, so the
	 * adapter's reference stays current.
	 */
	private List<Object> adList = new ArrayList<Object>();
	private MyAdapter mBannerAdapter;
	private ImageLoader mImageLoader;
	private ScheduledExecutorService scheduledExecutorService;
	private ImageView mErrorDefaultView;

	/**
	 * Every constructor runs initView before initData, because the adapter that initData attaches
	 * is created in initView.
	 */
	public BannerView(Context context) {
		super(context);
		this.mContext = context;
		initView();
		initData();
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
		initData();
	}

	public BannerView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.mContext = context;
		initView();
		initData();
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.mImageLoader = imageLoader;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * A null list leaves everything unchanged; an empty list with the network connected still
	 * takes the pager branch.
	 */
	public void setListBannerData(List<?> list) {
		if (list != null) {
			adList.clear();

			adList.addAll(list);
			if (adList.isEmpty() && !ApplicationUtils.getInstance().isNetworkConnected()) {
				mErrorDefaultView.setVisibility(VISIBLE);
				adViewPager.setVisibility(GONE);
				dotViewGroup.setVisibility(GONE);

			} else {
				mErrorDefaultView.setVisibility(GONE);
				adViewPager.setVisibility(VISIBLE);
				dotViewGroup.setVisibility(VISIBLE);

				imageViews.clear();
				dots.clear();
				currentItem = 0;
				// Dots must exist before startAD so that addDynamicView can make them visible.
				initDotView(adList);
				startAD();

			}
			// Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every
			// page from the refreshed lists.
			mBannerAdapter.notifyDataSetChanged();
		}

	}

	public List<?> getListBannerData() {
		return adList;
	}

	public void stopShechedue() {
		// A second call does nothing, because the executor already reports isShutdown.
		if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * 初始界面
	 */
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		View contentView = mLayoutInflater.inflate(R.layout.view_banner, null);
		dotViewGroup = (ViewGroup) contentView.findViewById(R.id.dot_view_group);
		adViewPager = (ViewPager) contentView.findViewById(R.id.vp);
		ViewGroup.LayoutParams adViewPagerParams = adViewPager.getLayoutParams();
		// Pager height is screen width divided by 2.5, e.g. 1080 px wide gives 432 px.
		int mPagerHeight = (int) (getResources().getDisplayMetrics().widthPixels / 2.5f);
		if (adViewPagerParams == null) {
			adViewPagerParams = new LayoutParams(LayoutParams.FILL_PARENT, (int) mPagerHeight);
		} else {
			adViewPagerParams.height = mPagerHeight;
		}
		adViewPager.setLayoutParams(adViewPagerParams);

		mErrorDefaultView = (ImageView) contentView.findViewById(R.id.view_banner_default);
		addView(contentView);

		mBannerAdapter = new MyAdapter(adList, imageViews);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		adViewPager.setAdapter(mBannerAdapter);
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());

	}

	/**
	 * 开始轮播图的显示
	 */
	public void startAD() {
		// Only runs when the fallback image is hidden, and shuts down any earlier timer first, so
		// two timers never scroll at once.
		if (mErrorDefaultView.getVisibility() == View.GONE) {
			stopShechedue();
			addDynamicView();
			startAd();
		}
	}

	/**
	 * Makes one ImageView for every adList entry, BannerBean or not, so the view count matches the
	 * page count from getCount; entries that are not BannerBean, have an empty url, or arrive with
	 * no loader set get a blank view.
	 */
	private void addDynamicView() {
		imageViews.clear();
		int length = adList.size();

		for (int i = 0; i < length; i++) {
			ImageView imageView = new ImageView(mContext);
			Object obj = adList.get(i);

			if (obj instanceof BannerBean) {
				String url = ((BannerBean) obj).getImageUrl();
				if (mImageLoader != null && !TextUtils.isEmpty(url)) {
					// Clones the shared image options and uses as_banner_default both while
					// loading and on failure.
					mImageLoader.displayImage(url, imageView, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions)
							.showImageOnLoading(mContext.getResources().getDrawable(R.drawable.as_banner_default))
							.showImageOnFail(mContext.getResources().getDrawable(R.drawable.as_banner_default)).build());
				}
			}

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);

			// Entries that are not BannerBean have no dot, so the dot list may be shorter.
			if (i < dots.size()) {
				dots.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 定义任务
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// The index wraps around, e.g. with 3 images 2 becomes 0; the pager itself is moved
			// through the handler, not from this thread.
			synchronized (adViewPager) {
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Created with no Looper argument, so it runs messages on the thread that built this view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentItem);// 更新图片
		}
	};

	private void startAd() {

		// 每五秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first tick fires after 5 seconds, then every 5 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
	}

	/**
	 * The id is the hash of url joined with the position text, e.g. "a" and "1" give
	 * "a1".hashCode(); every dot starts as dot_normal.
	 */
	private ImageView initBannerView(String url, String pos) {
		ImageView dot = new ImageView(mContext);
		dot.setVisibility(View.VISIBLE);

		dot.setId((url + pos).hashCode());
		dot.setImageResource(R.drawable.dot_normal);
		return dot;
	}

	/**
	 * indexOf returns the first equal entry, so duplicate entries share that index in their dot
	 * id; margins are 5 raw pixels on each side.
	 */
	private void initDotView(List<Object> list) {
		dotViewGroup.removeAllViews();
		for (Object obj : list) {
			if (obj instanceof BannerBean) {
				ImageView mImageDotView = initBannerView(((BannerBean) obj).getImageUrl(),
						String.valueOf(list.indexOf(obj)));
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				param.leftMargin = 5;
				param.rightMargin = 5;
				dotViewGroup.addView(mImageDotView, param);
				dots.add(mImageDotView);
			}
		}
		dotViewGroup.requestLayout();
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 *
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Starts at 0, so the first selection resets dot 0 to normal; until then no dot shows as
		 * focused.
		 */
		private int oldPosition = 0;

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			// Kept in step with manual swipes so the timer continues from the page the user chose.
			currentItem = position;
			// Skips updates when no dots exist yet. Positions past the dot list draw no dot.
			if (dots.isEmpty()) {
				return;
			}

			if (oldPosition < dots.size()) {
				dots.get(oldPosition).setImageResource(R.drawable.dot_normal);
			}
			if (position < dots.size()) {
				dots.get(position).setImageResource(R.drawable.dot_focused);
			}
			oldPosition = position;
		}
	}

	/**
	 * Holds the same list instances as BannerView rather than copies.
	 */
	private class MyAdapter extends PagerAdapter {
		private List<ImageView> mListImgViews;
		private List<Object> listDataList;

		public MyAdapter(List<Object> dataList, List<ImageView> mImages) {
			listDataList = dataList;
			this.mListImgViews = mImages;
		}

		@Override
		public int getCount() {
			// Counts data entries, while instantiateItem indexes imageViews by the same position,
			// so the two lists must stay the same length.
			if (listDataList != null && listDataList.size() > 0) {
				return listDataList.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed, so notifyDataSetChanged drops and recreates all pages.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView images = null;
			// Returns null when the image views have not been built yet.
			if (mListImgViews != null && !mListImgViews.isEmpty()) {
				images = mListImgViews.get(position);
				((ViewPager) container).addView(images);

				Object obj = listDataList.get(position);
				if (images != null) {
					// A fresh listener per instantiation captures the entry and position shown on
					// this page.
					images.setOnClickListener(new ItemClick(obj, position));
				}
			}

			return images;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is kept across save and restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	private class ItemClick implements OnClickListener {
		private Object bannerObj;
		private int mPostion;

		public ItemClick(Object obj, int position) {
			this.bannerObj = obj;
			this.mPostion = position;
            
		}

		@Override
		public void onClick(View v) {
			// Only the first three positions record an element number with StaticUtils, each a
			// different fixed code; later positions record nothing.
			if (mPostion == 0) {
				StaticUtils.setElementNo("009009001");
			} else if (mPostion == 1) {
				StaticUtils.setElementNo("009010001");
			} else if (mPostion == 2) {
				StaticUtils.setElementNo("009011001");
			}
			
			// Entries that are not BannerBean open nothing; NEW_TASK lets startActivity work even
			// when mContext is not an Activity.
			if (bannerObj instanceof BannerBean) {
				String url = ((BannerBean) bannerObj).getHref();
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", url);
				intent.setClass(mContext, WebViewCommonActivity.class);
				mContext.startActivity(intent);
			}
		}
	}
}
