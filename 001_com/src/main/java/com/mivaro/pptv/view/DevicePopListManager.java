/*
 * Builds the popup from its layout and keeps one ArrayAdapter of DeviceBean rows behind a
 * single-choice ListView. refreshList replaces the rows and shows the empty text when none are
 * left, and switchProgressStatus shows or hides the spinner and enables or disables the reload
 * button. The constructor fills the list before it checks the preselected row, so that index is
 * tested against the real count. A tap on a row goes to the OnItemClicker first and only then
 * dismisses mPopWindow, while the reload button only calls its listener and leaves the popup open.
 */
package com.mivaro.pptv.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.pptv.bean.DeviceBean;
import com.mivaro.pptv.ppcontroller.PopupWindowManager;
import com.mivaro.smarthome.R;

import java.util.List;

/**
 * Popup that lists the TVs (DLNA renderers) found so far to play on. Choosing one hands it to the
 * caller and closes the popup; the reload button asks the caller to search again, and while it
 * searches (switchProgressStatus(1)) the popup shows that it waits.
 */
public class DevicePopListManager extends PopupWindowManager {

    /** Told when the user asks to search for devices again. */
    public interface ReloadListener {
        void clickReloadBtn();
    }

    /**
     * Backs the list for the popup's whole life; refreshList empties and refills this same
     * adapter, so the ListView never needs a new one.
     */
    private final ArrayAdapter<DeviceBean> mAdapter;
    private final TextView mEmptyView;
    private final TextView mReloadView;
    private final View mProgressView;

    public DevicePopListManager(Context context, List<DeviceBean> devices, int selected,
            final OnItemClicker onItemClicker, final ReloadListener reloadListener) {
        super(context);
        inflaterView(R.layout.pptv_device_pop_layout);
        ListView listView = (ListView) findViewById(R.id.pptv_device_list);
        mEmptyView = (TextView) findViewById(R.id.pptv_device_empty);
        mReloadView = (TextView) findViewById(R.id.pptv_device_reload);
        mProgressView = findViewById(R.id.pptv_device_progress);
        // The stock single-choice row is a TextView, so getView keeps its check mark and puts the
        // device name in place of the text ArrayAdapter would take from DeviceBean.toString().
        mAdapter = new ArrayAdapter<DeviceBean>(context, android.R.layout.simple_list_item_single_choice) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName());
                return view;
            }
        };
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(mAdapter);
        refreshList(devices);
        // An index out of range, such as -1 for no device or 3 when two were found, leaves every
        // row unchecked.
        if (selected >= 0 && selected < mAdapter.getCount()) {
            listView.setItemChecked(selected, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller handles the choice while the popup is still up; the dismiss comes
                // after it.
                onItemClicker.onItemClick(parent, view, position, id);
                mPopWindow.dismiss();
            }
        });
        mReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadListener.clickReloadBtn();
            }
        });
        // Starts idle, with the spinner hidden and the reload button enabled.
        switchProgressStatus(0);
    }

    /** 1: searching (the reload button waits); 0: idle. */
    public void switchProgressStatus(int status) {
        mProgressView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        // Any status other than 1 counts as idle; while searching, the disabled button keeps a
        // second tap from asking for another search.
        mReloadView.setEnabled(status != 1);
    }

    public void refreshList(List<DeviceBean> devices) {
        mAdapter.clear();
        // A null list is treated like an empty one: the rows stay cleared and the empty text
        // shows.
        if (devices != null) {
            mAdapter.addAll(devices);
        }
        mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPop(View parent) {
        // Focusable so the list takes key and touch input; the popup is anchored to the bottom of
        // the parent's window.
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
