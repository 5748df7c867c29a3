/*
 * Runs the home page banner as a process-wide singleton. It binds a RecyclerView and a row of
 * indicator dots, fills them from advertisement JSON, auto-scrolls every five seconds and preloads
 * each ad's extra image into a bitmap cache. initBanner must come first to store the context and
 * views. setNewData then parses the ads, rebuilds the adapter and dots, and starts at position
 * size * 2000 so the list can scroll both ways. A scroll listener keeps the selected dot and the
 * page listener in step, and recycle tears it all down.
 */
package com.mivaro.base.hometabmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.adapter.BannerAdapter;
import com.mivaro.base.hometabmodule.banner.BannerPageSnapHelper;
import com.mivaro.base.hometabmodule.banner.SmoothLinearLayoutManager;
import com.mivaro.smarthome.bean.HomeAdBean;
import com.mivaro.smarthome.bean.HomeAdResponseBean;
import com.mivaro.smarthome.utils.BitmapUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomeBannerManager {

    /**
     * One-shot flag set by setGotoDetails. The next setIndexZero call consumes it and skips
     * resetting the position.
     */
    private boolean mIsGotoDetails = false;

    /**
     * Created lazily by getInstance and cleared by recycle, after which the next getInstance
     * builds a fresh manager.
     */
    private static HomeBannerManager mInstance;

    private BannerAdapter bannerAdapter;
    private BannerPageSnapHelper helper;
    private Context mContext;
    private RecyclerView mBannerRv;
    private LinearLayout mIndicatorView;

    /**
     * Holds one dot per banner, so index i matches bannerList index i. initIndicator rebuilds it,
     * and the scroll listener and resetPosition read it.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();
    private OnPageChangeListener mPageChangeListener;

    /**
     * Created when the manager is constructed, so it posts to the looper of the thread that first
     * calls getInstance.
     */
    public Handler handler = new Handler();
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Scheduling the next run before scrolling keeps the five-second chain going; stopTask
            // breaks the chain by removing the pending post.
            handler.postDelayed(runnable, 5000);
            // Moves the content 600 pixels toward later items at constant speed.
            mBannerRv.smoothScrollBy(600, 0, new LinearInterpolator());
        }
    };

    /**
     * Full-size bitmaps of each ad's extra image, keyed by the raw URL from the ad rather than the
     * converted one. Glide callbacks write it, and getBigImageBitmap reads it.
     */
    private ConcurrentHashMap<String, Bitmap> mBigImageBitmap;

    /**
     * Holds only bitmaps that callers supply through putBitmapToMap; it is emptied on each
     * setNewData and dropped on recycle.
     */
    private Map<String, Bitmap> mImageBitmap;

    private List<HomeAdBean> bannerList;

    private HomeBannerManager() {

    }

    private void displayImageBitmap(final Context context, final String imgUrl) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            // Glide rejects requests bound to a destroyed Activity, so the load is skipped in that
            // case.
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }

        final String url = HttpUtil.convertHttp(imgUrl);

        try {
            // SIZE_ORIGINAL for both dimensions makes Glide decode the image at full size instead
            // of fitting it to a view.
            RequestOptions options = new RequestOptions().dontAnimate().fitCenter()
                    .diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Bitmap bitmap = BitmapUtil.drawableToBitmap(resource);
                            // Stored under imgUrl, not url, so lookups must use the same string
                            // the ad bean returned.
                            putBigImageBitmap(imgUrl, bitmap);
                        }
                    });

        } catch (Exception e) {
            Log.e("XXX","mingwei--bug：" + e.getMessage());
        }


    }

    public static HomeBannerManager getInstance() {
        if (mInstance == null) {
            mInstance = new HomeBannerManager();
        }

        return mInstance;
    }

    private void initIndicator(Context context, LinearLayout indicatorLayout, int position, int size) {
        indicatorLayout.removeAllViews();
        mIndicators.clear();

        for (int i = 0; i < size; i++) {
            ImageView indicator = new ImageView(context);
            indicator.setPadding(4, 0, 4, 0);
            // The dot at position % size is selected; with 3 ads starting at 6000, 6000 % 3 = 0
            // picks the first dot. With size 0 the loop never runs, so the modulo is never
            // evaluated.
            if (i == position % size) {
                indicator.setImageResource(R.drawable.hometabmodule_indicator_selected);
            } else {
                indicator.setImageResource(R.drawable.hometabmodule_indicator_normal);
            }

            mIndicators.add(indicator);
            indicatorLayout.addView(indicator);
        }

        // Visibility is set on mIndicatorView, the same layout both callers pass in; a single ad
        // hides the dots.
        if (size > 1) {
            mIndicatorView.setVisibility(View.VISIBLE);
        } else {
            mIndicatorView.setVisibility(View.GONE);
        }
    }

    private void initRv(String adData) {
        // Requires initBanner to have stored all three views; otherwise nothing is set up.
        if (mContext == null || mBannerRv == null || mIndicatorView == null) {
            return;
        }

        if (!StringUtil.isBlank(adData)) {
            bannerList = parseAdData(adData);
        }

        // Either branch leaves bannerList empty, so the first adapter has no ads and the banner
        // stays hidden until setNewData supplies data.
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        } else {
            bannerList.clear();
        }
        bannerAdapter = new BannerAdapter(mContext, bannerList);
        mBannerRv.setLayoutManager(new SmoothLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mBannerRv.setAdapter(bannerAdapter);

        helper = new BannerPageSnapHelper();
        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has a fling listener,
        // so any existing one is cleared first.
        mBannerRv.setOnFlingListener(null);
        helper.attachToRecyclerView(mBannerRv);

        initIndicator(mContext, mIndicatorView, 2000 * bannerList.size(), bannerList.size());
        // Starting at size * 2000 leaves room to scroll backwards too, and because the start is a
        // multiple of size it lines up with dot 0.
        mBannerRv.scrollToPosition(bannerList.size() * 2000);
        mBannerRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE && bannerList != null) {
                    for (int i = 0; i < bannerList.size(); i++) {
                        // Maps the helper's current position back to a banner index. For example,
                        // with 3 ads, position 6004 gives 6004 % 3 = 1, which selects the second
                        // dot and reports 1 to the page listener.
                        if (i == helper.getCurrentPosition() % bannerList.size()) {
                            mIndicators.get(i).setImageResource(R.drawable.hometabmodule_indicator_selected);
                            if (mPageChangeListener != null) {
                                mPageChangeListener.onPageSelected(i);
                            }
                        } else {
                            mIndicators.get(i).setImageResource(R.drawable.hometabmodule_indicator_normal);
                        }
                    }
                }
            }
        });

        if (bannerList != null && bannerList.size() > 0) {

            mBannerRv.setVisibility(View.VISIBLE);
            preloadBigImage(mContext, bannerList);
        } else {
            mBannerRv.setVisibility(View.GONE);
        }
    }


    private List<HomeAdBean> parseAdData(String adData) {
        try {
            HomeAdResponseBean adResponseBean = GsonUtils.fromJson(adData, HomeAdResponseBean.class);
            if (adResponseBean != null) {
                return adResponseBean.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void preloadBigImage(Context context, List<HomeAdBean> list) {
        if (context == null) {
            return;
        }
        int size = ListUtils.getSize(list);
        if (size > 0) {
            // With more than ten ads nothing is preloaded, not even the first ten.
            if (size > 10) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                HomeAdBean adBean = list.get(i);
                if (adBean != null) {
                    String extraImageUrl = adBean.getExtraImageUrl();
                    if (!StringUtil.isBlank(extraImageUrl)) {
                        this.displayImageBitmap(context, extraImageUrl);
                    }
                }
            }
        }
    }

    private void putBigImageBitmap(String url, Bitmap bitmap) {
        if (!StringUtil.isBlank(url) && bitmap != null) {
            // The cache is created on the first store, so reads must handle a null map.
            if (mBigImageBitmap == null) {
                mBigImageBitmap = new ConcurrentHashMap<>();
            }
            mBigImageBitmap.put(url, bitmap);
        }
    }

    private void resetPosition(RecyclerView recyclerView) {
        // Always returns to dot 0, since (size * 2000) % size is 0 for any nonzero size. The page
        // listener is not told about this jump.
        recyclerView.scrollToPosition(mIndicators.size() * 2000);
        for (int i = 0; i < mIndicators.size(); i++) {

            if (i == ((mIndicators.size() * 2000) % mIndicators.size())) {
                mIndicators.get(i).setImageResource(R.drawable.hometabmodule_indicator_selected);
            } else {
                mIndicators.get(i).setImageResource(R.drawable.hometabmodule_indicator_normal);
            }
        }
    }

    public interface OnPageChangeListener {

        void onPageSelected(int currentPosition);
    }

    public void addOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.mPageChangeListener = pageChangeListener;
    }

    public Bitmap getBigImageBitmap(String url) {
        if (StringUtil.isBlank(url)) {
            return null;
        }
        if (mBigImageBitmap == null || mBigImageBitmap.size() <= 0) {
            return null;
        }
        if (!mBigImageBitmap.containsKey(url)) {
            return null;
        }
        return mBigImageBitmap.get(url);
    }

    public Bitmap getBitmapByUrl(String imgUrl) {
        if (mImageBitmap != null && mImageBitmap.size() > 0) {
            if (!StringUtil.isBlank(imgUrl) && mImageBitmap.containsKey(imgUrl)) {
                return mImageBitmap.get(imgUrl);
            }
        }

        return null;
    }

    public HomeAdBean getCurrentAd(int position) {
        if (!ListUtils.isEmpty(bannerList)) {
            // position indexes bannerList directly, so it must be a banner index from 0 to size -
            // 1, such as the value given to onPageSelected, not an adapter position.
            return bannerList.get(position);
        }

        return null;
    }

    public void initBanner(Activity context, RecyclerView bannerContent, LinearLayout indicatorContent) {
        // A null indicatorContent is accepted here, but initRv then returns early and nothing is
        // bound.
        if (context == null || bannerContent == null) {
            return;
        }
        mContext = context;
        mBannerRv = bannerContent;
        mIndicatorView = indicatorContent;

        // Passing null leaves the banner empty and hidden; content arrives through setNewData.
        initRv(null);
    }

    public void putBitmapToMap(String url, Bitmap bitmap) {
        if (!StringUtil.isBlank(url) && bitmap != null) {

            if (mImageBitmap == null) {
                mImageBitmap = new HashMap<>();
            }

            mImageBitmap.put(url, bitmap);
        }
    }

    /**
     * Drops the singleton and both caches, and removes the auto-scroll handler chain.
     */
    public void recycle() {
        stopTask();
        // After this, getInstance returns a new manager; this object keeps its view references but
        // loses both caches.
        mInstance = null;
        bannerAdapter = null;
        helper = null;
        mIsGotoDetails = false;

        if (mImageBitmap != null) {
            mImageBitmap.clear();
            mImageBitmap = null;
        }
        if (mBigImageBitmap != null) {
            mBigImageBitmap.clear();
            mBigImageBitmap = null;
        }
    }

    public void setGotoDetails() {
        mIsGotoDetails = true;
    }

    public void setIndexZero(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        if (mIndicators == null) {
            return;
        }

        if (mIndicators.size() <= 0) {
            return;
        }

        // The flag suppresses exactly one reset and is cleared here.
        if (mIsGotoDetails) {
            mIsGotoDetails = false;
            return;
        }

        resetPosition(recyclerView);
    }

    public void setNewData(String adData) {
        // Ignored until initBanner has bound the views.
        if (mContext == null || mBannerRv == null || mIndicatorView == null) {
            return;
        }

        if (mImageBitmap != null) {
            mImageBitmap.clear();
        }

        if (bannerList != null) {
            bannerList.clear();
        }

        bannerList = parseAdData(adData);
        // On an empty or unparsable payload only the list is hidden, and the dot row is left as it
        // was.
        if (ListUtils.getSize(bannerList) > 0) {
            if (mBannerRv.getVisibility() == View.GONE) {
                mBannerRv.setVisibility(View.VISIBLE);
            }
            // The adapter is replaced, but the layout manager, snap helper and scroll listener set
            // up in initRv are reused.
            bannerAdapter = new BannerAdapter(mContext, bannerList);
            mBannerRv.setAdapter(bannerAdapter);

            initIndicator(mContext, mIndicatorView, 2000 * bannerList.size(), bannerList.size());
            mBannerRv.scrollToPosition(bannerList.size() * 2000);

            preloadBigImage(mContext, bannerList);
            if (mPageChangeListener != null) {
                // Reports index 0 because the new start position lines up with the first dot.
                mPageChangeListener.onPageSelected(0);
            }
        } else {
            mBannerRv.setVisibility(View.GONE);
        }
    }


    public void startTask() {
        // The runnable reposts itself, so this starts a repeating five-second cycle;
        // removeCallbacks in stopTask removes every pending post of it.
        handler.postDelayed(runnable, 5000);
    }

    public void stopTask() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
