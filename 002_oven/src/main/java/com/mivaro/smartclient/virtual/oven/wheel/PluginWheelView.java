/*
 * The wheel is drawn and scrolled entirely in code. getCount adds the ON row after the adapter's
 * items. setCurrentItem clamps or wraps every index. onDraw paints rows centred on mCurrentItem. A
 * drag moves one item per mItemHeight pixels, with no fling or snap animation.
 */
package com.mivaro.smartclient.virtual.oven.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of text items from a PluginWheelAdapter: the current item in the middle of the visible
 * ones, its label beside it; dragging up or down moves by one item per item height. With hasOn an
 * extra last item "ON" stands for a value of 100.
 */
public class PluginWheelView extends View {

    private static final String ON_TEXT = "ON";
    private static final int ON_VALUE = 100;

    /** Text size of the items in pixels. */
    public int TEXT_SIZE = 36;

    private PluginWheelAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    /**
     * Pixels per row. It sets the view's height (times mVisibleItems) and the drag distance needed
     * for one step.
     */
    private int mItemHeight = 60;
    private boolean mCyclic;
    /**
     * When true, getCurrentItemValue parses the item text. When false, it returns the index.
     */
    private boolean mIsNumber = true;
    private boolean mHasOn;
    private boolean mDrawShadows = true;
    private String mLabel;
    private Drawable mCenterDrawable;
    private float mLastY;
    /**
     * The drag distance not yet turned into whole steps. It is reset on every touch down.
     */
    private float mScrollY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PluginWheelView(Context context) {
        super(context);
    }

    public PluginWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(PluginWheelAdapter adapter) {
        mAdapter = adapter;
        invalidate();
    }

    public PluginWheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCenterDrawableId(int resId) {
        mCenterDrawable = getContext().getResources().getDrawable(resId);
        invalidate();
    }

    public void setIsNumber(boolean isNumber) {
        mIsNumber = isNumber;
    }

    /**
     * Set this before setCurrentItem, because the count used for clamping includes the ON row.
     */
    public void setHasOn(boolean hasOn) {
        mHasOn = hasOn;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    /**
     * onDraw paints visibleItems/2 rows on each side of the centre, so an odd count fills the
     * height exactly. For example, 5 rows of 60 px fill 300 px.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setDrawShadows(boolean drawShadows) {
        mDrawShadows = drawShadows;
    }

    public void setItemHeight(int height) {
        mItemHeight = height;
        requestLayout();
    }

    private int getCount() {
        // For example, 10 adapter items with hasOn give 11 rows, and the ON row is at index 10.
        return mAdapter == null ? 0 : mAdapter.getItemsCount() + (mHasOn ? 1 : 0);
    }

    private String getText(int index) {
        // The ON row sits just past the adapter's last index and never reaches the adapter.
        if (mHasOn && index == mAdapter.getItemsCount()) {
            return ON_TEXT;
        }
        return mAdapter.getItem(index);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        // With no adapter or no items, the current index is left as it is.
        if (count == 0) {
            return;
        }
        if (mCyclic) {
            // The double modulo keeps negative indexes in range. For example, -1 with 11 rows
            // gives ((-1 % 11) + 11) % 11 = 10.
            index = ((index % count) + count) % count;
        } else {
            // A non-cyclic index is clamped. For example, 15 with 11 rows becomes 10, and -3
            // becomes 0.
            index = Math.max(0, Math.min(count - 1, index));
        }
        mCurrentItem = index;
        invalidate();
    }

    public String getCurrentItemString() {
        // Returns null when the wheel is empty.
        return getCount() == 0 ? null : getText(mCurrentItem);
    }

    /** The number the current item shows (100 for ON); for text items, its index. */
    public int getCurrentItemValue() {
        String text = getCurrentItemString();
        if (ON_TEXT.equals(text)) {
            return ON_VALUE;
        }
        // The wheel must have items: on an empty wheel the text is null and trim throws. Numeric
        // text is trimmed before parsing, and text that is not a whole number throws
        // NumberFormatException.
        return mIsNumber ? Integer.parseInt(text.trim()) : mCurrentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for mItemHeight × mVisibleItems (300 px by default) within the parent's
        // limits. The width takes whatever the parent offers.
        int height = resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on the down event claims the gesture, so the following moves
                // arrive here.
                mLastY = event.getY();
                mScrollY = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger travel adds up in mScrollY, and the cast drops the part short of a row,
                // which carries into the next move. For example, 130 px down with 60 px rows gives
                // 2 steps, keeps 10 px, and moves the current item back by 2.
                mScrollY += event.getY() - mLastY;
                mLastY = event.getY();
                int steps = (int) (mScrollY / mItemHeight);
                if (steps != 0) {
                    mScrollY -= steps * mItemHeight;
                    setCurrentItem(mCurrentItem - steps);
                }
                return true;
            // Up and cancel go to View. Any leftover distance waits until the next down resets it.
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        int centerY = getHeight() / 2;
        // The centre highlight is drawn first, under the text, even when the wheel is empty.
        if (mCenterDrawable != null) {
            mCenterDrawable.setBounds(0, centerY - mItemHeight / 2, getWidth(), centerY + mItemHeight / 2);
            mCenterDrawable.draw(canvas);
        }
        if (count == 0) {
            return;
        }
        mPaint.setTextSize(TEXT_SIZE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Row i is drawn i item heights from the centre. Rows past either end are skipped unless
        // the wheel is cyclic.
        int half = mVisibleItems / 2;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Adding a third of the text size lowers the baseline so the glyphs look centred on
            // their row.
            canvas.drawText(getText(index), getWidth() / 2f, centerY + i * mItemHeight + TEXT_SIZE / 3f, mPaint);
        }
        if (mLabel != null) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            // The label is reached only when the wheel has items, because of the early return. It
            // starts 1.2 text sizes right of centre on the centre row's baseline.
            canvas.drawText(mLabel, getWidth() / 2f + TEXT_SIZE * 1.2f, centerY + TEXT_SIZE / 3f, mPaint);
        }
    }
}
