/*
 * Shows an AbstractSpinerAdapter's rows in a white popup sized to its content. A tap on a row
 * dismisses the popup first and then passes the row's position to the listener, if one is set.
 */
package com.mivaro.smarthome.view.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down list under a field (the Wi-Fi pick of the add-device pages): the adapter's rows; a
 * picked row closes it and goes to the item listener.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private final ListView mListView;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        mListView = new ListView(context);
        // The popup itself handles row taps and forwards them through onItemClick.
        mListView.setOnItemClickListener(this);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the list take key input and lets the popup close on outside touches.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Takes the raw adapter type, so adapters of any item type fit.
     */
    public void setAdatper(AbstractSpinerAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing before notifying means the listener sees the popup already closed.
        dismiss();
        if (mItemSelectListener != null) {
            // Only the position is passed on; the listener reads the item from its own adapter.
            mItemSelectListener.onItemClick(position);
        }
    }
}
