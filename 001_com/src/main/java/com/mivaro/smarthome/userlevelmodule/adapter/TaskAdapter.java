/*
 * Shows growth-level tasks as rows of one layout. Each row shows the reward text, the name with
 * finished and maximum counts, a status button, an icon, a first-time badge and section-title
 * views chosen by the row's recycler type. The button's click listener is attached once per holder
 * in onCreateViewHolder and reads the row's current data at click time. For an unfinished task, it
 * maps the task code to a tab of the smart-home screen, opens that tab, and closes the hosting
 * MyGrowthLevelActivity. A sign-in task instead calls initdata on that host.
 */
package com.mivaro.smarthome.userlevelmodule.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.behaviorutil.hexutil.StringUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.userlevelmodule.R;
import com.mivaro.smarthome.userlevelmodule.activity.MyGrowthLevelActivity;
import com.mivaro.smarthome.userlevelmodule.bean.TaskBean;
import com.mivaro.smarthome.userlevelmodule.bean.TaskByTypeBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;
import java.util.Locale;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; the click listener reads it at click time, so changes to it must be
     * followed by a notify call to keep positions in step.
     */
    private List<TaskByTypeBean> mTaskByTypeBeanList;
    private LayoutInflater mLayoutInflater;
    /**
     * Typed as Activity so it can start screens and, when it is a MyGrowthLevelActivity, be
     * finished or asked to reload.
     */
    private Activity mContext;


    public TaskAdapter(Activity context, List<TaskByTypeBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mTaskByTypeBeanList = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mTaskByTypeBeanList == null ? 0 : mTaskByTypeBeanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder is a TaskContentViewHolder, since onCreateViewHolder creates nothing else.
        if (holder instanceof TaskContentViewHolder) {
            final TaskByTypeBean bean = mTaskByTypeBeanList.get(position);
            if (bean != null) {
                TaskBean taskBean = bean.getTaskBean();
                // Example: name "每日签到", finished "0", maximum "1" and exp "5" give "每日签到(0/1)" and
                // "+5成长值". A maximum of "-1" gives "每日签到(0/∞)", and a "cameraService" task always
                // shows the fixed payment text.
                if (taskBean != null) {
                    //支付获取成长值描述特殊处理
                    if (StringUtil.equals("cameraService", taskBean.getTaskCode())) {
                        ((TaskContentViewHolder) holder).taskExp.setText("根据支付金额1:1发放成长值");
                    } else {
                        ((TaskContentViewHolder) holder).taskExp.setText(
                                String.format(Locale.CHINA, "+%s成长值", taskBean.getTaskExp()));
                    }
                    //任务名称最大完成次数  -1为不限次数  显示格式：每日签到(0/1)
                    if (StringUtil.equals("-1", taskBean.getTaskMaxFinishNum())) {
                        ((TaskContentViewHolder) holder).taskName.setText(String.format(Locale.CHINA, "%s(%s/∞)",
                                taskBean.getTaskName(),
                                taskBean.getTaskFinishNum()));
                    } else {
                        ((TaskContentViewHolder) holder).taskName.setText(String.format(Locale.CHINA, "%s(%s/%s)",
                                taskBean.getTaskName(),
                                taskBean.getTaskFinishNum(),
                                taskBean.getTaskMaxFinishNum()));
                    }
                    //任务状态为未完成  任务状态为完成
                    if (StringUtils.isEquals(taskBean.getTaskFlag(), "0")) {
                        ((TaskContentViewHolder) holder).taskFlag.setText("去完成");
                        ((TaskContentViewHolder) holder).taskFlag.setBackgroundResource(R.drawable.task_button_unfinish_bg);
                        ((TaskContentViewHolder) holder).taskFlag.setTextColor(this.mContext.getResources().getColor(R.color.color_FFFFFF));
                    } else if (StringUtils.isEquals(taskBean.getTaskFlag(), "1")) {
                        ((TaskContentViewHolder) holder).taskFlag.setText("已完成");
                        ((TaskContentViewHolder) holder).taskFlag.setBackgroundResource(R.drawable.task_button_finished_bg);
                        ((TaskContentViewHolder) holder).taskFlag.setTextColor(this.mContext.getResources().getColor(R.color.color_4678FF));
                    }
                    // The image loader shows the default drawable while loading and on failure.
                    String taskImg = taskBean.getTaskImg();
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, taskImg, ((TaskContentViewHolder) holder).taskIcon);
                    // The badge is explicitly shown or hidden on every bind so a recycled row
                    // never keeps the previous row's state.
                    if (StringUtils.isEquals(taskBean.getIsFirst(), "1")) {
                        ((TaskContentViewHolder) holder).taskFirst.setVisibility(View.VISIBLE);
                    } else {
                        ((TaskContentViewHolder) holder).taskFirst.setVisibility(View.GONE);
                    }

                }
                // Section-title views follow the recycler type: 0 shows only the bottom title, 2
                // shows the title text and top view, and any other value hides all three. This
                // runs even when the row has no TaskBean.
                if (bean.getRecyclerType() == 0) {
                    ((TaskContentViewHolder) holder).titleTop.setVisibility(View.GONE);
                    ((TaskContentViewHolder) holder).textView.setVisibility(View.GONE);
                    ((TaskContentViewHolder) holder).titleBottom.setVisibility(View.VISIBLE);
                } else if (bean.getRecyclerType() == 2) {
                    ((TaskContentViewHolder) holder).titleBottom.setVisibility(View.GONE);
                    ((TaskContentViewHolder) holder).textView.setVisibility(View.VISIBLE);
                    ((TaskContentViewHolder) holder).titleTop.setVisibility(View.VISIBLE);
                } else {
                    ((TaskContentViewHolder) holder).titleBottom.setVisibility(View.GONE);
                    ((TaskContentViewHolder) holder).textView.setVisibility(View.GONE);
                    ((TaskContentViewHolder) holder).titleTop.setVisibility(View.GONE);

                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The same layout serves every view type, so viewType is ignored.
        View view = mLayoutInflater.inflate(R.layout.task_item, parent, false);
        holder = new TaskContentViewHolder(view);
        ((TaskContentViewHolder) holder).taskFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time because the holder is created once and reused
                // for different rows.
                int position = holder.getAdapterPosition();
                // NO_POSITION is returned while the holder is not bound to a current item, for
                // example during removal; the click is then ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                TaskByTypeBean bean = mTaskByTypeBeanList.get(position);
                // A row whose bean or task is missing does nothing on click.
                TaskBean taskBean = bean == null ? null : bean.getTaskBean();
                if (taskBean == null) {
                    return;
                }
                // Only unfinished tasks (flag "0") navigate. The null check is required because a
                // switch on a null String throws NullPointerException.
                if ("0".equals(taskBean.getTaskFlag()) && taskBean.getTaskCode() != null) {
                    // Each navigating case opens one tab of the smart-home screen,
                    // "home_device_tab", "home_scene_tab", "topic_tab" or "my_tab", and then
                    // closes the growth screen. Unknown codes do nothing.
                    switch (taskBean.getTaskCode()) {
                        case "bindDevice":
                            //绑定设备
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "home_device_tab");
                            // Called after navigation so the tab screen is requested before the
                            // host closes.
                            finish();
                            break;
                        case "createFamilyCircle":
                            //创建我的家
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "home_device_tab");
                            finish();
                            break;
                        case "biuSafe":
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "home_device_tab");
                            finish();
                            break;
                        case "shoppingAddress":
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "home_device_tab");
                            finish();
                            break;
                        case "createScene":
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "home_scene_tab");
                            finish();
                            break;
                        case "executeScene":
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "home_scene_tab");
                            finish();
                            break;
                        case "useDevice":
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "home_device_tab");
                            finish();
                            break;
                        case "cameraService":
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "home_device_tab");//跳转到智能家居，设备中心
                            finish();
                            break;
                        case "shareArticle":
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "topic_tab");
                            finish();
                            break;
                        case "signIn":
                            // Sign-in neither navigates nor finishes; it only calls initdata on
                            // the host when the host is a MyGrowthLevelActivity.
                            if (MyGrowthLevelActivity.class.isInstance(mContext)) {
                                ((MyGrowthLevelActivity) mContext).initdata();
                            }
                            break;
                        case "addFamilyMember":
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "my_tab");
                            finish();
                            break;
                        case "videoCall":
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "my_tab");
                            finish();
                            break;
                        case "addVideoMember":
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "my_tab");
                            finish();
                            break;
                        case "videoPlay":
                            ModuleManager.gotoSmartHomeTabActivity(mContext, "home_device_tab");
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        return holder;
    }

    /**
     * Finishes the host only when it is a MyGrowthLevelActivity; in any other host, the navigation
     * above happens without closing it.
     */
    public void finish() {
        if (MyGrowthLevelActivity.class.isInstance(mContext)) {
            ((MyGrowthLevelActivity) mContext).finish();
        }
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter. The views are looked up once
     * here rather than on every bind.
     */
    public class TaskContentViewHolder extends RecyclerView.ViewHolder {
        public TextView taskName;
        public TextView taskFlag;
        public TextView taskExp;
        public ImageView taskIcon;
        public TextView taskFirst;
        public TextView titleBottom;
        public TextView textView;
        public TextView titleTop;

        public TaskContentViewHolder(View view) {
            super(view);
            taskName = view.findViewById(R.id.task_name);
            taskFlag = view.findViewById(R.id.task_button);
            taskExp = view.findViewById(R.id.task_increase);
            taskIcon = view.findViewById(R.id.task_image);
            taskFirst = view.findViewById(R.id.first_task);
            titleBottom = view.findViewById(R.id.task_title_item_bottom);
            textView = view.findViewById(R.id.task_title_item);
            titleTop = view.findViewById(R.id.task_title_item_top);
        }
    }
}
