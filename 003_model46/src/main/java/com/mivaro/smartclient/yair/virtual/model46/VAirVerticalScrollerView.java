/*
 * A vertical LinearLayout whose header child shrinks as the user drags up and grows as they drag
 * down, then settles on release at either its measured height (expanded) or that height minus
 * mMaxDelta (collapsed). initData runs after inflation, on window focus or lazily; it finds the
 * header and menus, records the header's measured height and derives mMaxDelta from the screen
 * height. Drag moves resize the header directly through setHeaderHeight, while a release or
 * handelForArrowClick starts smoothSetHeaderHeight and re-checks the arrow 1200 ms later.
 * mHeaderAnimGeneration lets a newer animation or a drag discard frames of an older one. Every
 * resize reports the collapsed distance to OnAlphaListener.
 */
package com.mivaro.smartclient.yair.virtual.model46;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mivaro.smarthome.utils.LogX;

/**
 * 顶部可伸缩的竖直布局
 */
public class VAirVerticalScrollerView extends LinearLayout {
    private static final String TAG = VAirVerticalScrollerView.class
            .getSimpleName();

    public static final int STATUS_COLLAPSED = 2;
    public static final int STATUS_EXPANDED = 1;

    private View mHeader;
    /**
     * Current header height in pixels, updated by drags and by each applied animation frame.
     */
    private int mHeaderHeight; // 顶部伸缩view的高度

    /**
     * The expanded height, taken from the header's measured height in initData; every snap target
     * is computed from it.
     */
    private int mOriginalHeaderHeight; // 顶部伸缩view最初的高度
    private int mMinHeight; // 顶部伸缩view的最低高度

    private int mTouchSlop;
    /**
     * The largest distance the header may collapse, so the collapsed height is
     * mOriginalHeaderHeight - mMaxDelta.
     */
    private int mMaxDelta;

    private int mScreenHeight;

    private int mScreenWidth;

    private int mLastX = 0;
    private int mLastY = 0;

    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    /** 是否向上移动 */
    private boolean isUPMove;

    private static final int TAN = 2;

    private View mMenu1;

    private int mStatus = STATUS_EXPANDED; // scrollview的状态，伸展或者收缩
    private int mHeaderAnimGeneration = 0; // only frames of the latest header animation are applied

    private boolean mInitDataSucceed = false; // 初始化数据是否成功

    /**
     * 是否响应事件
     */
    private boolean mDisallowInterceptTouchEventOnHeader = true;

    private View mMenu2;

    private OnAlphaListener mAlphaListener;

    private int initState;

    public VAirVerticalScrollerView(Context context) {
        super(context);
        mContext = context;
        initScreen(context);
    }

