/*
 * Feeds an expandable list of groups, each with its devices as child rows. setData keeps the group
 * list and builds one device list per group in the same order, so group position i and child list
 * i line up by index. Counts, items and views are all read from these two lists by position.
 * setData does not call notifyDataSetChanged, so the caller has to refresh the list afterwards.
 */
package com.mivaro.smarthome.ui.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.bean.group.Device;
import com.mivaro.smarthome.bean.group.Group;

import java.util.ArrayList;
import java.util.List;

/** The group manager's list: each group with the devices whose group id is its id. */
public class GroupListAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private List<Group> mGroups = new ArrayList<Group>();
    /**
     * Entry i holds the devices of group i; the whole list is rebuilt on every setData.
     */
    private final List<List<Device>> mChildren = new ArrayList<List<Device>>();

    public GroupListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<Group> groups, List<Device> devices) {
        // A null group list becomes empty, which leaves mChildren empty too and the list with no
        // rows.
        mGroups = groups != null ? groups : new ArrayList<Group>();
        mChildren.clear();
        for (Group group : mGroups) {
            List<Device> inGroup = new ArrayList<Device>();
            // Each device is checked against every group, so it lands in each group whose id
            // equals its group id, and a group with a null id gets an empty list. E.g. groups A
            // and B with devices in A, A and C give child lists of sizes 2 and 0, and the device
            // in C is shown nowhere.
            for (Device device : devices) {
                if (group.getId() != null && group.getId().equals(device.getGroupId())) {
                    inGroup.add(device);
                }
            }
            mChildren.add(inGroup);
        }
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren.get(groupPosition).size();
    }

    @Override
    public Group getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Device getChild(int groupPosition, int childPosition) {
        return mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, not the groups' own ids, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        Group group = getGroup(groupPosition);
        // E.g. a group named Kitchen with three devices reads "Kitchen (3)".
        view.setText(group.getName() + " (" + getChildrenCount(groupPosition) + ")");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getChild(groupPosition, childPosition).getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
