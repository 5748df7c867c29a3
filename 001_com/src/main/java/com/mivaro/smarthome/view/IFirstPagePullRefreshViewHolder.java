/*
 * Base class for the header and footer of a pull-to-refresh StickyLayout. Subclasses supply the
 * header view and react to the state changes: idle, pull down, release, refreshing and end of
 * refreshing. The base holds the footer, the scales and the background resources shared with the
 * layout. The footer is inflated lazily on the first request, and only after that can its loading
 * animation start and stop. setRefreshLayout must be called before asking the layout to move the
 * header padding.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;

/**
 * @className: IFirstPagePullRefreshViewHolder
 * @description: 下拉刷新控件viewholder父类
 */
public abstract class IFirstPagePullRefreshViewHolder {
    private static final float PULL_DISTANCE_SCALE = 1.8F;
    private static final float SPRING_DISTANCE_SCALE = 2.0F;

    /**
     * Used to inflate the footer and available to subclasses for their header views.
     */
    protected Context mContext;

    /** 下拉刷新视图 */
    protected View mRefreshHeaderView;

    /** 上拉界面 */
    protected View mLoadMoreFooterView;

    /** 底部加载更多状态文本控件 */
    protected TextView mFooterStatusTv;

    /** 底部菊花控件 */
    protected ImageView mFooterChrysanthemumIv;

    /** 底部菊花动画 */
    protected AnimationDrawable mFooterChrysanthemumAd;

    /** 底部加载菊花文本 */
    protected String mLodingMoreText = "加载中...";

    /** 上拉视图的高度与viewholder的高度的比值，当paddingTop=比值*上拉视图的高度时，保持paddingTop不变，等待加载数据 */
    private float mPullDistanceScale = 1.8f;

    /** 伸缩高度与下拉控件高度的比值 */
    private float mSpringDistanceScale = 2f;

    /** 当前控件是否支持上拉加载更多功能 */
    private boolean mIsLoadingMoreEnabled = true;

    /** 控件在加载更多时控件的背景颜色资源ID。目的是做成：“加载更多视图始终与控件本身背景色保持一致的效果” */
    private int mLoadMoreBackgroundColorRes = -1;

    /**
     * 控件在加载更多时控件的背景图片资源ID。目的是做成：“在加载更多视图上添加背景图片”效果
     */
    private int mLoadMoreBackgroundDrawableRes = -1;

    /** 刷新视图背景颜色资源ID。目的是做成：“刷新视图始终与控件本身背景色保持一致的效果” */
    protected int mRefreshViewBackgroundColorRes = -1;

    /** 刷新视图背景图片资源ID。目的是做成：“在刷新视图上添加背景图片”效果 */
    protected int mRefreshViewBackgroundDrawableRes = -1;

    /** 顶部回滚动画时间 */
    private int mTopAnimDuration = 500;

    /** 下拉刷新stickyLayout */
    protected StickyLayout mRefreshLayout;