    public VAirVerticalScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initScreen(context);
    }

    public VAirVerticalScrollerView(Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initScreen(context);
    }

    private Context mContext;

    /**
     * Takes the full display size in pixels; only the height is used, by initData to compute
     * mMaxDelta.
     */
    public void initScreen(Context context) {
        final DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

    }

    private OnArrowChangedListener arrowChangeListener;

    /**
     * 箭头变化的监听器
     */
    public void setArrowChangeListener(
            OnArrowChangedListener arrowChangeListener) {
        this.arrowChangeListener = arrowChangeListener;
    }

    /**
     * 窗口获得焦点时，若控件尚未找到则初始化
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && (mHeader == null || mMenu1 == null)) {
            initData();
        }
    }

    @Override
    protected void onFinishInflate() {
        // 布局初始化完成之后的方法
        super.onFinishInflate();
        if (mHeader == null || mMenu1 == null) {
            initData();
        }
    }

    /**
     * 初始化参数
     */
    private void initData() {

        LogX.d("xyg", "packageName===" + this.getContext().getPackageName());
        mHeader = findViewById(R.id.yzair_scoller_header_view);
        mMenu1 = findViewById(R.id.sticky_menu1);
        mMenu2 = findViewById(R.id.sticky_menu2);
        // Integer arithmetic truncates here; on a 1920 px tall screen (1920 - 40) * 16 / 114 =
        // 30080 / 114 = 263.
        mMaxDelta = ((mScreenHeight - 40) * 16) / (82 + 16 + 16);
        // The measured height is 0 until layout has run, in which case mInitDataSucceed stays
        // false and later calls to setHeaderHeight or handelForArrowClick repeat initData.
        mOriginalHeaderHeight = mHeader.getMeasuredHeight();
        mHeaderHeight = mOriginalHeaderHeight;
        mMinHeight = mOriginalHeaderHeight - mMaxDelta;

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (mHeaderHeight > 0) {
            mInitDataSucceed = true;
        }

        Log.d("xyg", "mTouchSlop = " + mTouchSlop + ", mHeaderHeight = "
                + mHeaderHeight + ", mOriginalHeaderHeight = "
                + mOriginalHeaderHeight + ", mMaxDelta = " + mMaxDelta);
    }

    private int mStartX;

    private int mStartY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used so that resizing the header under the finger does not
        // shift the values being compared.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            mStartX = (int) event.getRawX();
            mStartY = (int) event.getRawY();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // 滑动的move
            int deltaX = x - mLastX;
            int deltaY = y - mLastY;

            // 竖直方向滑动距离小于30时不处理
            if (Math.abs(mStartY - y) < 30) {
                mLastY = x;
                mLastY = y;
                return false;
            }

            // deltaY is measured from the previous event, so each move adds only the new movement;
            // a negative value shrinks the header.
            mHeaderHeight = mHeaderHeight + deltaY;
            LogX.d("xyg", "height==" + mHeaderHeight
                    + ", mOriginalHeaderHeight===" + mOriginalHeaderHeight
                    + ", deltaY===" + deltaY);
            // Keeps the height between the collapsed height and the expanded height, so with 600
            // and 263 a drag to 250 is held at 337.
            if (mHeaderHeight < mMinHeight) {
                mHeaderHeight = mMinHeight;
            } else if (mHeaderHeight > mOriginalHeaderHeight) {
                mHeaderHeight = mOriginalHeaderHeight;
            } else if (mHeaderHeight <= 0) {
                mHeaderHeight = mMaxDelta;
            }

            if (deltaY < 0) {
                isUPMove = true;
            } else {
                isUPMove = false;
            }
            // A drag takes over from any running header animation.
            mHeaderAnimGeneration++;
            setHeaderHeight(mHeaderHeight);
            break;
        }
        case MotionEvent.ACTION_UP: {

            int destHeight = 0;
            // Decides the snap target on release; with original 600 and mMaxDelta 263, a header at
            // 500 goes to 337 if the last move was upward and to 600 otherwise.
            if (mOriginalHeaderHeight - mHeaderHeight > 0
                    && mOriginalHeaderHeight - mHeaderHeight < mMaxDelta) {
                // 0 < 移动的距离 < mMaxDelta
                if (isUPMove) {
                    destHeight = mOriginalHeaderHeight - mMaxDelta;
                    mStatus = STATUS_COLLAPSED;
                } else {
                    destHeight = mOriginalHeaderHeight;
                    mStatus = STATUS_EXPANDED;
                }
            } else if (mOriginalHeaderHeight - mHeaderHeight < 0) {
                // mOriginalHeaderHeight<height:完全展开
                // 此时移动的距离<0,即展开
                destHeight = mOriginalHeaderHeight;
                mHeaderHeight = mOriginalHeaderHeight;
                mStatus = STATUS_EXPANDED;
            } else if (mOriginalHeaderHeight - mHeaderHeight > mMaxDelta) {
                // 此时移动的距离>mMaxDelta,即收缩
                destHeight = mOriginalHeaderHeight - mMaxDelta;
                mHeaderHeight = mOriginalHeaderHeight - mMaxDelta;
                mStatus = STATUS_COLLAPSED;
            } else if (mOriginalHeaderHeight - mHeaderHeight == 0) {
                // height==mOriginalHeaderHeight:此时移动的距离为0
                mLastY = x;
                mLastY = y;
                mStatus = STATUS_EXPANDED;
                arrowChange();
                return false;
            } else if (mOriginalHeaderHeight - mHeaderHeight == mMaxDelta) {
                // height==mOriginalHeaderHeight- mMaxDelta:此时移动的距离为mMaxDelta
                mLastY = x;
                mLastY = y;
                mStatus = STATUS_COLLAPSED;
                arrowChange();
                return false;
            }

            // 这个地方是松手后的逻辑处理，判断是向下拉还是向上拉，还是伸缩
            Log.d(TAG, "destHeight = " + destHeight + ", mHeaderHeight = "
                    + mHeaderHeight);

            // The animation starts from the current height. The arrow is re-evaluated 200 ms after
            // the animation duration and reads mHeaderHeight as it is at that moment.
            smoothSetHeaderHeight(mHeaderHeight, destHeight, 1000);
            super.postDelayed(new Runnable() {

                @Override
                public void run() {
                    arrowChange();
                }
            }, 1000 + 200);// 该时间后方法才被执行
            break;
        }
        default:
            break;
        }
        mLastY = x;
        mLastY = y;
        return true;
    }

    /**
     * The value passed is STATUS_COLLAPSED when the header is at full height and STATUS_EXPANDED
     * otherwise, the opposite of the mStatus set for the same height.
     */
    public void arrowChange() {
        if (arrowChangeListener != null) {
            if (mHeaderHeight == mOriginalHeaderHeight) {
                arrowChangeListener.changeArrow(STATUS_COLLAPSED);
            } else {
                arrowChangeListener.changeArrow(STATUS_EXPANDED);
            }
        }
    }

    /**
     * Toggles the header on an arrow click: at full height it collapses, when collapsed it
     * expands, and partway through it follows the direction of the last drag.
     */
    public void handelForArrowClick() {
        int destHeight = 0;
        int srcHeight = 0;
        initDadaForArrowClick();
        // A zero original height means the header has not been measured yet, so no meaningful
        // target can be computed.
        if (mOriginalHeaderHeight == 0) {
            return;
        }
        if (mOriginalHeaderHeight - mHeaderHeight > 0
                && mOriginalHeaderHeight - mHeaderHeight < mMaxDelta) {
            // 0 < 移动的距离 < mMaxDelta
            if (isUPMove) {
                destHeight = mOriginalHeaderHeight - mMaxDelta;
                // Here the animation starts from the fixed opposite end rather than the current
                // height, so the first frame moves the header there.
                srcHeight = mOriginalHeaderHeight;
                mStatus = STATUS_COLLAPSED;
            } else {
                destHeight = mOriginalHeaderHeight;
                srcHeight = mOriginalHeaderHeight - mMaxDelta;
                mStatus = STATUS_EXPANDED;
            }
        } else if (mOriginalHeaderHeight - mHeaderHeight < 0) {
            // mOriginalHeaderHeight<height:完全展开
            // 此时移动的距离<0,即展开
            destHeight = mOriginalHeaderHeight;
            mHeaderHeight = mOriginalHeaderHeight;
            mStatus = STATUS_EXPANDED;
            srcHeight = mOriginalHeaderHeight - mMaxDelta;
        } else if (mOriginalHeaderHeight - mHeaderHeight > mMaxDelta) {
            // 此时移动的距离>mMaxDelta,即收缩
            destHeight = mOriginalHeaderHeight - mMaxDelta;
            mHeaderHeight = mOriginalHeaderHeight - mMaxDelta;
            mStatus = STATUS_COLLAPSED;
            srcHeight = mOriginalHeaderHeight;
        } else if (mOriginalHeaderHeight - mHeaderHeight == 0) {
            // height==mOriginalHeaderHeight:此时移动的距离为0
            mStatus = STATUS_EXPANDED;
            arrowChange();
            srcHeight = mOriginalHeaderHeight;
            destHeight = mOriginalHeaderHeight - mMaxDelta;
        } else if (mOriginalHeaderHeight - mHeaderHeight == mMaxDelta) {
            // height==mOriginalHeaderHeight-
            // mMaxDelta:此时移动的距离为mMaxDelta
            mStatus = STATUS_COLLAPSED;
            srcHeight = mOriginalHeaderHeight - mMaxDelta;
            destHeight = mOriginalHeaderHeight;
            arrowChange();
        }

        // 点击箭头后，判断是展开还是收缩
        smoothSetHeaderHeight(srcHeight, destHeight, 1000);
        super.postDelayed(new Runnable() {

            @Override
            public void run() {
                arrowChange();
            }
        }, 1000 + 200);// 该时间后方法才被执行
    }

    /**
     * 平滑移动到指定高度
     */
    public void smoothSetHeaderHeight(final int from,
            final int to,
            long durationMillis) {
        smoothSetHeaderHeight(from, to, durationMillis, false);
    }

    /**
     * Runs the frames on a background thread that sleeps 20 ms between them, posting each height
     * to the view's message queue for the UI thread to apply.
     */
    public void smoothSetHeaderHeight(final int from,
            final int to,
            long durationMillis,
            final boolean modifyOriginalHeaderHeight) {
        // Example: 1000 ms gives 1000 / 20 + 1 = 51 frames. With a 20 ms sleep each, the run
        // lasts about durationMillis.
        final int frameCount = (int) (durationMillis / 20f) + 1; // 计算移动的帧数
        // Per-frame step; from 600 to 337 over 51 frames it is -263 / 51 ≈ -5.16, so frame 10 is
        // (int)(600 - 51.6) = 548.
        final float partation = (float) (to - from) / frameCount;
        // This animation's id; starting another animation or dragging advances the counter and
        // makes this run's pending frames no-ops.
        final int generation = ++mHeaderAnimGeneration;
        new Thread("Thread#smoothSetHeaderHeight") {
            @Override
            public void run() {
                for (int i = 0; i < frameCount; i++) {
                    final int frameHeight;
                    // Truncated steps stop short of the target (frame 50 would be 342 instead of
                    // 337), so the last frame uses the exact target.
                    if (i == frameCount - 1) { // 动画最后一帧,指定到最终高度
                        frameHeight = to;
                    } else {
                        frameHeight = (int) (from + partation * i);
                    }
                    post(new Runnable() {
                        public void run() {
                            // Checked on the UI thread when the frame runs, so a frame is dropped
                            // if a newer animation or a drag has started since it was posted.
                            if (generation == mHeaderAnimGeneration) {
                                setHeaderHeight(frameHeight);
                            }
                        }
                    });
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after all frames are posted, but possibly before the UI thread has applied
                // them.
                if (modifyOriginalHeaderHeight) {
                    setOriginalHeaderHeight(to);
                }
            }
        }.start();
    }

    public void setOriginalHeaderHeight(int originalHeaderHeight) {
        mOriginalHeaderHeight = originalHeaderHeight;
    }

    private void initDadaForArrowClick() {
        if (!mInitDataSucceed) {
            initData();
        }
    }

    /**
     * 根据拖动设置实现滑动顶部view的滑动
     */
    private void setHeaderHeight(int height) {
        LogX.d("xyg", "height==" + height);
        if (!mInitDataSucceed) {
            initData();
        } else {

            // Clamps to the range from 0 to the original height; only a height of exactly 0 sets
            // mStatus to STATUS_COLLAPSED.
            if (height <= 0) {
                height = 0;
            } else if (height > mOriginalHeaderHeight) {
                height = mOriginalHeaderHeight;
            }
            if (height == 0) {
                mStatus = STATUS_COLLAPSED;
            } else {
                mStatus = STATUS_EXPANDED;
            }
            // The listener receives how far the header is collapsed, for example 600 - 337 = 263.
            mAlphaListener.onAlphaUpdate(mOriginalHeaderHeight - height);
            if (mHeader != null && mHeader.getLayoutParams() != null) {
                ViewGroup.LayoutParams params = mHeader.getLayoutParams();
                params.height = height;
                mHeader.setLayoutParams(params);
                // mHeaderHeight changes only when the header has layout params, so it always
                // matches the height actually applied.
                mHeaderHeight = height;
            }
        }
    }

    public int getmHeaderHeight() {
        return mHeaderHeight;
    }

    public void setAlphaListener(OnAlphaListener alphaListener) {
        this.mAlphaListener = alphaListener;
    }

    public interface OnAlphaListener {
        public void onAlphaUpdate(float f);
    }

    public interface OnArrowChangedListener {
        public void changeArrow(int f);
    }

}
