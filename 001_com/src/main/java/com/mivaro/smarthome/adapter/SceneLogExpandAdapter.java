/*
 * Renders a scene execution log as a two-level expandable list. Each group entry is either a date
 * header (log type 0), showing date and weekday, or a scene run row showing a truncated name,
 * time, a result text with icon, an expand arrow and a divider. The children of a group are that
 * scene's task records, drawn with a status icon, a failure reason and connector lines that join
 * consecutive tasks. Every lookup walks the same chain from group entry to SceneLogBean to record
 * detail list, and a null at any level yields no children, a null item or an unfilled view.
 */
package com.mivaro.smarthome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.bean.scene.SceneLogBean;
import com.mivaro.smarthome.bean.scene.SceneLogByTypeBean;
import com.mivaro.smarthome.bean.scene.TaskLogBean;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class SceneLogExpandAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Group source, held as the same list the caller passed in rather than a copy; each entry
     * carries a log type and a SceneLogBean whose record detail list supplies that group's
     * children.
     */
    private List<SceneLogByTypeBean> mSceneLogByTypeBeans;

    /**
     * 截断过长的字符串并补上省略号
     */
    public String calculateChar(String str) {
        int i;
        int len = 0;
        String chs = "";
        for (i = 0; i < str.length(); i++) {
            char a = str.charAt(i);
            if (a < 128) {
                len = len + 1;
            } else {
                len = len + 2;
            }
            if (len > 28) {
                chs = chs + "...";
                return chs;
            } else {
                chs = chs + a;
            }
        }
        // Reached only when the whole string fits within width 28, so the original is returned as
        // is.
        return str;
    }

    public SceneLogExpandAdapter(Context context, List<SceneLogByTypeBean> sceneLogByTypeBeans) {
        mContext = context;
        mSceneLogByTypeBeans = sceneLogByTypeBeans;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        if (mSceneLogByTypeBeans != null) {
            if (mSceneLogByTypeBeans.get(groupPosition) != null) {
                if (mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean() != null) {
                    if (mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean().getRecordDetailDataList() != null) {
                        return mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean().getRecordDetailDataList()
                                .get(childPosition);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup
            parent) {

        TaskViewHolder mTaskViewHolder = null;
        // A fresh row is inflated and its views cached in a TaskViewHolder on the tag; a recycled
        // row reuses that holder instead of repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scene_log_rv_content, parent, false);
            mTaskViewHolder = new TaskViewHolder();
            mTaskViewHolder.upLine = convertView.findViewById(R.id.task_up);
            mTaskViewHolder.downLine = convertView.findViewById(R.id.task_down);
            mTaskViewHolder.taskContent = (TextView) convertView.findViewById(R.id.task_content_tv);
            mTaskViewHolder.taskIcon = (TextView) convertView.findViewById(R.id.task_icon);
            mTaskViewHolder.taskName = (TextView) convertView.findViewById(R.id.task_name_tv);
            mTaskViewHolder.taskReason = (TextView) convertView.findViewById(R.id.task_reason_tv);
            convertView.setTag(mTaskViewHolder);
        } else {
            mTaskViewHolder = (TaskViewHolder) convertView.getTag();
        }

        if (mSceneLogByTypeBeans != null) {
            if (mSceneLogByTypeBeans.get(groupPosition) != null) {
                if (mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean() != null) {
                    if (mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean().getRecordDetailDataList() != null) {
                        List<TaskLogBean> recordDetailDataList = mSceneLogByTypeBeans.get(groupPosition)
                                .getmSceneLogBean().getRecordDetailDataList();
                        if (recordDetailDataList.get(childPosition) != null) {
                            TaskLogBean mTaskLogBean = recordDetailDataList.get(childPosition);
                            mTaskViewHolder.taskName.setText(mTaskLogBean.getRecordTaskName());
                            mTaskViewHolder.taskContent.setText(mTaskLogBean.getRecordTaskCmdDesc());
                            //同步异步显示不同得图标
                            if (StringUtil.equals(mTaskLogBean.getFlag(), "0")) {
                                if (StringUtil.equals(mTaskLogBean.getRecordTaskStatus(), "0")) {
                                    mTaskViewHolder.taskIcon.setBackgroundResource(R.drawable.task_success);
                                    // The reason is cleared explicitly because a recycled row may
                                    // still show a failure message from an earlier child.
                                    mTaskViewHolder.taskReason.setText("");
                                } else {
                                    mTaskViewHolder.taskIcon.setBackgroundResource(R.drawable.task_fail);
                                    mTaskViewHolder.taskReason.setText(recordDetailDataList.get(childPosition)
                                            .getRecordTaskFailMessage());
                                }
                            } else {
                                if (StringUtil.equals(mTaskLogBean.getRecordTaskStatus(), "0")) {
                                    mTaskViewHolder.taskIcon.setBackgroundResource(R.drawable.scene_log_scene_success);
                                    mTaskViewHolder.taskReason.setText("");
                                } else {
                                    mTaskViewHolder.taskIcon.setBackgroundResource(R.drawable.scene_log_scene_fail);
                                    mTaskViewHolder.taskReason.setText(recordDetailDataList.get(childPosition)
                                            .getRecordTaskFailMessage());
                                }
                            }
                            //处理竖线
                            if (childPosition == 0 && isLastChild == true) {
                                mTaskViewHolder.upLine.setVisibility(View.GONE);
                                mTaskViewHolder.downLine.setVisibility(View.GONE);
                            } else if (childPosition == 0) {
                                mTaskViewHolder.upLine.setVisibility(View.GONE);
                                mTaskViewHolder.downLine.setVisibility(View.VISIBLE);
                            } else if (isLastChild) {
                                mTaskViewHolder.upLine.setVisibility(View.VISIBLE);
                                mTaskViewHolder.downLine.setVisibility(View.GONE);
                            } else {
                                mTaskViewHolder.upLine.setVisibility(View.VISIBLE);
                                mTaskViewHolder.downLine.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mSceneLogByTypeBeans != null) {
            if (mSceneLogByTypeBeans.get(groupPosition) != null) {
                if (mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean() != null) {
                    if (mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean().getRecordDetailDataList() != null) {
                        return mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean().getRecordDetailDataList()
                                .size();
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (mSceneLogByTypeBeans != null) {
            if (mSceneLogByTypeBeans.get(groupPosition) != null) {
                return mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean();
            }
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        if (mSceneLogByTypeBeans != null) {
            return mSceneLogByTypeBeans.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (mSceneLogByTypeBeans != null) {
            if (mSceneLogByTypeBeans.get(groupPosition) != null) {
                //根据类型获取不同得view
                if (mSceneLogByTypeBeans.get(groupPosition).getmLogType() == 0) {
                    TitleViewHolder mTitleViewHolder = null;
                    if (convertView == null || convertView.getTag() == null || !convertView.getTag().equals(null)) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scene_log_rv_date, parent,
                                false);
                        mTitleViewHolder = new TitleViewHolder();
                        mTitleViewHolder.logWeek = (TextView) convertView.findViewById(R.id.log_week);
                        mTitleViewHolder.logDate = (TextView) convertView.findViewById(R.id.log_date);
                        convertView.setTag(mTitleViewHolder);
                        // The header row is made clickable so it handles taps itself rather than
                        // passing them to the list.
                        convertView.setClickable(true);
                    } else {
                        mTitleViewHolder = (TitleViewHolder) convertView.getTag();
                    }

                    mTitleViewHolder.logDate.setText(mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean()
                            .getDate());
                    mTitleViewHolder.logWeek.setText(mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean()
                            .getWeek());
                } else {
                    SceneViewHolder mSceneViewHolder = null;
                    if (convertView == null || !convertView.getTag().equals(null)) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scene_log_rv_title, parent,
                                false);
                        mSceneViewHolder = new SceneViewHolder();
                        mSceneViewHolder.sceneResult = (TextView) convertView.findViewById(R.id.scene_result_tv);
                        mSceneViewHolder.sceneTime = (TextView) convertView.findViewById(R.id.scene_time_tv);
                        mSceneViewHolder.sceneName = (TextView) convertView.findViewById(R.id.scene_name_tv);
                        mSceneViewHolder.sceneIcon = (TextView) convertView.findViewById(R.id.scene_icon);
                        mSceneViewHolder.sceneArrow = (TextView) convertView.findViewById(R.id.scene_arrow);
                        mSceneViewHolder.sceneLine = convertView.findViewById(R.id.scene_line);
                        convertView.setTag(mSceneViewHolder);
                    } else {
                        mSceneViewHolder = (SceneViewHolder) convertView.getTag();
                    }

                    SceneLogBean mSceneLogBean = mSceneLogByTypeBeans.get(groupPosition).getmSceneLogBean();
                    // With no SceneLogBean the inflated row is returned without any text filled
                    // in.
                    if (null == mSceneLogBean) {
                        return convertView;
                    }

                    //没有子列表不触发动画
                    if (ListUtils.isEmpty(mSceneLogBean.getRecordDetailDataList())) {
                        // A clickable row consumes the tap itself, so a scene with no tasks does
                        // not expand, while a scene with tasks stays non-clickable and lets the
                        // list expand it.
                        convertView.setClickable(true);
                    } else {
                        convertView.setClickable(false);
                    }

                    // Long scene names are shortened through calculateChar to fit the row.
                    String str = calculateChar(mSceneLogBean.getSceneRecordName());
                    mSceneViewHolder.sceneName.setText(str);
                    mSceneViewHolder.sceneTime.setText(mSceneLogBean.getTime());
                    // Status "0" is a full success and "1" a partial run; anything else, including
                    // null, is shown as a failure.
                    if (StringUtil.equals(mSceneLogBean.getSceneRecordStatus(), "0")) {
                        mSceneViewHolder.sceneResult.setText("执行成功");
                        mSceneViewHolder.sceneIcon.setBackgroundResource(R.drawable.scene_success);
                    } else if (StringUtil.equals(mSceneLogBean.getSceneRecordStatus(), "1")) {
                        mSceneViewHolder.sceneResult.setText("部分执行");
                        mSceneViewHolder.sceneIcon.setBackgroundResource(R.drawable.scene_wait);
                    } else {
                        mSceneViewHolder.sceneResult.setText("执行失败");
                        mSceneViewHolder.sceneIcon.setBackgroundResource(R.drawable.scene_fail);
                    }

                    //分隔线：最后一项、下一项类型不同或已展开时隐藏
                    if (groupPosition == mSceneLogByTypeBeans.size() - 1) {
                        mSceneViewHolder.sceneLine.setVisibility(View.GONE);
                    } else {
                        if (mSceneLogByTypeBeans.get(groupPosition).getmLogType() != mSceneLogByTypeBeans.get
                                (groupPosition + 1).getmLogType()) {
                            mSceneViewHolder.sceneLine.setVisibility(View.GONE);
                        } else {
                            if (isExpanded) {
                                mSceneViewHolder.sceneLine.setVisibility(View.GONE);
                            } else {
                                mSceneViewHolder.sceneLine.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // The arrow points up while the group is expanded and down while it is
                    // collapsed.
                    if (isExpanded) {
                        mSceneViewHolder.sceneArrow.setBackgroundResource(R.drawable.scene_arrow_up);
                    } else {
                        mSceneViewHolder.sceneArrow.setBackgroundResource(R.drawable.scene_arrow_down);
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Task rows are display-only and cannot be selected.
        return false;
    }

    /**
     * Cached views of a date header row, stored as the row's tag.
     */
    public class TitleViewHolder {

        public TextView logDate;
        public TextView logWeek;
    }

    /**
     * Cached views of a task row, including the two connector line views.
     */
    public class TaskViewHolder {

        public View upLine;
        public View downLine;
        public TextView taskName;
        public TextView taskContent;
        public TextView taskIcon;
        public TextView taskReason;
    }

    /**
     * Cached views of a scene row, including the arrow and the divider whose visibility depends on
     * the neighbouring group.
     */
    public class SceneViewHolder {

        public TextView sceneName;
        public TextView sceneTime;
        public TextView sceneResult;
        public TextView sceneIcon;
        public TextView sceneArrow;
        public View sceneLine;
    }
}
