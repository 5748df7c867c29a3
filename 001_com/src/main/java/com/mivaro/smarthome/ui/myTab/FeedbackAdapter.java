package com.mivaro.smarthome.ui.myTab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/** The rows of a feedback choice list (devices or problem types); one row may be checked. */
public class FeedbackAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mDatas = new ArrayList<>();
    private int mCheckedPosition = -1;

    public FeedbackAdapter(Context context) {
        mContext = context;
    }

    public void addDatas(List<String> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    /** -1 checks no row. */
    public void setCheckedPosition(int position) {
        mCheckedPosition = position;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /** The row's text, or null for a position outside the list (no row chosen). */
    @Override
    public String getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        row.setText(mDatas.get(position));
        row.setChecked(position == mCheckedPosition);
        return row;
    }
}
