/*
 * Binds a list of scenes to rows of scene_list_item, one SceneBean per row: each row shows the
 * scene's name and icon, a line describing its timer, and the names of the devices its tasks use.
 * Device names come from a list read from the local database for the user id stored in
 * preferences; that list is loaded once in the constructor and only searched afterwards. The
 * launch, reserve and add-task views carry their row position as a String tag and share one click
 * listener. That listener is either the one passed in or the one built by
 * setLaunchAndLaunchBtnClickListener, which turns the tag back into a position and picks the
 * callback by view id.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.view.wheel.DaysOfWeek;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SceneListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows are read straight from this list; the constructor stores the caller's list reference,
     * so later changes by the caller appear once the view is refreshed.
     */
    private List<SceneBean> data = new ArrayList<>();
    private View.OnClickListener mOnClickListener;
    private static final int DEFAULT_BUF_LEN = 64;
    private List<SmartDeviceInfo> mDevices;
    /**
     * Its widthPixels sizes the launch and reserve halves of each row; the constructor replaces
     * this initial empty object with the one passed in.
     */
    DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    public SceneListAdapter(Context context, DisplayMetrics displayMetrics, List<SceneBean> data, View.OnClickListener onClickListener) {
        this.context = context;
        this.data = data;
        this.mOnClickListener = onClickListener;
        mDisplayMetrics = displayMetrics;
        // Snapshot of the user's devices used by getDisplayName; devices added after this adapter
        // is built are not seen until a new adapter is made.
        mDevices = getDevices();
    }

    /** The older scene list's form: the screen's own display metrics; the launch and reserve taps go to its listener. */
    public SceneListAdapter(Context context, List<SceneBean> data, int systemTime) {
        // A null listener is passed here, so row taps do nothing until
        // setLaunchAndLaunchBtnClickListener installs one.
        this(context, context.getResources().getDisplayMetrics(), data, null);
        mSystemTime = systemTime;
    }

    /** The server's time of day in minutes, as the older scene list last received it. */
    private int mSystemTime;

    public void setSystemCurTimeVal(int systemTime) {
        mSystemTime = systemTime;
    }

    /** Hears a row's launch and reserve buttons (older scene list). */
    public interface OnLaunchAndLaunchBtnClickListener {
        void onReserveClickHandle(SceneBean sceneBean, int position);

        void onLaunchClickHandle(SceneBean sceneBean, int position);
    }

    /**
     * Replaces the shared click listener; rows already bound keep the old one until getView runs
     * for them again, so call this before the list is shown or refresh afterwards. The position is
     * parsed from the String tag set in getView, so tags must stay decimal strings.
     */
    public void setLaunchAndLaunchBtnClickListener(final OnLaunchAndLaunchBtnClickListener listener) {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt((String) v.getTag());
                // Only the launch and reserve views are dispatched; the add-task text shares this
                // listener but matches neither id, so its taps are ignored here.
                if (v.getId() == R.id.execute_layout) {
                    listener.onLaunchClickHandle(getItem(position), position);
                } else if (v.getId() == R.id.reserve_layout) {
                    listener.onReserveClickHandle(getItem(position), position);
                }
            }
        };
    }

    /**
     * Looks up devices by the user id stored under the usrId preference.
     */
    private List<SmartDeviceInfo> getDevices() {
        return DbSingleton.getSingleton().getSmartDeviceInfoByUserId(ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
    }

    /**
     * Returns the device's nickname, falling back to its name when the nickname is empty; the
     * fixed 未知 label is returned for an empty id, an empty device list or no match. The first
     * device with an equal id wins, and null entries are skipped.
     */
    private String getDisplayName(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "未知";
        }
        if ((mDevices == null) || (mDevices.size() == 0)) {
            return "未知";
        }

        String displayName = "未知";
        for (SmartDeviceInfo deviceInfo : mDevices) {
            if (null == deviceInfo)
                continue;
            if (deviceId.equals(deviceInfo.getDeviceId())) {
                displayName = deviceInfo.getNickName();
                if (TextUtils.isEmpty(displayName)) {
                    displayName = deviceInfo.getName();
                }
                break;
            }
        }
        return displayName;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public SceneBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay tied to a scene when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // New row: inflate it, cache its child views in a ViewHolder kept as the row's tag, and
        // size the two buttons once, since recycled rows already have those widths.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.scene_list_item, parent, false);

            viewHolder.ivImage = (ImageView) view.findViewById(R.id.scene_list_row_iv_image);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.scene_list_row_tv_title);
            viewHolder.layoutLaunch = view.findViewById(R.id.execute_layout);
            viewHolder.layoutReserve = view.findViewById(R.id.reserve_layout);
            viewHolder.tvReserve = (TextView) view.findViewById(R.id.reserver_tv);
            viewHolder.tvReserveInfo = (TextView) view.findViewById(R.id.reserve_info_tv);
            viewHolder.tvTaskAdd = (TextView) view.findViewById(R.id.add_new_device_tv);
            viewHolder.tvDevsInfo = (TextView) view.findViewById(R.id.dev_info_tv);
            viewHolder.btnLayoutView = view.findViewById(R.id.lauch_reserve_layout);

            ViewGroup.LayoutParams params = viewHolder.layoutLaunch.getLayoutParams();
            // Launch gets half the screen width minus one pixel and reserve gets a full half; on a
            // 1080-pixel screen that is 539 and 540, together one pixel short of the width.
            params.width = (mDisplayMetrics.widthPixels >> 1) - 1;
            viewHolder.layoutLaunch.setLayoutParams(params);

            params = viewHolder.layoutReserve.getLayoutParams();
            params.width = (mDisplayMetrics.widthPixels >> 1);
            viewHolder.layoutReserve.setLayoutParams(params);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        SceneBean bean = getItem(position);
        viewHolder.tvTitle.setText(bean.getSceneName());

        // Positions are stored as Strings because the click listener casts the tag to String
        // before parsing it; tags are reset on every bind because recycled rows move to new
        // positions.
        viewHolder.layoutLaunch.setTag(position + "");
        viewHolder.layoutLaunch.setOnClickListener(mOnClickListener);

        viewHolder.layoutReserve.setTag(position + "");
        viewHolder.layoutReserve.setOnClickListener(mOnClickListener);

        viewHolder.tvTaskAdd.setTag(position + "");
        viewHolder.tvTaskAdd.setOnClickListener(mOnClickListener);

        // The add-task prompt's visibility follows whether the scene's task list is empty.
        boolean visible = bean.getSceneContentList().isEmpty();
        SceneConstants.showWidget(viewHolder.tvTaskAdd, visible);

        String sceneImgUrl = bean.getSceneIconUrl();
        // The codes {}1, {}2 and {}3 select bundled drawables; any other value goes to the image
        // loader as an image address.
        if ("{}1".equals(sceneImgUrl)) {
            viewHolder.ivImage.setImageResource(R.drawable.scene_go_home);
        } else if ("{}2".equals(sceneImgUrl)) {
            viewHolder.ivImage.setImageResource(R.drawable.scene_leave_home);
        } else if ("{}3".equals(sceneImgUrl)) {
            viewHolder.ivImage.setImageResource(R.drawable.scene_sleep);
        } else {
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.icon_defualt_load, sceneImgUrl, viewHolder.ivImage);
        }

        // Every branch below sets both the reserve button text and the info line, so a recycled
        // row never keeps the previous scene's timer text.
        StringBuilder builder = new StringBuilder();
        if (bean.getTimerExpression() != null) {
            String cRule = bean.getTimerExpression();
            // 定时规则: T,小时,分钟,重复类型[,创建时间]
            if (cRule.startsWith("T")) {  
                String[] strings = cRule.split(",");
                // Fewer than four fields is shown as an invalid timer. A non-zero repeat field has
                // 128 (bit 7) subtracted before DaysOfWeek formats it, so T,8,30,159 passes 31; a
                // zero repeat leaves the day text empty.
                if (strings != null && strings.length >= 4) {
                    String reserveTimeStr;
                    if (strings.length >= 4 && SceneConstants.parseInt(strings[3]) != 0) {
                        int time = Integer.parseInt(strings[3]);
                        time -= 1 << 7;
                        DaysOfWeek daysOfWeek = new DaysOfWeek(time);
                        reserveTimeStr = daysOfWeek.toString(context, true);
                    } else {
                        reserveTimeStr = "";
                    }
                    // Default for every well-formed timer; only the branches that find a one-off
                    // timer already past switch back to the plain reserve text.
                    viewHolder.tvReserve.setText(R.string.reserve_cancel_txt);
                    // Repeat 0 is a one-off timer. When a creation time in milliseconds is present
                    // as the fifth field, its calendar day decides the text: same day as now,
                    // later than today, or earlier.
                    if (Integer.parseInt(strings[3]) == 0) {  
                        if (strings.length >= 5) {  
                            Long createTime = Long.valueOf(strings[4]);
                            Date dateCreate = new Date(createTime);
                            Date dateCurrent = new Date(System.currentTimeMillis());
                            int createTimeYear = dateCreate.getYear();
                            int currentTimeYear = dateCurrent.getYear();
                            int createTimeMonth = dateCreate.getMonth();
                            int currentTimeMonth = dateCurrent.getMonth();
                            int createTimeDate = dateCreate.getDate();
                            int currentTimeDate = dateCurrent.getDate();
                            // Days are compared by year, month and day from the Date getters,
                            // which use the device's time zone.
                            if (createTimeYear == currentTimeYear &&
                                    createTimeMonth == currentTimeMonth && createTimeDate == currentTimeDate) {
                                // True once the current time has reached the set hour and minute:
                                // for a timer at 8:30, 8:29 fails (same hour, fewer minutes) while
                                // 8:30 and 9:05 pass, and the timer is then shown as not reserved.
                                if (dateCurrent.getHours() >= Integer.parseInt(strings[1]) &&
                                        (dateCurrent.getMinutes() >= SceneConstants.parseInt(strings[2]) ||
                                                dateCurrent.getHours() != SceneConstants.parseInt(strings[1]))) {
                                    viewHolder.tvReserve.setText(R.string.reserve_txt);
                                    viewHolder.tvReserveInfo.setText(R.string.no_reserve_txt);
                                } else { 

                                    // The hour and minute fields are appended exactly as stored,
                                    // after the today label and any day text.
                                    builder.append(context.getString(R.string.txt_scene_reserved_today))
                                            .append(reserveTimeStr)
                                            .append(" ")
                                            .append(strings[1])
                                            .append(":")
                                            .append(strings[2]);
                                    viewHolder.tvReserveInfo.setText(builder.toString());
                                }
                            } else if (createTimeYear > currentTimeYear ||
                                    (createTimeYear == currentTimeYear && (createTimeMonth > currentTimeMonth ||
                                    (createTimeMonth == currentTimeMonth && createTimeDate > currentTimeDate)))) { 

                                // Reached when the creation day is after today, which is shown as
                                // reserved for tomorrow; an earlier creation day falls to the else
                                // below and shows not reserved.
                                builder.append(context.getString(R.string.txt_scene_reserved_tommorow))
                                        .append(reserveTimeStr)
                                        .append(" ")
                                        .append(strings[1])
                                        .append(":")
                                        .append(strings[2]);
                                viewHolder.tvReserveInfo.setText(builder.toString());
                            } else {
                                viewHolder.tvReserve.setText(R.string.reserve_txt);
                                viewHolder.tvReserveInfo.setText(R.string.no_reserve_txt);
                            }
                        } else {
                            // A one-off timer with no creation time is shown as reserved, with no
                            // day label.
                            builder.append(context.getString(R.string.txt_scene_reserved)).append(reserveTimeStr).append(" ").append(strings[1]).append(":").append(strings[2]);
                            viewHolder.tvReserveInfo.setText(builder.toString());
                        }
                    } else { 
                        // Repeating timer: the day text from DaysOfWeek comes before the time.
                        builder.append(context.getString(R.string.txt_scene_reserved)).append(reserveTimeStr).append(" ").append(strings[1]).append(":").append(strings[2]);
                        viewHolder.tvReserveInfo.setText(builder.toString());
                    }
                } else {
                    viewHolder.tvReserve.setText(R.string.reserve_txt);
                    viewHolder.tvReserveInfo.setText(R.string.reserved_time_format_invalid_txt);
                }
            } else {
                // An expression not starting with T, like a missing expression, leaves the info
                // line empty and the button on the plain reserve text.
                viewHolder.tvReserve.setText(R.string.reserve_txt);
                viewHolder.tvReserveInfo.setText(null);
            }
        } else {
            viewHolder.tvReserve.setText(R.string.reserve_txt);
            viewHolder.tvReserveInfo.setText(null);
        }

        List<SceneAddedDevBean> addDevices = bean.getSceneContentList();
        int size = addDevices.size();
        // The launch and reserve bar is shown only when the scene has at least one device task.
        if (size > 0) {
            viewHolder.btnLayoutView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnLayoutView.setVisibility(View.GONE);
        }

        StringBuilder builderDev = new StringBuilder();
        // Device names are joined with the 、 separator, with none after the last; a device absent
        // from the snapshot appears as 未知.
        for (int index = 0; index < size; index++) {
            SceneAddedDevBean device = addDevices.get(index);
            builderDev.append(getDisplayName(device.getMcId()));

            if (index < (size - 1)) {
                builderDev.append("、");
            }
        }
        // A scene with no tasks leaves the builder empty, so the no-task text is shown instead.
        if (builderDev.length() > 0) {
            viewHolder.tvDevsInfo.setText(builderDev.toString());
        } else {
            viewHolder.tvDevsInfo.setText(R.string.txt_scene_no_task);
        }

        return view;
    }

    /**
     * Caches a row's child views so that rebinding a recycled row needs no findViewById calls.
     */
    static class ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvReserve;
        TextView tvReserveInfo;
        TextView tvTaskAdd;
        TextView tvDevsInfo;
        View layoutLaunch;
        View layoutReserve;
        View btnLayoutView;
    }
}
