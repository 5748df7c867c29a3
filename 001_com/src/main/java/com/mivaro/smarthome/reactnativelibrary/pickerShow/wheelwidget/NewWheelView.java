/*
 * Rebuilds its children from the adapter for five slots, the current item with two above and two
 * below, whenever the adapter, its data, the current item or the cyclic flag changes. Every touch
 * is taken by the wheel itself. Vertical drag distance accumulates in pending and becomes steps of
 * one item height through setCurrentItem, with scroll listeners told when a drag starts and ends.
 * A release with no drag maps y to a slot and reports that item to the click listeners. Shadows,
 * font size and item height act at the next rebuild or step. Align, paddings and datas are only
 * kept for callers that read them back.
 */
package com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewAbstractWheelTextAdapter;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewArrayWheelAdapter;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewWheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: a column of items from its adapter with the current one in the middle (behind it
 * the foreground drawable). Dragging up or down moves the current item by one per item height
 * (round the ends when cyclic); the scrolling listeners hear when a drag starts and ends, the
 * clicking listeners which item a tap hit.
 */
public class NewWheelView extends LinearLayout {
    /**
     * Offsets run from -2 to 2, so child 2 is always the middle slot.
     */
    private static final int VISIBLE_ITEMS = 5;

    private NewWheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;
    private boolean drawShadows;
    private Drawable centerDrawable;
    /**
     * In dp; dp() converts it for the drag step and for placeholder rows.
     */
    private int itemHeightDp = 33;
    private int fontSize;
    private String align;
    private int paddingLeftPx;
    private int paddingRightPx;
    private String[] datas;
    private float lastY;
    /**
     * Total finger travel in the current gesture. Any nonzero travel turns the gesture into a
     * scroll.
     */
    private float dragged;
    private boolean scrolling;
    private final List<OnNewWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnNewWheelClickedListener> clickingListeners = new ArrayList<>();
    /**
     * Any data change or invalidation in the adapter rebuilds the children around the current
     * item.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public NewWheelView(Context context) {
        this(context, null);
    }

    public NewWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setViewAdapter(NewWheelViewAdapter adapter) {
        // Moves the observer from the old adapter to the new one, so the old adapter's changes no
        // longer rebuild this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Starts from the adapter's own currentIndex when it is a NewArrayWheelAdapter, and
        // otherwise keeps the current item. The value is clamped: 10 items and a start of 12 give
        // 9; an empty or null adapter gives 0.
        int start = adapter instanceof NewArrayWheelAdapter ? ((NewArrayWheelAdapter<?>) adapter).currentIndex : currentItem;
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(start, count - 1));
        layoutItems();
    }

    public NewWheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // Does nothing when the adapter is empty or missing.
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Cyclic wheels wrap. With 12 items, -1 becomes ((-1 % 12) + 12) % 12 = 11, and 12
            // becomes 0. Non-cyclic out-of-range indexes are ignored.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // Setting the same index does not rebuild.
        if (index != currentItem) {
            currentItem = index;
            layoutItems();
        }
    }

    /** The item shown at this offset from the current one, or -1 for an empty slot. */
    private int itemAt(int offset) {
        // Needs a non-null adapter. When not cyclic, current 0 with offset -2 gives -2, which
        // returns -1 and produces an empty slot.
        int count = viewAdapter.getItemsCount();
        int index = currentItem + offset;
        if (cyclic && count > 0) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private void layoutItems() {
        // Every rebuild drops all children and asks the adapter for new views, passing null so no
        // view is reused.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = itemAt(offset);
            View item = index < 0 ? viewAdapter.getEmptyItem(null, this) : viewAdapter.getItem(index, null, this);
            // A null from the adapter becomes a blank row of the item height, so the other rows
            // keep their slots.
            if (item == null) {
                item = new View(getContext());
                item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp(itemHeightDp)));
            }
            if (drawShadows && offset != 0) {
                // Rows at offset ±1 get alpha 0.7 and rows at ±2 get 0.4; the middle row stays
                // opaque. Changing the flag takes effect at the next rebuild.
                item.setAlpha(1f - Math.abs(offset) * 0.3f);
            }
            addView(item);
        }
        // Rebuilt rows are new text views, so the stored font size is applied again.
        if (fontSize > 0) {
            setTxtSize(fontSize);
        }
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        layoutItems();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
    }

    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    /**
     * The drag step uses the new height at once; placeholder rows use it at the next rebuild.
     */
    public void setItemHeight(int heightDp) {
        itemHeightDp = heightDp;
    }

    public int getItemHeight() {
        return dp(itemHeightDp);
    }

    /**
     * Only stored. It reaches the rows at the next rebuild; setTxtSize applies a size at once.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    /** Puts the text size (sp) on every item text view the adapter made. */
    public void setTxtSize(int size) {
        // Applies only to NewAbstractWheelTextAdapter adapters, and ignores sizes of zero or less.
        if (size <= 0 || !(viewAdapter instanceof NewAbstractWheelTextAdapter)) {
            return;
        }
        for (View view : ((NewAbstractWheelTextAdapter) viewAdapter).getTestViews()) {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getAlign() {
        return align;
    }

    public void setPaddingLeft(int px) {
        paddingLeftPx = px;
    }

    public int getpaddingLeft() {
        return paddingLeftPx;
    }

    public void setPaddingRight(int px) {
        paddingRightPx = px;
    }

    public int getpaddingRight() {
        return paddingRightPx;
    }

    public void setDatas(String[] datas) {
        this.datas = datas;
    }

    public String[] getDatas() {
        return datas;
    }

    public void addScrollingListener(OnNewWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnNewWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnNewWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnNewWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every touch keeps children from handling taps; clicks are worked out from y
        // in onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel, or one without an adapter, still consumes touches but does nothing
        // with them.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which steps toward the next item.
                float delta = lastY - event.getY();
                lastY = event.getY();
                dragged += Math.abs(delta);
                // Any nonzero move starts a scroll, so a tap that moves even slightly is not
                // reported as a click.
                if (!scrolling && dragged > 0) {
                    scrolling = true;
                    for (OnNewWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                stepBy(delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    // Leftover partial drag is dropped so the next gesture starts from zero.
                    pending = 0;
                    for (OnNewWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Assumes rows of equal height. With a height of 165 and 5 rows of 33, y = 100
                    // gives slot 3, offset +1, the item after the current one. The max(1, …)
                    // guards against dividing by zero when the height is below the child count.
                    int slot = getChildCount() == 0 ? 0 : (int) (event.getY() / Math.max(1, getHeight() / getChildCount()));
                    int index = itemAt(slot - VISIBLE_ITEMS / 2);
                    if (index >= 0) {
                        for (OnNewWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Drag distance not yet turned into steps; its sign gives the direction.
     */
    private float pending;

    /** Moves the current item by one per item height dragged (up: to the next item). */
    private void stepBy(float delta) {
        // With rows of 33 px, pending 10 plus a delta of 60 gives 70. That makes two steps, to 37
        // and then 4, leaving 4 for later. At a non-cyclic end, setCurrentItem ignores the step
        // but the distance is still used up.
        pending += delta;
        int height = Math.max(1, getItemHeight());
        while (Math.abs(pending) >= height) {
            int step = pending > 0 ? 1 : -1;
            pending -= step * height;
            setCurrentItem(currentItem + step);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only drawn once the middle row exists. It spans the full width over that row's top and
        // bottom, and is drawn before the children, which LinearLayout paints afterwards, so it
        // lies behind them.
        if (centerDrawable != null && getChildCount() > VISIBLE_ITEMS / 2) {
            View center = getChildAt(VISIBLE_ITEMS / 2);
            centerDrawable.setBounds(0, center.getTop(), getWidth(), center.getBottom());
            centerDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 33 dp at density 2.75 gives 90.75 + 0.5, which becomes 91.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
