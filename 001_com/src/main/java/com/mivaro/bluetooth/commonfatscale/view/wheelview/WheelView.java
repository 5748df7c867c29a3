/*
 * Shows a window of item views from a WheelViewAdapter, and rebuild recreates every slot each time
 * the adapter reports a change, a setting changes or the current item moves. In onTouchEvent a
 * drag longer than half an item height goes to scroll, which clamps or wraps the target and calls
 * setCurrentItem; that method tells the change listeners and rebuilds. A shorter touch reaches the
 * click listeners as an item index instead, and currentItem is the only position state kept.
 */
package com.mivaro.bluetooth.commonfatscale.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows visibleItems items around the current one, the current in the middle.
 * A vertical drag moves the selection by the number of item heights dragged; listeners hear the
 * scroll start and finish and each change of the current item. Cyclic wheels wrap around.
 */
public class WheelView extends LinearLayout {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int shadowItems;
    private boolean needDrawLines = true;
    private boolean isCyclic = false;
    private float downY;
    private boolean scrolling;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /**
     * Both events rebuild the wheel, so the shown views follow the data of whichever adapter is
     * registered.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * The old adapter is unregistered first, or its later changes would still rebuild this wheel.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuild();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Rows shown are visibleItems / 2 on each side of the current one, so an even count such as 4
     * shows 5 rows and 0 shows one.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setShadowItems(int count) {
        shadowItems = count;
    }

    public void setNeedDrawLines(boolean needDrawLines) {
        this.needDrawLines = needDrawLines;
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo handles negatives: -1 with 10 items gives ((-1 % 10) + 10) % 10 =
            // 9.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates a copy, so a listener may add or remove listeners during the callback.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            rebuild();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    /** Moves the selection by itemsToScroll (negative: up), as a drag would. */
    public void scroll(int itemsToScroll) {
        // The started and finished calls are sent even when the target equals the current item or
        // there are no items.
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
        int count = itemsCount();
        int target = currentItem + itemsToScroll;
        if (!isCyclic && count > 0) {
            // Non-cyclic targets are clamped: current 8, 10 items and scroll(5) give 13, clamped
            // to 9. Cyclic targets go on unclamped, and setCurrentItem wraps them.
            target = Math.max(0, Math.min(count - 1, target));
        }
        setCurrentItem(target);
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when ignored, so views behind the wheel never get them.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger is more than half an item height from the press, the touch
                // counts as a drag for the rest of the gesture.
                scrolling = scrolling || Math.abs(event.getY() - downY) > itemHeight() / 2f;
                break;
            case MotionEvent.ACTION_UP:
                // An upward drag gives a positive count: item height 40, down at 200, up at 110,
                // and 90 / 40 = 2.25 rounds to 2, so scroll(2).
                int moved = Math.round((downY - event.getY()) / itemHeight());
                if (scrolling && moved != 0) {
                    scroll(moved);
                } else {
                    // The tap's offset from the view's middle, in item heights: height 200, item
                    // 40 and a tap at 180 give round(80 / 40) = 2, so currentItem + 2. The result
                    // can lie below 0 or past the end, and listeners get it as it is.
                    int clicked = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                        listener.onItemClicked(this, clicked);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float itemHeight() {
        int h = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        // Before the first layout both heights are 0, so at least 1 is returned to keep the
        // divisions in onTouchEvent finite.
        return h > 0 ? h : Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    private void rebuild() {
        removeAllViews();
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // The adapter may have shrunk, so the current item is pulled back to the last one.
        if (currentItem >= count) {
            currentItem = count - 1;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = i;
            if (isCyclic) {
                index = ((i % count) + count) % count;
            }
            // On a non-cyclic wheel, slots before the first item or after the last take the
            // adapter's empty item, or a blank View if that is null, so the current item stays in
            // the middle.
            View view = index >= 0 && index < count ? viewAdapter.getItem(index, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            if (view == null) {
                view = new View(getContext());
            }
            view.setSelected(i == currentItem);
            // Height 0 with weight 1 gives every slot an equal share of the wheel's height.
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }
}
