/*
 * Draws a copy of the nearest header row at or above the first visible row, pinned to the list's
 * top padding, on top of the RecyclerView's rows. A row counts as a header when its view type has
 * a creator registered through registerTypePinnedHeader and that creator accepts the row's
 * position. The copy is built and bound once per pinned position and kept in mHeader and
 * mHeaderPosition, so a new view holder is made only when the pinned position changes. The next
 * visible header pushes the pinned copy upward as it nears the top.
 */
package com.mivaro.smarthome.popularize.view;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header item above the list's first visible row drawn at the top of the list. A header
 * is an item whose view type is registered and whose creator accepts its position.
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface PinnedHeaderCreator {
        boolean create(RecyclerView parent, int adapterPosition);
    }

    /**
     * Creators keyed by adapter view type; a type with no entry is never a header.
     */
    private final SparseArray<PinnedHeaderCreator> mCreators = new SparseArray<>();
    private RecyclerView.ViewHolder mHeader;
    private int mHeaderPosition = RecyclerView.NO_POSITION;

    public void registerTypePinnedHeader(int type, PinnedHeaderCreator creator) {
        mCreators.put(type, creator);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        // Child 0 is the topmost visible row. If it has no adapter position (-1), the walk below
        // does not run and nothing is drawn.
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = first;
        // Walks back from the first visible row to the nearest header. For example, with the first
        // row at 7 and headers at 0 and 5, position 5 is pinned.
        while (position >= 0 && !isHeader(parent, adapter, position)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        // The cached copy is reused while the same position stays pinned. It is rebuilt and
        // rebound only when a different header takes over.
        if (mHeader == null || mHeaderPosition != position) {
            mHeader = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            adapter.bindViewHolder(mHeader, position);
            mHeaderPosition = position;
            View view = mHeader.itemView;
            // The copy is never attached to the list, so it is measured here by hand: exactly the
            // list's inner width, and whatever height it asks for.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Laid out at the origin because it is placed by translating the canvas before
            // drawing.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        View header = mHeader.itemView;
        // The next header pushes this one up as it reaches the top.
        int offset = 0;
        // Starts at 1 because child 0 lies under the pinned copy. Only the first header found
        // below it matters.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p != RecyclerView.NO_POSITION && isHeader(parent, adapter, p)) {
                // With a 40 px header and the next header's top at 25, the offset is -15, so the
                // copy is drawn 15 px higher. Once that top is 40 or more, the offset stays 0.
                offset = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        // save and restore keep the translation from shifting any drawing that follows.
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        header.draw(c);
        c.restore();
    }

    private boolean isHeader(ViewGroup parent, RecyclerView.Adapter adapter, int position) {
        PinnedHeaderCreator creator = mCreators.get(adapter.getItemViewType(position));
        return creator != null && creator.create((RecyclerView) parent, position);
    }
}
