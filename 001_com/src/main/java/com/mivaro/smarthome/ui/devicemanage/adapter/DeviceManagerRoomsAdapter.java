/*
 * Shows one row per room, puts a check image on the row whose id equals mGroupId, and on a tap
 * asks the server to move the device ids into that room. The context must be
 * DeviceManageRoomsActivity, because the click handling casts it to show and hide a progress
 * dialog and to finish it. A successful move closes that activity, posts a MoveGroupEvent on the
 * default EventBus and redraws the rows.
 */
package com.mivaro.smarthome.ui.devicemanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.event.group.MoveGroupEvent;
import com.mivaro.smarthome.ui.devicemanage.DeviceManageRoomsActivity;
import com.mivaro.smarthome.ui.devicemanage.bean.RoomsEntity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DeviceManagerRoomsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Points to the activity's rooms list, which the activity fills before it calls
     * notifyDataSetChanged.
     */
    private List<RoomsEntity> mRooms = new ArrayList<>();
    private String mDeviceId;
    /**
     * Set by the activity to the device's current group; a tap replaces it with the chosen room's
     * id.
     */
    private String mGroupId;
    private String mFamilyId;

    public DeviceManagerRoomsAdapter(Context context, List<RoomsEntity> rooms, String deviceId, String familyId) {
        mContext = context;
        mRooms = rooms;
        this.mDeviceId = deviceId;
        this.mFamilyId = familyId;
    }

    public class RoomsViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mNameView;
        public RelativeLayout rootview;
        public View roomsplitline;

        public RoomsViewHolder(View v) {
            super(v);
            rootview = v.findViewById(R.id.rootview);
            mImageView = v.findViewById(R.id.roomselectedimage);
            mNameView = v.findViewById(R.id.roomname);
            roomsplitline = v.findViewById(R.id.roomsplitline);
        }
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    @Override
    public int getItemCount() {
        return mRooms.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.device_manage_rooms_item, parent, false);
        return new RoomsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomsEntity roomsEntity = mRooms.get(position);
        if (roomsEntity == null) {
            return;
        }
        RoomsViewHolder roomsviewholder = (RoomsViewHolder) holder;
        // The position is stored as the row's tag so the single shared click listener, this
        // adapter, can tell which room was tapped.
        roomsviewholder.rootview.setTag(position);
        roomsviewholder.rootview.setOnClickListener(this);
        roomsviewholder.mNameView.setText(roomsEntity.getName());
        // When no group id is set, no row's image is changed here.
        if (!TextUtils.isEmpty(mGroupId)) {
            if (mGroupId.equals(roomsEntity.getId())) {
                roomsviewholder.mImageView.setImageResource(R.drawable.devicemanageroomsselected);
            } else {
                roomsviewholder.mImageView.setImageDrawable(null);
            }
        }
        // The last row hides its split line.
        if (position == mRooms.size() - 1) {
            roomsviewholder.roomsplitline.setVisibility(View.GONE);
        } else {
            roomsviewholder.roomsplitline.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // The chosen room becomes mGroupId before the request is sent, so it is the value used as
        // targetGroupId.
        mGroupId = mRooms.get(position).getId();
        ((DeviceManageRoomsActivity) mContext).displayProgressDialog("正在加载");
        Map<String, Object> map = new HashMap<>();
        // Ids are split on single spaces: "a b" gives ["a", "b"], and a single id gives a
        // one-element list.
        List<String> deviceids = Arrays.asList(mDeviceId.split(" "));
        map.put("targetGroupId", mGroupId);
        map.put("familyId", mFamilyId);
        map.put("deviceIdList", deviceids);
        // The body is the JSON of the map, with targetGroupId, familyId and deviceIdList.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.moveMc, null, 10, GsonUtils.toJson(map), true, new DoNetInterFace() {

            @Override
            public void getSuccess(String data) {
                ((DeviceManageRoomsActivity) mContext).hideProgressDialog();
                if (data != null) {
                    HttpItapigBaseBean bean = null;
                    try {
                        bean = GsonUtils.fromJson(data, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A responseCode of "0" is the only success case; a missing body, a parse
                    // error or any other code shows the failure toast.
                    if (bean != null && "0".equals(bean.getResponseCode())) {
                        ((DeviceManageRoomsActivity) mContext).finish();
                        EventBus.getDefault().post(new MoveGroupEvent());
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(mContext, "移动设备失败", Toast.LENGTH_SHORT);
                    }

                } else {
                    ToastUtil.showToast(mContext, "移动设备失败", Toast.LENGTH_SHORT);
                }


            }

            @Override
            public void getFail(int errCode, String errMsg) {
                ((DeviceManageRoomsActivity) mContext).hideProgressDialog();
                ToastUtil.showToast(mContext, errMsg, Toast.LENGTH_SHORT);
            }
        });
        task.execute();

    }
}
