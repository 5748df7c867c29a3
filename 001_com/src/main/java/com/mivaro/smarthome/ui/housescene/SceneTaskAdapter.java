/*
 * Shows a scene's ordered list of actions in a RecyclerView, one row per SceneAddedDevBean. Each
 * row is matched to a device from a list loaded once, for the current user, when the adapter is
 * built. A row shows a name, a command description and either its room or an unbound notice, and
 * the action type can override the icon and title. While the public isEdit flag is set, rows show
 * a delete button and a drag handle. Pressing the handle asks the OnStartDragListener to start a
 * drag, and onItemMove then reorders the shared list and reports the new order. setData,
 * delDataByPosition and updateData change the list without calling any notify method, so callers
 * must refresh the view themselves.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.manager.touchhelper.ItemTouchHelperAdapter;
import com.mivaro.smarthome.manager.touchhelper.OnStartDragListener;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceBaseUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表适配器
 */
public class SceneTaskAdapter  extends RecyclerView.Adapter<SceneTaskAdapter.ViewHolder> implements
        ItemTouchHelperAdapter{
    private static final String TAG = "SceneTaskAdapter";
    private OnStartDragListener mDragStartListener;
    private List<SceneAddedDevBean> mDatas;
    private Context mContext;
    /**
     * Device snapshot taken in the constructor and never reloaded, so devices added later are not
     * matched until a new adapter is built.
     */
    private List<SmartDeviceInfo> mDevices;
    /**
     * Read only in onBindViewHolder, so a change takes effect only for rows that are bound again.
     */
    public boolean isEdit = false;
    private OnItemClickListener mOnItemClickListener;
    private OnLongClickListener onLongClickListener;

    private OnItemDragListener mOnItemDragListener;

    public SceneTaskAdapter(Context context, OnStartDragListener dragStartListener){
        mDragStartListener = dragStartListener;
        mContext = context;
        mDevices = getDevices();
    }

    /**
     * Starts from an empty list, so mDevices stays empty rather than unset when getUserBean()
     * returns null.
     */
    private List<SmartDeviceInfo> getDevices() {
        List<SmartDeviceInfo> devices = new ArrayList<SmartDeviceInfo>();
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            devices = DeviceBaseUtils.getDeviceList(ApplicationUtils.getInstance()
                    .getUserBean().userId);
        }
        return devices;
    }

    /**
     * Positions outside 0..size-1 are ignored instead of throwing.
     */
    public void delDataByPosition(int position){
        if (mDatas != null) {
            if (mDatas.size() > position && position >= 0){
                mDatas.remove(position);
            }
        }
    }

    /**
     * Returns null when no list has been set or the position is at or past the end.
     */
    public SceneAddedDevBean getDataByPosition(int position){
        if (mDatas != null) {
            if (mDatas.size() > position){
                return mDatas.get(position);
            }
        }
        return null;
    }

    public List<SceneAddedDevBean> getDatas(){
        return mDatas;
    }

    /**
     * Never returns null: an empty deviceId or an id with no match yields a new blank
     * SmartDeviceInfo, so callers can call its getters directly. The first device with that id
     * wins.
     */
    public SmartDeviceInfo getDeviceInfo(String deviceId){
        SmartDeviceInfo deviceInfoDB = new SmartDeviceInfo();
        if (TextUtils.isEmpty(deviceId)){
            return deviceInfoDB;
        }
        if (mDevices != null && mDevices.size() > 0) {
            for (SmartDeviceInfo deviceInfo : mDevices) {
                if (deviceInfo != null && deviceId.equals(deviceInfo.getDeviceId())) {
                    deviceInfoDB = deviceInfo;
                    break;
                }
            }
        }
        return deviceInfoDB;
    }

    public OnItemDragListener getOnItemDragListener() {
        return mOnItemDragListener;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Removes the item and reinserts it at the target index. For example, [A,B,C] moved from 0 to
     * 2 becomes [B,C] and then [B,C,A]. Each call passes the adapter's live list, not a copy, to
     * onDragEnd.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        SceneAddedDevBean sceneAddedDevBean = mDatas.get(fromPosition);
        mDatas.remove(fromPosition);
        mDatas.add(toPosition, sceneAddedDevBean);
        notifyItemMoved(fromPosition, toPosition);
        if (mOnItemDragListener != null){
            mOnItemDragListener.onDragEnd(mDatas);
        }
        return true;
    }

    @Override
    public void onItemChanged(int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    /**
     * Caches the row's views once per inflated layout. The adapter reads the private fields
     * directly, which a nested class allows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout mRootView;
        private ImageView mIconView;
        private TextView mNameView;
        private TextView mStatusView;
        private TextView mStatusBind;
        private ImageView mDeleteImg;
        private ImageView mhandleImg;
        public ViewHolder(View view) {
            super(view);
            mRootView = (RelativeLayout) view.findViewById(R.id.device_name_root);
            mIconView = (ImageView) view.findViewById(R.id.icon);//动作图标
            mNameView = (TextView) view.findViewById(R.id.name);//动作名称
            mStatusView = (TextView) view.findViewById(R.id.status);//动作内容
            mStatusBind = (TextView) view.findViewById(R.id.status_bind);
            mDeleteImg = (ImageView) view.findViewById(R.id.delete_img);
            mhandleImg = (ImageView) view.findViewById(R.id.handle);
        }
    }

    public interface OnItemClickListener{

        /**
         * recycler视图条目点击监听器
         * @param viewHolder
         * @param position 在列表中的位置
         */
        void onItemClick(ViewHolder viewHolder, int position);

        /**
         * 删除
         * @param viewHolder
         */
        void onDel(ViewHolder viewHolder);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list reference, so later edits through this adapter also change the
     * caller's list.
     */
    public void setData(List<SceneAddedDevBean> list){
        mDatas = list;
    }

    /**
     * 按mcId替换已有动作，没有则插到列表开头
     */
    public void updateData(SceneAddedDevBean bean) {
        // A null bean is ignored.
        if (bean == null) {
            return;
        }
        // With no list, or an empty one, a new list is created, and from then on the adapter no
        // longer shares a list with the earlier setData caller.
        if (mDatas == null || mDatas.size() == 0) {
            mDatas = new ArrayList<>();
            mDatas.add(bean);
            return;
        }
        int deviceIndex = -1;
        String mcId = bean.getMcId();
        for (int i = 0; i < mDatas.size(); i++) {
            // The incoming bean's mcId must be non-null, because equals is called on it. Only the
            // first row with the same mcId is matched.
            if (mcId.equals(mDatas.get(i).getMcId())){
                deviceIndex = i;
                break;
            }
        }
        // For example, with ids [a,b], a bean with id c gives [c,a,b], while a new bean with id b
        // replaces the row at index 1.
        if (deviceIndex == -1) {
            mDatas.add(0, bean);
        } else {
            mDatas.set(deviceIndex, bean);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_scene_task,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The row's mcId is used as the device id for the lookup below.
        final SceneAddedDevBean bean = mDatas.get(position);
        String mcId = bean.getMcId();

        SmartDeviceInfo deviceInfo = null;
        if (mDevices != null && mDevices.size() > 0) {
            // This loop has no break, so when several devices share the id, the last one is used.
            for (SmartDeviceInfo deviceInfoDB : mDevices) {
                if (deviceInfoDB.getDeviceId().equals(mcId)) {
                    deviceInfo = deviceInfoDB;
                }
            }
        }
        // The device name falls back from nickname to name, and then to an empty string when no
        // device matched.
        String deviceName = "";
        if (deviceInfo != null) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load,
                    deviceInfo.getRemotePic(), holder.mIconView);
            deviceName = deviceInfo.getNickName();
        }
        if (TextUtils.isEmpty(deviceInfo != null ? deviceInfo.getNickName() : "") && deviceInfo != null) {
            deviceName = deviceInfo.getName();
        }
        if (isEdit){
            holder.mDeleteImg.setVisibility(View.VISIBLE);
            holder.mhandleImg.setVisibility(View.VISIBLE);
        }else {
            holder.mDeleteImg.setVisibility(View.GONE);
            holder.mhandleImg.setVisibility(View.GONE);
        }
        // The action's own mcName takes priority over the device's name.
        if (!TextUtils.isEmpty(bean.getMcName())){
            holder.mNameView.setText(bean.getMcName());
        } else {
            holder.mNameView.setText(deviceName);
        }
        String action = bean.getCmdDesc();
        holder.mStatusView.setText(action);

        String deleteType = bean.getIsDeleted();
        // Visibility is reset to VISIBLE on every bind, because recycled holders may have been
        // hidden by the action-type 5 or 3 branches below.
        holder.mStatusBind.setVisibility(View.VISIBLE);
        // An isDeleted value of "1" shows the unbound notice in red. Otherwise the room name is
        // shown in grey, or the default-room text when there is no room name.
        if (!TextUtils.isEmpty(deleteType) &&"1".equals(deleteType)) {
            holder.mStatusBind.setText("该设备已被解绑");
            holder.mStatusBind.setTextColor(Color.parseColor("#ED5A38"));
        } else{
            if (!TextUtils.isEmpty(bean.getRoomName())){
                holder.mStatusBind.setText(bean.getRoomName());
                holder.mStatusBind.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.mStatusBind.setText("默认房间");
                holder.mStatusBind.setTextColor(Color.parseColor("#999999"));
            }
        }
        // Without an action type, the type-specific overrides and all of the listener setup below
        // are skipped for this row.
        if (bean.getActionType() == null) {
            return ;
        }

        // Type 5 uses mcIcon with the timing drawable as placeholder, a fixed title and no room
        // line.
        if ("5".equals(bean.getActionType())) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.item_dingshi,
                    bean.getMcIcon(), holder.mIconView);
            holder.mNameView.setText("延时");
            holder.mStatusBind.setVisibility(View.GONE);
        }

        // Type 3 shows a fixed icon, and its title shows the mcId itself rather than a name.
        if ("3".equals(bean.getActionType())) { //手动
            holder.mIconView.setImageResource(R.drawable.pic_shoudong);
            holder.mNameView.setText(bean.getMcId());
            holder.mStatusBind.setVisibility(View.GONE);
        }

        // Type 2 replaces the device icon with the action's own mcIcon.
        if ("2".equals(bean.getActionType())) { //情景
            ImageLoaderUtil.getInstance().displayImage(mContext,
                    R.drawable.icon_defualt_load, bean.getMcIcon(), holder.mIconView);
        }
        // The delete callback gets the holder, so the listener can read its current position.
        holder.mDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDel(holder);
                }
            }
        });
        holder.mRootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick();
                }
                // 不消费，会继续传递
                // 如果消费了，onClick就消费
                return false;
            }
        });
        holder.mRootView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not at bind time, because moves and
                // deletions can make the bound position stale. NO_POSITION means the row is being
                // removed.
                int currentPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(holder,currentPosition);
                }
            }
        });
        // A drag starts on the handle's first touch-down, with no long press needed. Returning
        // false leaves the event unconsumed, and mDragStartListener must have been given to the
        // constructor.
        holder.mhandleImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN){
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener){
        mOnItemDragListener = onItemDragListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public interface OnLongClickListener {
        void onLongClick();
    }


    /**
     * onDragEnd receives the adapter's live list after each move.
     */
    public interface OnItemDragListener{
        void onDragEnd(List<SceneAddedDevBean> datas);
        void onDragBegin();
    }

}
