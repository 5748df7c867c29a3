/*
 * Backs the history list as an expandable list: each group is one execution record, and its
 * children are that record's per-device details. Data is kept in two lists aligned by index,
 * groupList and childrenList; the activity appends to them page by page and empties them with
 * clear, and must add lists of equal length so that the children of group i sit at index i. Each
 * lookup checks its bounds and returns 0 or null instead of throwing. Both view methods reuse
 * convertView, with their child views cached in a holder kept in the view's tag.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.scene.SceneExecuteHistoryDetail;
import com.mivaro.smarthome.bean.scene.SceneExecuteHistoryModel;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景模式执行历史Adapter
 */
public class SceneExecuteHistoryAdapter extends BaseExpandableListAdapter {

    // 上下文
    private Context context;

    // 展示数据源
    private List<SceneExecuteHistoryModel> groupList;

    // 展示数据源
    private List<List<SceneExecuteHistoryDetail>> childrenList;

    /**
     * Both lists start empty and are only ever assigned here, so the null checks in the other
     * methods never see null from this class.
     */
    public SceneExecuteHistoryAdapter(Context context) {
        this.context = context;
        groupList = new ArrayList<SceneExecuteHistoryModel>();
        childrenList = new ArrayList<List<SceneExecuteHistoryDetail>>();
    }

    /**
     * 添加分组列表
     *
     * @param list
     */
    public void addGroupList(List<SceneExecuteHistoryModel> list) {
        // A null argument adds nothing; addAll copies the elements, so later changes to the
        // caller's list do not reach the adapter.
        if (groupList != null && list != null) {
            groupList.addAll(list);
        }
    }

    /**
     * 添加子节点列表
     *
     * @param list
     */
    public void addChildList(List<List<SceneExecuteHistoryDetail>> list) {
        if (childrenList != null && list != null) {
            // The caller must pass exactly one child list per group just added, or the children
            // shift onto the wrong groups.
            childrenList.addAll(list);
        }
    }

    /**
     * 清空列表
     */
    public void clear() {
        // Both lists are emptied together to keep them aligned by index.
        childrenList.clear();
        groupList.clear();
    }

    @Override
    public int getGroupCount() {
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A position past the child lists, for example group 4 when only 4 child lists exist,
        // gives 0 children instead of an exception.
        if (childrenList != null && childrenList.size() > groupPosition) {
            List<SceneExecuteHistoryDetail> mChildList = childrenList.get(groupPosition);
            if (mChildList != null) {
                return mChildList.size();
            }
        }
        return 0;
    }

    @Override
    public SceneExecuteHistoryModel getGroup(int groupPosition) {
        // An out-of-range position returns null, which getGroupView handles by setting no text.
        return groupList != null && groupList.size() > groupPosition ? groupList
                .get(groupPosition) : null;
    }

    @Override
    public SceneExecuteHistoryDetail getChild(int groupPosition, int childPosition) {
        if (childrenList != null && childrenList.size() > groupPosition) {
            List<SceneExecuteHistoryDetail> mChildList = childrenList.get(groupPosition);
            if (mChildList != null && mChildList.size() > childPosition) {
                return mChildList.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which shift when pages are cleared and reloaded; that is why
        // hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is unique only within its own group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder mGroupViewHolder;
        // On first use the group layout is inflated and its views are cached in a holder in the
        // tag; a recycled view reuses that holder.
        if (convertView == null) {
            mGroupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_scene_executehistory_group, null);
            mGroupViewHolder.modelName = (TextView) convertView.findViewById(R.id.model_name);
            mGroupViewHolder.modelTime = (TextView) convertView.findViewById(R.id.model_time);
            convertView.setTag(mGroupViewHolder);
        } else {
            mGroupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        SceneExecuteHistoryModel model = getGroup(groupPosition);
        // When the record is null nothing is set, so a recycled view keeps the text it showed
        // before.
        if (model != null) {
            mGroupViewHolder.modelName.setText(model.getSceneName());
            mGroupViewHolder.modelTime.setText(DateUtil.convert(model
                    .getExecuteTime()));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder mChildViewHolder;
        if (convertView == null) {

            mChildViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_scene_executehistory_child, null);
            mChildViewHolder.detailDeviceIcon = (ImageView) convertView
                    .findViewById(R.id.detail_device_icon);
            mChildViewHolder.detailDeviceName = (TextView) convertView
                    .findViewById(R.id.detail_device_name);
            mChildViewHolder.detailDeviceState = (TextView) convertView
                    .findViewById(R.id.detail_device_state);
            mChildViewHolder.detailStateIcon = (ImageView) convertView
                    .findViewById(R.id.detail_state_icon);
            mChildViewHolder.detailStateName = (TextView) convertView
                    .findViewById(R.id.detail_state_name);

            mChildViewHolder.detailLine = convertView
                    .findViewById(R.id.detail_line);

            convertView.setTag(mChildViewHolder);
        } else {
            mChildViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // 获取详情的分割线布局
        LinearLayout.LayoutParams lineLayoutParams = (LinearLayout.LayoutParams) mChildViewHolder.detailLine
                .getLayoutParams();
        // 如果是最后一个条目，设置左边距为0
        if (isLastChild) {
            // The last child's divider spans the full width while the others are indented by 15 dp
            // converted to pixels; the margin is set on every bind because a recycled view may
            // have been last before.
            lineLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            // 否则设置左边距为15dp
            lineLayoutParams.setMargins(ViewUtils.Dp2Px(15), 0, 0, 0);
        }
        // 重新设置分割线布局
        mChildViewHolder.detailLine.setLayoutParams(lineLayoutParams);
        SceneExecuteHistoryDetail detail = getChild(groupPosition, childPosition);
        if (detail != null) {
            // 设置设备图标
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.device_default_icon,
                    detail.getIcon(), mChildViewHolder.detailDeviceIcon);
            // 设置设备名称
            mChildViewHolder.detailDeviceName.setText(detail.getDeviceAlias());
            // 设置状态名称
            mChildViewHolder.detailDeviceState.setText(detail.getCmdDesc());
            // 设置状态提示
            if ("0".equals(detail.getResult())) {
                mChildViewHolder.detailStateIcon.setBackgroundResource(R.drawable.bind_success);
                mChildViewHolder.detailStateName.setVisibility(View.GONE);
            } else {
                mChildViewHolder.detailStateIcon.setBackgroundResource(R.drawable.device_bind_error);
                mChildViewHolder.detailStateName.setVisibility(View.VISIBLE);
                mChildViewHolder.detailStateName.setText(detail.getFailDesc());
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, and the activity consumes group clicks, so the list only
        // displays data.
        return false;
    }

    /**
     * 执行历史分组view
     */
    private final class GroupViewHolder {

        /**
         * 执行历史标题
         */
        TextView modelName;

        /**
         * 执行历史时间
         */
        TextView modelTime;
    }

    /**
     * 执行历史详细view
     */
    private final class ChildViewHolder {

        /**
         * 执行设备图标
         */
        ImageView detailDeviceIcon;

        /**
         * 执行设备名称
         */
        TextView detailDeviceName;

        /**
         * 执行状态
         */
        TextView detailDeviceState;

        /**
         * 操作是否成功图标
         */
        ImageView detailStateIcon;

        /**
         * 操作状态名称
         */
        TextView detailStateName;

        /**
         * 分割线
         */
        View detailLine;

    }

}