    /**
     * Passing false for isLoadingMoreEnabled makes getLoadMoreFooterView return null and turns the
     * loading-more calls into no-ops.
     */
    public IFirstPagePullRefreshViewHolder(Context context,
            boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    /**
     * The text is read only when the footer is inflated, so calling this afterwards does not
     * update an existing footer.
     */
    public void setLoadingMoreText(String loadingMoreText) {
        mLodingMoreText = loadingMoreText;
    }

    /**
     * This and the drawable setter take effect only if called before the first
     * getLoadMoreFooterView, since the footer reads them once. A value of -1 means no resource.
     */
    public void setLoadMoreBackgroundColorRes(int loadMoreBackgroundColorRes) {
        mLoadMoreBackgroundColorRes = loadMoreBackgroundColorRes;
    }

    public void setLoadMoreBackgroundDrawableRes(
            int loadMoreBackgroundDrawableRes) {
        mLoadMoreBackgroundDrawableRes = loadMoreBackgroundDrawableRes;
    }

    /**
     * The base class never reads this or the drawable resource; they are kept for subclasses
     * building the header. A value of -1 means unset.
     */
    public void setRefreshViewBackgroundColorRes(
            int refreshViewBackgroundColorRes) {
        mRefreshViewBackgroundColorRes = refreshViewBackgroundColorRes;
    }

    public void setRefreshViewBackgroundDrawableRes(
            int refreshViewBackgroundDrawableRes) {
        mRefreshViewBackgroundDrawableRes = refreshViewBackgroundDrawableRes;
    }

    /**
     * 获得回滚动画时间
     * 
     * @return the mTopAnimDuration
     */
    public int getTopAnimDuration() {
        return mTopAnimDuration;
    }

    /**
     * 设置回滚动画时间
     * 
     * @param topAnimDuration
     *            the mTopAnimDuration to set
     */
    public void setTopAnimDuration(int topAnimDuration) {
        this.mTopAnimDuration = topAnimDuration;
    }

    /**
     * Creates the footer once and returns the same instance afterwards. Returns null whenever
     * loading more is disabled.
     */
    public View getLoadMoreFooterView() {
        if (!mIsLoadingMoreEnabled) {
            return null;
        }
        if (mLoadMoreFooterView == null) {
            mLoadMoreFooterView = View.inflate(mContext,
                    R.layout.view_list_refresh_footer, null);
            mLoadMoreFooterView.setBackgroundColor(Color.TRANSPARENT);

            // The drawable is applied after the colour, so when both are set the drawable wins.
            // When neither is set, the footer stays transparent.
            if (mLoadMoreBackgroundColorRes != -1) {
                mLoadMoreFooterView
                        .setBackgroundResource(mLoadMoreBackgroundColorRes);
            }
            if (mLoadMoreBackgroundDrawableRes != -1) {
                mLoadMoreFooterView
                        .setBackgroundResource(mLoadMoreBackgroundDrawableRes);
            }

            mFooterStatusTv = (TextView) mLoadMoreFooterView
                    .findViewById(R.id.tv_normal_refresh_footer_status);
            mFooterChrysanthemumIv = (ImageView) mLoadMoreFooterView
                    .findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
            // The image view's drawable must be an AnimationDrawable, or this cast throws.
            mFooterChrysanthemumAd = (AnimationDrawable) mFooterChrysanthemumIv
                    .getDrawable();

            mFooterStatusTv.setText(mLodingMoreText);
        }
        return mLoadMoreFooterView;
    }

    /**
     * 获取最大的paddingtop
     * 
     * @return
     */
    public float getPaddingTopScale() {
        // Returns the value set by setPullDistanceScale, 1.8 unless changed.
        return mPullDistanceScale;
    }

    /**
     * 设置paddingTop等于上拉视图高度mPullDistanceScale倍时，不再增加paddingTop。
     * 
     * @param pullDistanceScale
     *            默认为1.8
     */
    public void setPullDistanceScale(float pullDistanceScale) {
        mPullDistanceScale = pullDistanceScale;
    }

    /**
     * 获取伸缩高度与下拉控件高度的比值
     * 
     * @return
     */
    public float getSpringDistanceScale() {
        return mSpringDistanceScale;
    }

    /**
     * 设置paddingTop的弹簧伸缩距离与下拉刷新控件高度的比值
     * 
     * @param springDistanceScale
     *            每次下拉刷新控件paddingTop的弹簧伸缩距离与下拉刷新控件高度的比值。默认为2
     */
    public void setSpringDistanceScale(float springDistanceScale) {
        // Negative ratios are rejected with a RuntimeException, while zero is accepted.
        if (springDistanceScale < 0) {
            throw new RuntimeException(
                    "下拉刷新控件paddingTop的弹簧距离与下拉刷新控件高度的比值springDistanceScale不能小于0");
        }
        mSpringDistanceScale = springDistanceScale;
    }

    /**
     * 根据下拉偏移的paddingTop改变视图
     * 
     * @param scale
     *            当前paddingTop与上拉视图高度的比值
     * @param paddingTop
     *            偏移的paddingTop
     */
    public abstract void handleScale(float scale, int paddingTop);

    /**
     * 由正在刷新状态变成空闲状态
     */
    public abstract void changeToIdle();

    /**
     * 由空闲状态变成下拉状态
     */
    public abstract void changeToPullDown();

    /**
     * 判断能否变成正在刷新状态
     * 
     * @return
     */
    public boolean canChangeToRefreshingStatus() {
        // Defaults to refusing the switch to refreshing, and subclasses override it to allow it.
        return false;
    }

    /**
     * 由空闲状态变成正在刷新状态
     */
    public abstract void changeToReleaseRefresh();

    /**
     * 由释放状态变成下拉状态
     */
    public abstract void onPullImpl(float pullDown);

    /**
     * 由松开刷新状态变成正在刷新状态
     */
    public abstract void changeToRefreshing();

    /**
     * 正在刷新结束
     */
    public abstract void onEndRefreshing();

    /**
     * 正在加载更多
     */
    public void changeToLoadingMore() {
        // Before the footer is inflated the animation is null, so this does nothing.
        if (mIsLoadingMoreEnabled && mFooterChrysanthemumAd != null) {
            mFooterChrysanthemumAd.start();
        }
    }

    /**
     * 正在加载更多结束
     */
    public void onEndLoadingMore() {
        if (mIsLoadingMoreEnabled && mFooterChrysanthemumAd != null) {
            mFooterChrysanthemumAd.stop();
        }
    }

    /**
     * 获得下拉刷新头部视图
     */
    public abstract View getRefreshHeaderView();

    /**
     * 获取下拉刷新控件的真实高度（xml布局文件中为0dp）
     * 
     * @return
     */
    public int getRefreshHeaderViewHeight() {
        if (mRefreshHeaderView != null) {
            // The header is declared with 0dp height, so it is measured with UNSPECIFIED specs to
            // get the height its content asks for. Returns 0 when no header view exists yet.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            mRefreshHeaderView.measure(w, h);
            return mRefreshHeaderView.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * 从头部向某个目标paddingTop移动
     * 
     * @param aimPaddingTop
     */
    public void startChangeWholeHeaderViewPaddingTop(int aimPaddingTop) {
        // Delegates to the layout, so setRefreshLayout must have been called first or this throws
        // NullPointerException.
        mRefreshLayout.startChangeWholeHeaderViewPaddingTop(aimPaddingTop);
    }

    /**
     * 设置下拉刷新控件所在的布局
     * 
     * @param refreshLayout
     */
    public void setRefreshLayout(StickyLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }
}
