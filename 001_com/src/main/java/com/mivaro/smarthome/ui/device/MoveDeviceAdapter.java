/*
 * Lists the groups as single-choice rows and checks the one whose id equals the id given at
 * construction. The groups and that id are fixed once the adapter is made. Each row's view calls
 * getCheckPosition, so the checked row is found by id on every draw rather than stored.
 */
package com.mivaro.smarthome.ui.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.mivaro.smarthome.bean.group.Group;

import java.util.List;

/** The groups a device can move to; the device's own group is checked. */
public class MoveDeviceAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Group> mGroups;
    private final String mCheckedGroupId;

    public MoveDeviceAdapter(Context context, List<Group> groups, String checkedGroupId) {
        this.mContext = context;
        this.mGroups = groups;
        this.mCheckedGroupId = checkedGroupId;
    }

    /** The position of the device's own group, or -1. */
    public int getCheckPosition() {
        for (int i = 0; i < mGroups.size(); i++) {
            // The first group whose non-null id equals the checked id wins. A null checked id
            // matches no group, which gives -1 and no checked row.
            if (mGroups.get(i).getId() != null && mGroups.get(i).getId().equals(mCheckedGroupId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Group getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(getItem(position).getName());
        // Since getCheckPosition returns only the first match, at most one row is checked even if
        // several groups share the same id.
        view.setChecked(position == getCheckPosition());
        return view;
    }
}
