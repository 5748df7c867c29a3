/*
 * A vertical LinearLayout that collapses and expands a header (the child with resource id
 * "sticky_header") above a content area ("sticky_content"), stretches the header image and an
 * optional ad view along with it, and hosts a pull-to-refresh header inside "refresh_layout".
 * onInterceptTouchEvent decides whether a vertical drag goes to this layout or stays with the
 * children. onTouchEvent then resizes the header by half the finger movement and hands the drag to
 * handleActionMove, which moves the refresh state from IDLE through PULL_DOWN and RELEASE_REFRESH
 * to REFRESHING via the view holder and the delegate. On release the header snaps to its measured
 * height or to the title height through smoothSetHeaderHeight, whose frames are posted from a
 * background thread and dropped when the shared mHeaderAnimGeneration counter has moved on.
 * initData needs a measured header, and setRefreshViewHolder must be called before drags reach
 * handleActionMove, which reads the holder without a null check.
 */
package com.mivaro.smarthome.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

import java.util.NoSuchElementException;

public class StickyLayout extends LinearLayout {

    private static final String TAG = "StickyLayout";
    private static final boolean DEBUG = true;

    /**
     * Callback asked during a downward drag; returning true lets this layout take the gesture from
     * the inner scrolling child once the slop is passed.
     */
    public interface OnGiveUpTouchEventListener {
        public boolean giveUpTouchEvent(MotionEvent event);
    }

    /**
     * NO_ZOOM is the lowest multiplier setViewsBounds accepts, and handleActionMove compares the
     * clamped pull ratio against it; ZOOM_X2 lets the header image grow to twice its width-fitted
     * drawable height.
     */
    public static final double NO_ZOOM = 1;
    public static final double ZOOM_X2 = 2;

    /**
     * EXPANDED means the header sits at mOriginalHeaderHeight; COLLAPSED means it sits at
     * mTitleHeight.
     */
    public static final int STATUS_EXPANDED = 1;// 展开
    public static final int STATUS_COLLAPSED = 2;// 折叠

    private int mStatus = STATUS_EXPANDED;
    /**
     * Seeded at ACTION_DOWN by onInterceptTouchEvent and advanced by onTouchEvent, so the first
     * move handled here spans the whole drag so far.
     */
    private int mLastX = 0;
    private int mLastY = 0;
    /**
     * Set only at ACTION_DOWN, so intercept deltas are measured from the touch-down point rather
     * than from the previous move.
     */
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    private int mTouchSlop; // 是一个距离，表示滑动的时候，手的移动要大于这个距离才开始移动控件。
    private int mHeaderHeight; // 头部view的高度（头部view指的就是要下拉的布局）
    /**
     * Header height measured in initData; it is the expand target, the reference for the fade
     * ratio and the base for ad scaling, and setOriginalHeaderHeight can replace it.
     */
    private int mOriginalHeaderHeight;
    private View mHeader;
    private ImageView mHeaderImageView;
    private View mHeadViewLayoutView;
    private View mContent;
    private boolean mIsSticky = true; // 是否吸附
    private boolean mInitDataSucceed = false;
    /**
     * While true, moves whose y falls within the current header height are never intercepted by
     * the slop logic.
     */
    private boolean mDisallowInterceptTouchEventOnHeader = true;
    /**
     * True only when the latest handled move left the header exactly at its original height.
     */
    public boolean mAllListRefresh = false;
    private OnGiveUpTouchEventListener mGiveUpTouchEventListener;
    /**
     * -1 marks "not computed yet"; setViewsBounds fills both values once, using the first header
     * image it sees.
     */
    private int mDrawableMaxHeight = -1;
    private int mImageViewHeight = -1;
    private int mDefaultImageViewHeight = 0;
    /**
     * Collapsed header height; it is also the extra height added to the header and image while
     * refreshing.
     */
    private int mTitleHeight = (int) getResources().getDimension(R.dimen.first_page_title_height);

    private View mADView;
    private View mRefreshHeaderView;
    /**
     * Bounds for the refresh header travel: the minimum is minus its height (fully hidden), and
     * the maximum is its height times the holder's spring scale, which also divides the pull
     * distance into a 0..1 ratio.
     */
    private int mMinWholeHeaderViewPaddingTop;
    private int mMaxWholeHeaderViewPaddingTop;

    private RefreshStatus mCurrentRefreshStatus = RefreshStatus.IDLE;

    private int mADViewHeight;
    /**
     * Full ad height taken from a dimension resource; setADView copies it into
     * mOriginaADViewHeight.
     */
    private int mADVViewHeight = (int) getResources().getDimension(R.dimen.first_page_advview_height);
    private int mOriginaADViewHeight;
    private int mRefreshHeaderViewHeight;
    /**
     * -1 means no touch-down has been recorded since the last gesture ended.
     */
    private int mRefreshDownY = -1;
    private int mWholeHeaderDownY = -1;
    private float mInterceptTouchDownX = -1;
    private float mInterceptTouchDownY = -1;

