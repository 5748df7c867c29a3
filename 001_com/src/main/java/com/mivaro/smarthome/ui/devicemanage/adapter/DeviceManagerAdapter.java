/*
 * Shows rooms as groups in a grouped RecyclerView: each room has a header, its devices as children
 * while the room is expanded, and only the last room has a footer. The expanded state lives in
 * each RoomsEntity's show flag. expandGroup and collapseGroup set that flag first and then
 * refresh, either with an animated child insert or remove, or with a full data-set change. The
 * footer's height is controlled by showfooter and footheight, which are read when the footer is
 * bound.
 */
package com.mivaro.smarthome.ui.devicemanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.snnetconfiglibrary.utils.groupadapter.adapter.GroupedRecyclerViewAdapter;
import com.mivaro.smarthome.snnetconfiglibrary.utils.groupadapter.holder.BaseViewHolder;
import com.mivaro.smarthome.ui.devicemanage.bean.DeviceBean;
import com.mivaro.smarthome.ui.devicemanage.bean.RoomsEntity;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.sndevicebusinessliabrary.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Replaced by the caller's list in the constructor, so changes to that list are seen here
     * after a refresh.
     */
    private List<RoomsEntity> mRooms = new ArrayList<>();
    private Context mContext;
    /**
     * When empty, the footer is bound with zero height, which hides it.
     */
    private String showfooter = "";
    /**
     * Minimum footer height in pixels; -1 means none is set.
     */
    private int footheight = -1;

    public DeviceManagerAdapter(Context context, List<RoomsEntity> list) {
        super(context);
        mContext = context;
        mRooms = list;
    }

    public boolean isExpand(int groupPosition) {
        return mRooms.get(groupPosition).isShow();
    }

    @Override
    public int getGroupCount() {
        return mRooms == null ? 0 : mRooms.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed room reports zero children even when it has devices, and a null device list
        // also counts as zero.
        return isExpand(groupPosition)
                ? mRooms.get(groupPosition).getDeviceList() == null ? 0 : mRooms.get(groupPosition).getDeviceList().size()
                : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // Only the last room gets a footer; with no rooms, size()-1 is -1, so no group has one.
        if(groupPosition == mRooms.size()-1){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.device_manage_recyclerview_title_item;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.device_manage_recyclerview_footer_item;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.device_manage_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        RoomsEntity room = mRooms.get(groupPosition);
        holder.setText(R.id.roomnametitle, room.getName());
        // The count shown comes from the room's num field, not from the size of its device list.
        holder.setText(R.id.devicecount,room.getNum()+"台设备");
        ImageView imageView = (ImageView) holder.get(R.id.upanddownbutton);
        // An expanded room shows its divider line and the up arrow; a collapsed one hides the line
        // and shows the down arrow.
        if(room.isShow()){
            holder.get(R.id.devicemanagertitleline).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.history_change_up_new, "", imageView);
        }else{
            holder.get(R.id.devicemanagertitleline).setVisibility(View.GONE);
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.history_change_down_new, "", imageView);
        }


    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.devicemanagefootertext,"");
        RelativeLayout rl = (RelativeLayout) holder.get(R.id.rlroot);
        // The footer is first laid out as full width (-1) and wrap-content height (-2) and
        // measured, so its natural height is known.
        rl.setLayoutParams(new RelativeLayout.LayoutParams(-1,-2));
        rl.measure(0,0);
        int height = rl.getMeasuredHeight();
        // An empty showfooter collapses the footer to height 0. Otherwise footheight is used only
        // when it is taller than the measured height: if the measured height is 120 and footheight
        // is 300, the footer becomes 300; if footheight is 80, it keeps its wrap-content height.
        if(TextUtils.isEmpty(showfooter)){
            ((RelativeLayout) holder.get(R.id.rlroot)).setLayoutParams(new RelativeLayout.LayoutParams(-1,0));
        }else{
            if(footheight != -1){
                if(footheight > height){
                    ((RelativeLayout) holder.get(R.id.rlroot)).setLayoutParams(new RelativeLayout.LayoutParams(-1,footheight));
                }
            }

        }

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        DeviceBean device = mRooms.get(groupPosition).getDeviceList().get(childPosition);
        holder.setText(R.id.name,device.getName());
        // Only the string "1" counts as online; any other value, including null, shows 离线.
        holder.setText(R.id.isonline,"1".equals(device.getOnline())?"在线":"离线");
        ImageView imageView = (ImageView) holder.get(R.id.deviceimage);
        // Without an icon URL, the default icon is used both as the placeholder and as the image
        // itself.
        if(!TextUtils.isEmpty(device.getModelIconUrl())){
            ImageLoaderUtil.getInstance().displayImage(
                    mContext, R.drawable.icon_defualt_load, device.getModelIconUrl(), imageView);
        }else{
            ImageLoaderUtil.getInstance().displayImage(
                    mContext, R.drawable.icon_defualt_load,R.drawable.icon_defualt_load,  imageView);

        }

        // The last device in a room hides its split line.
        if ( childPosition == mRooms.get(groupPosition).getDeviceList().size() - 1 ) {
            holder.get(R.id.devicesplitline).setVisibility(View.GONE);
        }else{
            holder.get(R.id.devicesplitline).setVisibility(View.VISIBLE);
        }
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * The show flag is set before the refresh, so getChildrenCount already reports zero when the
     * children are removed or the data set is redrawn.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        mRooms.get(groupPosition).setShow(false);
        if (animate) {
            removeChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }

    /**
     * Mirrors collapseGroup: the flag is set to true first, so the inserted or redrawn children
     * match the new child count.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        mRooms.get(groupPosition).setShow(true);
        if (animate) {
            insertChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }

    public String getShowfooter() {
        return showfooter;
    }

    /**
     * Takes effect the next time the footer is bound, so a refresh must follow for it to show.
     */
    public void setShowfooter(String showfooter) {
        this.showfooter = showfooter;
    }

    public int getFootheight() {
        return footheight;
    }

    public void setFootheight(int footheight) {
        this.footheight = footheight;
    }
}
