package com.mivaro.smarthome.ui.myTab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/** The feedback screen's pick lists (devices, problem types): one row each, the chosen row checked. */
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

    public void setCheckedPosition(int position) {
        mCheckedPosition = position;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /** The row's text; none (null) when no row is chosen (-1). */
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(mDatas.get(position));
        textView.setChecked(position == mCheckedPosition);
        return convertView;
    }
}