    private IFirstPagePullRefreshViewHolder mRefreshViewHolder; // 控制刷新视图显示的装饰器
    private LinearLayout mWholeHeaderView;
    private FirstPageRefreshLayoutDelegate mDelegate;
    private View mContentView;
    private static final int TAN = 2; // 正切值变常量
    private View mNormalView;
    private int mHeaderAnimGeneration = 0; // only frames of the latest header animation are applied

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolves "refresh_layout" by resource name and throws NoSuchElementException when the
        // app defines no such id.
        initRefreshView();
    }

    @TargetApi(11)
    public StickyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRefreshView();
    }

    public StickyLayout(Context context) {
        super(context);
        initRefreshView();
    }

    /**
     * Lazy setup on window focus, when the children have been measured; once the header and
     * content are found, later focus changes do nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (mHeader == null || mContent == null) {
                initData();
            }
        }
    }

    /**
     * Finds the header and content by resource name and throws when either name has no id.
     * mInitDataSucceed turns true only for a positive measured height, so setHeaderHeight and
     * setADViewHeight call this again until a real measurement exists.
     */
    private void initData() {
        int headerId = getResources().getIdentifier("sticky_header", "id", getContext().getPackageName());
        int contentId = getResources().getIdentifier("sticky_content", "id", getContext().getPackageName());
        if (headerId != 0 && contentId != 0) {
            mHeader = findViewById(headerId);
            // The header must contain head_view_layout and head_imageview; setViewsBounds reads
            // the image view directly.
            mHeadViewLayoutView = mHeader.findViewById(R.id.head_view_layout);
            mHeaderImageView = (ImageView) mHeader.findViewById(R.id.head_imageview);
            mContent = findViewById(contentId);
            mOriginalHeaderHeight = mHeader.getMeasuredHeight();
            mHeaderHeight = mOriginalHeaderHeight;
            mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (mHeaderHeight > 0) {
                mInitDataSucceed = true;
            }

            LogX.d(TAG, "mTouchSlop = " + mTouchSlop + "mHeaderHeight = " + mHeaderHeight);
            // Fixes the image's resting height and maximum stretch once; later calls are no-ops.
            setViewsBounds(ZOOM_X2);
        } else {
            throw new NoSuchElementException("Did your view with id \"sticky_header\" or \"sticky_content\" exists?");
        }
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener l) {
        mGiveUpTouchEventListener = l;
    }

    /**
     * Decides ownership of each gesture. The refresh-related early returns give true regardless of
     * mIsSticky; the slop-based decision at the end is masked by it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Boolean intercepted = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            intercepted = false;
            mLastXIntercept = x;
            mLastYIntercept = y;

            mLastX = x;
            mLastY = y;

            // Raw screen coordinates are used for the refresh decision so the origin stays put
            // while the header resizes under the finger.
            mInterceptTouchDownX = ev.getRawX();
            mInterceptTouchDownY = ev.getRawY();

            break;
        case MotionEvent.ACTION_MOVE:
            if (mCurrentRefreshStatus != RefreshStatus.REFRESHING) {

                // If no DOWN was recorded since the last UP, the first move becomes the origin and
                // its diff starts at zero.
                if (mInterceptTouchDownX == -1) {
                    mInterceptTouchDownX = (int) ev.getRawX();
                }

                if (mInterceptTouchDownY == -1) {
                    mInterceptTouchDownY = (int) ev.getRawY();
                }
                int diffY = (int) (ev.getRawY() - mInterceptTouchDownY);
                float diffX = ev.getRawX() - mInterceptTouchDownX;
                // A mostly vertical drag (e.g. diffX 5, diffY 40) is taken over when it pulls down
                // on a header already stretched past its original height, or pushes up while the
                // refresh header still has non-zero alpha. The event's action is rewritten to
                // ACTION_CANCEL before returning true.
                if (Math.abs(diffX) < Math.abs(diffY) && mRefreshHeaderView != null) {
                    if ((diffY > 0 && shouldHandleRefresh()) || (diffY < 0 && !isWholeHeaderViewCompleteInvisible())) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.onInterceptTouchEvent(ev);
                        return true;
                    }
                }

                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;

                // y is relative to this layout; a touch on the header area with header
                // interception disallowed stays with the children, such as a pager in the header.
                if (mDisallowInterceptTouchEventOnHeader && y <= getHeaderHeight()) {
                    intercepted = false;
                    LogX.i("onInterceptTouchEvent", "onInterceptTouchEvent aa" + y);
                } else if (Math.abs(deltaY) > Math.abs(deltaX)) {// 说明：这个if是为了处理GridView或者ListView的。即上下滑动
                    // 拦截的条件已经变为：如果是Down向上滑动的时候，头部顶完，拦截事件。否则不拦，这样内部的上下滚动才能让用户看到。
                    // Down向下滑动的时候，内部的快滑置顶了，再拦截事件操作。
                    if (mStatus == STATUS_EXPANDED && deltaY <= -mTouchSlop) {
                        intercepted = true;
                        LogX.i("onInterceptTouchEvent", "onInterceptTouchEvent cc" + y);
                    } else {// 上条件向上滑动时，头部还没有完全拉出来的时候，就会拦截。
                            // 再有就是处理Down向下滑动时，如果子view在最上面了，都出来了。就会拦截。
                            // 所以要加上子view滑到最顶端的判断。
                            // 让子view能够完全滑到最顶端的解决方式：就是StickyLayout内部的ListView，GridView滑动事件不要拦截，
                            // 应该是它们滑到最顶端的时候，网上滑这个事件了，这时headlayout再拦截，这样StickyLayout就不会那么快拦截了。
                        if (mGiveUpTouchEventListener != null) {
                            // A downward move is taken only when the listener reports the child is
                            // done and the move is at least the slop; without a listener nothing
                            // is intercepted here.
                            if (mGiveUpTouchEventListener.giveUpTouchEvent(ev)) {
                                if (deltaY >= mTouchSlop) {
                                    intercepted = true;
                                    LogX.i("onInterceptTouchEvent", "onInterceptTouchEvent dd" + y);
                                }
                            }
                        } else {
                            intercepted = false;
                        }
                    }
                } else {
                    intercepted = false;
                    LogX.i("onInterceptTouchEvent", "onInterceptTouchEvent bb" + y);
                }
            } else {
                intercepted = false;
            }
            // While refreshing, every move is taken away from the children; onTouchEvent then
            // consumes it without moving anything.
            if (mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onInterceptTouchEvent(ev);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            intercepted = false;
            // Only ACTION_UP clears these; ACTION_CANCEL falls through to default.
            mLastXIntercept = mLastYIntercept = 0;
            mInterceptTouchDownX = mInterceptTouchDownY = -1;
            break;

        default:
            break;
        }

        LogX.d(TAG, "intercepted=" + intercepted);
        return intercepted && mIsSticky;
    }

    /**
     * With stickiness off, every event is consumed and nothing moves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsSticky) {
            return true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Records the pull origin; when the refresh header is fully transparent, DOWN is
            // consumed so the following moves arrive here.
            mWholeHeaderDownY = (int) event.getY();
            Log.i(TAG, "ACTION_DOWN mWholeHeaderDownY = " + mWholeHeaderDownY);
            mRefreshDownY = (int) event.getY();
            if (isWholeHeaderViewCompleteInvisible()) {
                mRefreshDownY = (int) event.getY();
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE: {
            if (mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
                return true;
            }
            // A drag takes over from any running header animation.
            mHeaderAnimGeneration++;
            // Half of each finger movement goes to the header: a 30 px downward move grows it by
            // 15 px. A positive deltaY is a downward move.
            int deltaX = x - mLastX;
            int deltaY = y - mLastY;
            LogX.d(TAG, "mHeaderHeight=" + mHeaderHeight + "  deltaY=" + deltaY + "  mlastY=" + mLastY);
            mHeaderHeight += deltaY / 2;
            if (mHeaderImageView != null) {
                View homeContainer = (View) mHeaderImageView.getParent();
                // If the image container has slid above this layout's top padding while the image
                // is taller than its resting height, the image shrinks by the overflow (never
                // below resting) and the container is pinned to y 0. Example: padding 0, container
                // top -20, image 300, resting 250, gives 280.
                if (homeContainer.getTop() < this.getPaddingTop()
                        && mHeaderImageView.getHeight() > mImageViewHeight) {
                    mHeaderImageView.getLayoutParams().height = Math.max(mHeaderImageView.getHeight()
                            - (getPaddingTop() - homeContainer.getTop()), mImageViewHeight);
                    homeContainer.layout(homeContainer.getLeft(), 0, homeContainer.getRight(), homeContainer.getHeight());
                    mHeaderImageView.requestLayout();
                }

                // Within the stretch limit, a downward move grows the image by half the move,
                // capped at mDrawableMaxHeight; an upward move shrinks it by the full move,
                // floored at the resting height. Integer division drops odd pixels: deltaY 15 adds
                // 7. Example upward: image 260, resting 250, deltaY -20, gives max(240, 250) =
                // 250.
                if (mHeaderImageView.getHeight() <= mDrawableMaxHeight) {
                    if (-deltaY < 0) {
                        if (mHeaderImageView.getHeight() - (-deltaY / 2) >= mImageViewHeight) {
                            mHeaderImageView.getLayoutParams().height = mHeaderImageView.getHeight()
                                    - (-deltaY / 2) < mDrawableMaxHeight ? mHeaderImageView.getHeight()
                                    - (-deltaY / 2) : mDrawableMaxHeight;
                            mHeaderImageView.requestLayout();
                        }

                    } else {
                        if (mHeaderImageView.getHeight() > mImageViewHeight) {
                            mHeaderImageView.getLayoutParams().height = mHeaderImageView.getHeight()
                                    - (-deltaY) > mImageViewHeight ? mHeaderImageView.getHeight() - (-deltaY)
                                    : mImageViewHeight;
                            mHeaderImageView.requestLayout();
                        }
                    }

                }
            }
            // Applies the clamp, the status update and the title fade to the new height.
            setHeaderHeight(mHeaderHeight);

            if (mADView != null) {
                // The ad follows the header proportionally through getADVHeight.
                setADViewHeight(getADVHeight(mHeaderHeight));
            }

            LogX.i("mOriginalHeaderHeight", "mOriginalHeaderHeight--" + mOriginalHeaderHeight);
            if (mHeaderHeight == mOriginalHeaderHeight) {
                mAllListRefresh = true;
            } else {
                mAllListRefresh = false;
            }

            // A consumed refresh move still advances the last position so the next delta stays
            // incremental.
            if (handleActionMove(event)) {
                mLastX = x;
                mLastY = y;
                return true;
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            // Snap decision with hysteresis. With an original height of 600, a collapsed header
            // expands when released at 180 or more, and an expanded one collapses at 510 or less.
            // When collapsing, destADViewHeight stays 0, so the ad shrinks away; when expanding,
            // the original header height maps to the full ad height.
            int destHeaderHeight = 0;
            int destADViewHeight = 0;
            if (mStatus == STATUS_COLLAPSED) {
                if (mHeaderHeight >= mOriginalHeaderHeight * 0.3) {
                    destHeaderHeight = mOriginalHeaderHeight;
                    destADViewHeight = mOriginalHeaderHeight;
                    mStatus = STATUS_EXPANDED;

                } else {
                    destHeaderHeight = mTitleHeight;
                    mStatus = STATUS_COLLAPSED;
                }
            } else {
                if (mHeaderHeight <= mOriginalHeaderHeight * 0.85) {
                    destHeaderHeight = mTitleHeight;
                    mStatus = STATUS_COLLAPSED;

                } else {
                    destHeaderHeight = mOriginalHeaderHeight;
                    destADViewHeight = mOriginalHeaderHeight;
                    mStatus = STATUS_EXPANDED;
                }
            }
            // Skipped while the refresh header is opaque, so a pull that reached full scale is not
            // snapped back before handleActionUpOrCancel runs.
            if (mWholeHeaderView.getAlpha() != 1) {// 如果下拉刷新视图是完全可见的，那么就不会慢慢的回弹回去

                smoothSetHeaderHeight(mHeaderHeight, destHeaderHeight, 500);
                norefreshView();
            }
            if (mADView != null) {
                smoothSetADVHeight(mADViewHeight, getADVHeight(destADViewHeight), 500, false);
            }

            // Returns true when the refresh header's padding is off its hidden position, which
            // ends this event here.
            if (handleActionUpOrCancel(event)) {
                mLastX = x;
                mLastY = y;
                return true;
            }
            break;
        }
        default:
            break;
        }

        // All remaining paths record the position and defer to the default View handling.
        mLastX = x;
        mLastY = y;
        return super.onTouchEvent(event);
    }

    /**
     * Grows the header image to its resting height plus the title height, only when the image is
     * at least its resting height.
     */
    private void refreshingView() {
        if (mHeaderImageView != null && mImageViewHeight - 1 < mHeaderImageView.getHeight()) {
            ResetAnimimation animation = new ResetAnimimation(mHeaderImageView, mImageViewHeight + mTitleHeight);
            animation.setDuration(300);
            mHeaderImageView.startAnimation(animation);
        }
    }

    /**
     * Returns the header image to its resting height under the same condition as refreshingView.
     */
    private void norefreshView() {
        if (mHeaderImageView != null && mImageViewHeight - 1 < mHeaderImageView.getHeight()) {
            ResetAnimimation animation = new ResetAnimimation(mHeaderImageView, mImageViewHeight);
            animation.setDuration(300);
            mHeaderImageView.startAnimation(animation);
        }
    }

    public void smoothSetHeaderHeight(int fromHeight, int toHeight, long duration) {
        smoothSetHeaderHeight(fromHeight, toHeight, duration, false);
    }

    /**
     * Steps the header from fromHeight to toHeight: 500 ms gives 500/1000*30+1 = 16 frames with a
     * step of (to-from)/16, and frame i sets from+step*i while the last frame sets toHeight
     * exactly. A background thread posts one frame about every 10 ms. Each frame runs only if
     * mHeaderAnimGeneration still equals the value captured here, so a newer animation or a drag
     * move silences older frames. The optional original-height update happens after the last frame
     * is posted, not after it runs, and is not cancelled by the generation check.
     */
    public void smoothSetHeaderHeight(final int fromHeight, final int toHeight, long duration,
            final boolean modifyOriginalHeaderHeight) {
        final int frameCount = (int) (duration / 1000f * 30) + 1;
        final float partation = (toHeight - fromHeight) / (float) frameCount;
        final int generation = ++mHeaderAnimGeneration;
        new Thread("Thread#smoothSetHeaderHeight") {
            public void run() {
                for (int i = 0; i < frameCount; i++) {
                    final int height;
                    if (i == frameCount - 1) {
                        height = toHeight;
                    } else {
                        height = (int) (fromHeight + partation * i);
                    }
                    post(new Runnable() {
                        public void run() {
                            if (generation == mHeaderAnimGeneration) {
                                setHeaderHeight(height);
                            }
                        }
                    });
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (modifyOriginalHeaderHeight) {
                    setOriginalHeaderHeight(toHeight);
                }
            }
        }.start();
    }

    public void setOriginalHeaderHeight(int height) {
        mOriginalHeaderHeight = height;
    }

    public void setHeaderHeight(int height, boolean modifyOriginalHeaderHeight) {
        if (modifyOriginalHeaderHeight) {
            setOriginalHeaderHeight(height);
        }
        setHeaderHeight(height);
    }

    /**
     * Clamps negatives to 0, sets the status only on exact equality with the title or original
     * height, and fades and scales head_view_layout for heights up to the original. The ratio is
     * (h-2t)/(orig-2t), capped at 1: with orig 600 and t 100, h 400 gives 0.5, and h 200 gives 0.
     */
    public void setHeaderHeight(int height) {
        if (!mInitDataSucceed) {
            initData();
        }
        LogX.d(TAG, "setHeaderHeight height=" + height);

        if (height <= 0) {
            height = 0;
        }
        if (height == mTitleHeight) {
            mStatus = STATUS_COLLAPSED;
        } else if (height == mOriginalHeaderHeight) {
            mStatus = STATUS_EXPANDED;
        }
        if (mHeader != null && mHeader.getLayoutParams() != null) {
            mHeader.getLayoutParams().height = height;
            mHeader.requestLayout();
            mHeaderHeight = height;

            // Above the original height (a refresh pull) the head layout keeps its last alpha and
            // scale.
            if (mHeaderHeight <= mOriginalHeaderHeight) {
                float ratiof = (mHeaderHeight - mTitleHeight * 2.0f) / (mOriginalHeaderHeight - mTitleHeight * 2.0f);
                if (ratiof > 1) {
                    ratiof = 1;
                }
                mHeadViewLayoutView.setAlpha(ratiof);
                mHeadViewLayoutView.setScaleX(ratiof);
                mHeadViewLayoutView.setScaleY(ratiof);
                LogX.i(TAG, "mHeaderHeight = " + mHeaderHeight + " mOriginalHeaderHeight =" + mOriginalHeaderHeight
                        + " ratio=" + ratiof);
            }

        } else {
            LogX.e(TAG, "null LayoutParams when setHeaderHeight");
        }

    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    /**
     * Controls only whether this layout moves; see onInterceptTouchEvent and onTouchEvent for what
     * still gets through.
     */
    public void setSticky(boolean isSticky) {
        mIsSticky = isSticky;
    }

    /**
     * set flag value mDisallowInterceptTouchEventOnHeader. After setting
     * disallow, sticky header will not move up or down when you touch it and
     * then move. this is helpful when your sticky header is a viewpager or
     * listview. It can eliminate conflict when scrolling viewpager or listview.
     * 
     * @param disallow
     */
    public void requestDisallowInterceptTouchEventOnHeader(boolean disallow) {
        mDisallowInterceptTouchEventOnHeader = disallow;
    }

    /**
     * Runs once, while mImageViewHeight is -1. The resting height is the image's current height,
     * or 0 if not laid out. The maximum is the drawable's height fitted to the view width, times
     * max(ratio, 1): a 1080x720 drawable in a 540 px view gives a scale of 2, a height of 360, and
     * 720 with ZOOM_X2.
     */
    public void setViewsBounds(double ratio) {
        if (mImageViewHeight == -1) {
            mImageViewHeight = mHeaderImageView.getHeight();
            if (mImageViewHeight <= 0) {
                mImageViewHeight = mDefaultImageViewHeight;
            }
            if (mHeaderImageView.getDrawable() != null) {
                double scale = (double) mHeaderImageView.getDrawable().getIntrinsicWidth()
                        / (double) mHeaderImageView.getWidth();
                mDrawableMaxHeight = (int) ((mHeaderImageView.getDrawable().getIntrinsicHeight() / scale) * (ratio > NO_ZOOM ? ratio
                        : NO_ZOOM));
            }
        }
    }

    /**
     * A null view leaves the previous heights in place; a non-null one starts at the full resource
     * height.
     */
    public void setADView(View view) {
        mADView = view;
        if (mADView != null) {
            mOriginaADViewHeight = mADVViewHeight;
            mADViewHeight = mOriginaADViewHeight;
        }
    }

    /**
     * Maps a header height linearly onto the ad height: with an original header of 600 and an ad
     * of 300, a header of 450 gives 0.75 and 225.
     */
    private int getADVHeight(final int destHeaderHeight) {
        float baseRatiof = destHeaderHeight * 1.0f / mOriginalHeaderHeight;
        int destAdvHeight = (int) (baseRatiof * mOriginaADViewHeight);

        LogX.i(TAG, "getADVHeight height=" + destHeaderHeight);
        LogX.i(TAG, "getADVHeight mOriginalHeaderHeight=" + mOriginalHeaderHeight);
        LogX.i(TAG, "getADVHeight ratio=" + baseRatiof);
        LogX.i(TAG, "getADVHeight mOriginaADViewHeight=" + mOriginaADViewHeight);
        LogX.i(TAG, "getADVHeight advHeight=" + destAdvHeight);

        return destAdvHeight;
    }

    public View getADView() {
        return mADView;
    }

    /**
     * Ignored without an ad view; otherwise the height is clamped into 0..mOriginaADViewHeight
     * before it is applied.
     */
    public void setADViewHeight(int height) {
        if (mADView == null) {
            return;
        }
        if (!mInitDataSucceed) {
            initData();
        }
        LogX.d(TAG, "setHeaderHeight height=" + height);

        if (height <= 0) {
            height = 0;
        } else if (height > mOriginaADViewHeight) {
            height = mOriginaADViewHeight;
        }
        if (mADView != null && mADView.getLayoutParams() != null) {
            mADView.getLayoutParams().height = height;
            mADView.requestLayout();
            mADViewHeight = height;
        } else {
            LogX.e(TAG, "null LayoutParams when setHeaderHeight");
        }

    }

    /**
     * Same frame timing as smoothSetHeaderHeight, but each posted frame is applied with no
     * generation check. The flag updates the header's original height through
     * setOriginalHeaderHeight.
     */
    public void smoothSetADVHeight(final int fromHeight, final int toHeight, long duration, final boolean modifyOriginalHeaderHeight) {
        final int frameCount = (int) (duration / 1000f * 30) + 1;
        final float partation = (float) (toHeight - fromHeight) / (float) frameCount;
        new Thread("Thread#smoothSetHeaderHeight") {
            public void run() {
                for (int i = 0; i < frameCount; i++) {
                    final int height;
                    if (i == frameCount - 1) {
                        height = toHeight;
                    } else {
                        height = (int) (fromHeight + partation * i);
                    }
                    StickyLayout.this.post(new Runnable() {

                        @Override
                        public void run() {
                            setADViewHeight(height);
                        }
                    });
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (modifyOriginalHeaderHeight) {
                    setOriginalHeaderHeight(toHeight);
                }
            }
        }.start();
    }

    /**
     * 设置刷新控制视图的装饰器
     * 
     * @param refreshViewHolder
     */
    public void setRefreshViewHolder(final IFirstPagePullRefreshViewHolder refreshViewHolder) {
        // The holder is given this layout before its header view is fetched and inserted at index
        // 0 of refresh_layout.
        mRefreshViewHolder = refreshViewHolder;
        mRefreshViewHolder.setRefreshLayout(this);
        initRefreshHeaderView();
    }

    /**
     * Derives the padding bounds from the holder, e.g. a header of 100 with spring scale 0.5 gives
     * -100 and 50. It looks up refresh_layout again if the constructor lookup left it null.
     */
    private void initRefreshHeaderView() {
        mRefreshHeaderView = mRefreshViewHolder.getRefreshHeaderView();
        if (mRefreshHeaderView != null) {
            mRefreshHeaderViewHeight = mRefreshViewHolder.getRefreshHeaderViewHeight();
            mMinWholeHeaderViewPaddingTop = -mRefreshHeaderViewHeight;
            mMaxWholeHeaderViewPaddingTop = (int) (mRefreshHeaderViewHeight * mRefreshViewHolder
                    .getSpringDistanceScale());

            if (mWholeHeaderView == null) {
                int refreshLayoutId = getResources().getIdentifier("refresh_layout", "id", getContext().getPackageName());
                if (refreshLayoutId != 0) {
                    mWholeHeaderView = (LinearLayout) findViewById(refreshLayoutId);
                } else {
                    throw new NoSuchElementException("Did your view with id \"refresh_layout\" exists?");
                }
            }
            mWholeHeaderView.addView(mRefreshHeaderView, 0);
        }
    }

    /**
     * Animates the refresh container's top padding from its current value down by thisTimeMoveY
     * over the holder's duration; a positive value moves the content up.
     */
    public void startChangeWholeHeaderViewPaddingTop(int thisTimeMoveY) {
        ValueAnimator animator = ValueAnimator.ofInt(mWholeHeaderView.getPaddingTop(), mWholeHeaderView.getPaddingTop()
                - thisTimeMoveY);
        animator.setDuration(mRefreshViewHolder.getTopAnimDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                mWholeHeaderView.setPadding(0, currentValue, 0, 0);
            }
        });
        animator.start();
    }

    /**
     * Refresh handling needs no refresh in progress, a refresh header, a delegate, a content view
     * and a header already stretched past its original height.
     */
    private boolean shouldHandleRefresh() {
        return (mCurrentRefreshStatus != RefreshStatus.REFRESHING && mRefreshHeaderView != null && mDelegate != null)
                && (mNormalView != null && mHeaderHeight > mOriginalHeaderHeight);
    }

    /**
     * The result depends only on the refresh container's alpha being exactly 0, which
     * handleActionUpOrCancel and hiddenRefreshHeaderView set.
     */
    private boolean isWholeHeaderViewCompleteInvisible() {
        int[] parentLoc = new int[2];
        this.getLocationOnScreen(parentLoc);
        int parentY = parentLoc[1];

        int[] childLloc = new int[2];
        mWholeHeaderView.getLocationOnScreen(childLloc);
        int childY = childLloc[1];
        return mWholeHeaderView.getAlpha() == 0;

    }

    /**
     * 点击事件后一直到最后 以 return false 结束
     * 
     * @param e
     * @return true - 停止向下传递，由自己处理；false - 还是交给 super 处理
     */
    private boolean handleActionMove(MotionEvent e) {
        // A refreshing layout never consumes moves here.
        if (mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
            return false;
        }
        if (mRefreshDownY == -1) {
            mRefreshDownY = (int) e.getY();
        }
        // The pull distance is divided by the holder's padding scale: a 120 px pull with a scale
        // of 2 counts as 60.
        int refreshDiffY = (int) (((int) e.getY() - mRefreshDownY) / mRefreshViewHolder.getPaddingTopScale());
        if (refreshDiffY > 0 && shouldHandleRefresh()) {
            // The ratio of pull to maximum padding, capped at 1, drives the refresh header's scale
            // and alpha below.
            float ratio = (refreshDiffY * 1.0f) / mMaxWholeHeaderViewPaddingTop;
            if (ratio >= 1) {
                ratio = 1;
            }
            // paddingTop is computed only to pick the state and scale; the container's real
            // padding is not changed here. With a minimum of -100 and a diff of 60 it is -40,
            // which is PULL_DOWN with a holder scale of 1-(-40/-100) = 0.6.
            int paddingTop = mMinWholeHeaderViewPaddingTop + refreshDiffY;

            // Enters RELEASE_REFRESH once, when the pull is at full ratio and past the hidden
            // offset; later moves in that state skip this branch.
            if (ratio == NO_ZOOM && paddingTop > 0 && mCurrentRefreshStatus != RefreshStatus.RELEASE_REFRESH) {
                mCurrentRefreshStatus = RefreshStatus.RELEASE_REFRESH;
                handleRefreshStatusChanged();
                mRefreshViewHolder.handleScale(1, refreshDiffY);
            } else if (paddingTop < 0) {
                // The holder is told about PULL_DOWN only when the previous state was not IDLE;
                // coming from IDLE, the state changes without a callback.
                if (mCurrentRefreshStatus != RefreshStatus.PULL_DOWN) {
                    boolean isIdleStatusBefore = true;
                    if (mCurrentRefreshStatus == RefreshStatus.IDLE) {
                        isIdleStatusBefore = false;
                    }
                    mCurrentRefreshStatus = RefreshStatus.PULL_DOWN;
                    if (isIdleStatusBefore) {
                        handleRefreshStatusChanged();
                    }

                }
                float scale = 1.0f - (paddingTop * 1.0f) / mMinWholeHeaderViewPaddingTop;
                mRefreshViewHolder.handleScale(scale, refreshDiffY);
            }
            mWholeHeaderView.setScaleY(ratio);
            mWholeHeaderView.setScaleX(ratio);
            mWholeHeaderView.setAlpha(ratio);
            mRefreshViewHolder.onPullImpl(refreshDiffY * 1.0f / mMaxWholeHeaderViewPaddingTop);

            LogX.i(TAG, "handleActionMove refreshDiffY=" + refreshDiffY);
            LogX.i(TAG, "handleActionMove mMinWholeHeaderViewPaddingTop=" + mMinWholeHeaderViewPaddingTop);
            LogX.i(TAG, "handleActionMove paddingTop=" + paddingTop);
            LogX.i(TAG, "handleActionMove mMaxWholeHeaderViewPaddingTop=" + mMaxWholeHeaderViewPaddingTop);
            LogX.i(TAG, "handleActionMove ratio=" + ratio);

            // The holder may demand a refresh mid-drag; both origins are reset so the next gesture
            // measures from scratch.
            if (mRefreshViewHolder.canChangeToRefreshingStatus()) {
                // 移动的距离达到，设置的要释放刷新的距离，则必然要刷新
                mWholeHeaderDownY = -1;
                mRefreshDownY = -1;
                beginRefreshing();
            }
            return true;
        }
        return false;

    }

    /**
     * The return value is taken before anything changes: true when the container padding differs
     * from its hidden minimum.
     */
    private boolean handleActionUpOrCancel(MotionEvent event) {
        boolean ret = mWholeHeaderView.getPaddingTop() != mMinWholeHeaderViewPaddingTop;
        // An unfinished pull goes back to IDLE and the refresh header is hidden at once; if its
        // padding lies between hidden and 0, the header height is also animated back. A
        // RELEASE_REFRESH pull starts refreshing, and a running refresh is left alone.
        if (mCurrentRefreshStatus == RefreshStatus.PULL_DOWN || mCurrentRefreshStatus == RefreshStatus.IDLE) {
            // 下拉刷新视图回弹上去，并且回弹到最上面（隐藏起来）
            if (mWholeHeaderView.getPaddingTop() < 0 && mWholeHeaderView.getPaddingTop() > mMinWholeHeaderViewPaddingTop) {
                hiddenRefreshHeaderView();
            }
            mCurrentRefreshStatus = RefreshStatus.IDLE;
            handleRefreshStatusChanged();
            mWholeHeaderView.setScaleX(0);
            mWholeHeaderView.setScaleY(0);
            mWholeHeaderView.setAlpha(0);
        } else if (mCurrentRefreshStatus == RefreshStatus.RELEASE_REFRESH) {
            beginRefreshing();
        }

        if (mRefreshDownY == -1) {
            mRefreshDownY = (int) event.getY();
        }

        // Cleared so the next gesture records a new origin.
        mWholeHeaderDownY = -1;
        mRefreshDownY = -1;
        return ret;
    }

    /**
     * Forwards the current state to the matching holder callback; each state has one.
     */
    private void handleRefreshStatusChanged() {
        switch (mCurrentRefreshStatus) {
        case IDLE:
            mRefreshViewHolder.changeToIdle();
            break;
        case PULL_DOWN:
            mRefreshViewHolder.changeToPullDown();
            break;
        case RELEASE_REFRESH:
            mRefreshViewHolder.changeToReleaseRefresh();
            break;
        case REFRESHING:
            mRefreshViewHolder.changeToRefreshing();
            break;
        default:
            break;
        }
    }

    /**
     * 开始刷新
     */
    public void beginRefreshing() {
        // Ignored when already refreshing or without a delegate. The state is set before the
        // visuals and the holder callback, and the delegate is notified last.
        if (mCurrentRefreshStatus != RefreshStatus.REFRESHING && mDelegate != null) {
            mCurrentRefreshStatus = RefreshStatus.REFRESHING;
            changeRefreshHeaderViewToZero();
            handleRefreshStatusChanged();
            mDelegate.onFirstPageRefreshLayoutBeginRefreshing(this);
        }
    }

    /**
     * 结束刷新
     */
    public void endRefreshing() {
        // Only leaves REFRESHING. The header is animated back before the holder hears about IDLE
        // and the end of refreshing.
        if (mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
            mCurrentRefreshStatus = RefreshStatus.IDLE;
            hiddenRefreshHeaderView();
            handleRefreshStatusChanged();

            mRefreshViewHolder.onEndRefreshing();
        }
    }

    /**
     * 隐藏详情，回弹回去
     */
    private void hiddenRefreshHeaderView() {

        // Hides the refresh container at once through zero scale and alpha, animates the header
        // back to its original height and the image back to its resting height.
        ValueAnimator animator = ValueAnimator.ofInt(mWholeHeaderView.getPaddingTop(), mMinWholeHeaderViewPaddingTop);
        animator.setDuration(mRefreshViewHolder.getTopAnimDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                mWholeHeaderView.setPadding(0, currentValue, 0, 0);
            }
        });

        mWholeHeaderView.setScaleX(0);
        mWholeHeaderView.setScaleY(0);
        mWholeHeaderView.setAlpha(0);
        smoothSetHeaderHeight(mHeaderHeight, mOriginalHeaderHeight, 500);
        norefreshView();
    }

    /**
     * 展示详情
     */
    private void changeRefreshHeaderViewToZero() {
        // Shows the refresh container at full scale and alpha, grows the header to its original
        // height plus the title height, and grows the image to match.
        ValueAnimator animator = ValueAnimator.ofInt(mWholeHeaderView.getPaddingTop(), 0);
        animator.setDuration(mRefreshViewHolder.getTopAnimDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                mWholeHeaderView.setPadding(0, mTitleHeight, 0, 0);
            }
        });

        mWholeHeaderView.setScaleX(1);
        mWholeHeaderView.setScaleY(1);
        mWholeHeaderView.setAlpha(1);

        smoothSetHeaderHeight(mHeaderHeight, mOriginalHeaderHeight + mTitleHeight, 500);
        refreshingView();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Needs at least two children; the second one is the content used by shouldHandleRefresh,
        // and it is made clickable.
        mContentView = getChildAt(1);
        mNormalView = mContentView;
        mNormalView.setClickable(true);

    }

    private void initRefreshView() {
        // Throws NoSuchElementException when the app defines no id named refresh_layout.
        int refreshLayoutId = getResources().getIdentifier("refresh_layout", "id", getContext().getPackageName());
        if (refreshLayoutId != 0) {
            mWholeHeaderView = (LinearLayout) findViewById(refreshLayoutId);
        } else {
            throw new NoSuchElementException("Did your view with id \"refresh_layout\" exists?");
        }

    }

    public void setDelegate(FirstPageRefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Converts dp to whole pixels by truncation: 16 dp at density 2 gives 32.
     */
    public static int dp2px(Context ctx, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    public void open(){
        // Acts only while the header's layout height equals the title height. It animates from
        // title+100 up to the original height and restores the ad from 0 to full.
        if(mHeader!=null&&mHeader.getLayoutParams()!=null&&mHeader.getLayoutParams().height==mTitleHeight){
            smoothSetHeaderHeight(mTitleHeight+100, mOriginalHeaderHeight, 500);
            mStatus = STATUS_EXPANDED;
            if(mADView!=null)
                smoothSetADVHeight(0, getADVHeight(mOriginalHeaderHeight), 500, false);
            
            
        }
    }
    /**
     * 内部使用
     * 
     * 首页刷新控件所支持的刷新状态
     */
    public enum RefreshStatus {
        /**
         * 静止状态
         */
        IDLE,
        /**
         * 下拉中，没超过 {@link #mMinWholeHeaderViewPaddingTop}
         */
        PULL_DOWN,
        /**
         * 下拉超过 {@link #mMinWholeHeaderViewPaddingTop}
         */
        RELEASE_REFRESH,
        /**
         * 正在刷新中
         */
        REFRESHING,
    }

    /**
     * 设置首页刷新的代理
     */
    public interface FirstPageRefreshLayoutDelegate {
        /**
         * Called from beginRefreshing on each transition into REFRESHING; the layout stays in that
         * state until endRefreshing is called.
         */
        void onFirstPageRefreshLayoutBeginRefreshing(StickyLayout refreshLayout);

    }


    /**
     * Animates a view's layout height from its height at construction to a target: with 300 to
     * 250, extra is -50 and t 0.5 gives 250+50*0.5 = 275. At t 1 the target is reached exactly.
     */
    public class ResetAnimimation extends Animation{

        View mView;
        int targetHeight;
        int originalHeight;
        int extraHeight;
        protected ResetAnimimation(View view,int height)
        {
            mView = view;
            targetHeight = height;
            originalHeight = mView.getHeight();
            extraHeight = targetHeight - originalHeight;
        }
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            int newHeight;
            newHeight = (int) (targetHeight - extraHeight * (1 - interpolatedTime));
            mView.getLayoutParams().height = newHeight;
            mView.requestLayout();
        }
    }
}
