/*
 * Lists rooms to choose from, with one selectable row per group and a footer row at the end. The
 * constructor appends a placeholder group with id "last" to the supplied list, and getItemViewType
 * treats the final index as the footer, so the placeholder sits in the footer slot. Selection is
 * tracked by the single index mPosition. It is seeded once from commonGroupId during binding and
 * then moved by row clicks, which redraw the previously selected row. Clicks go to
 * OnItemClickListener before the selection changes.
 */
package com.mivaro.base.hometabmodule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.base.hometabmodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class RoomChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int BODY_VIEW_HOLDER_TYPE = 1;
    public static final int FOOT_BODY_VIEW_HOLDER_TYPE = 2;
    /**
     * Index of the selected row; -1 means nothing is selected yet.
     */
    public  int mPosition = -1;
    public Context mContext;
    public List<DeviceShareBean.GroupsBean> groupsBeanList;
    /**
     * Id of the group to preselect; set to an empty string once its row has been bound.
     */
    public String mCommonGroupId;
    public OnItemClickListener onItemClickListener;

    public RoomChooseAdapter(Context context,
                             List<DeviceShareBean.GroupsBean> groupsBeans, String commonGroupId) {
        mContext = context;
        // trailing placeholder entry rendered as the footer
        DeviceShareBean.GroupsBean groupsBean = new DeviceShareBean.GroupsBean();
        groupsBean.setId("last");
        groupsBeans.add(groupsBean);
        groupsBeanList = groupsBeans;
        mCommonGroupId = commonGroupId;
    }

    @Override
    public int getItemCount() {
        return groupsBeanList != null ? groupsBeanList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: two rooms plus the placeholder give size 3, so position 2 is the footer and
        // positions 0 and 1 are room rows.
        if(position == groupsBeanList.size()-1){
            return FOOT_BODY_VIEW_HOLDER_TYPE;
        }else{
           return BODY_VIEW_HOLDER_TYPE;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 final int position) {
        if(holder instanceof BodyViewHolder){
            if(groupsBeanList != null && groupsBeanList.get(position) != null ){
                ((BodyViewHolder) holder).topBlock.setVisibility(position == 0 ? View.VISIBLE: View.GONE);
                ((BodyViewHolder) holder).chooseRoomName_tv.setText(groupsBeanList.get(position).getName());
                ((BodyViewHolder) holder).chooseRoomDevice_tv.setText(groupsBeanList.get(position).getNum()+"个设备");

                // Matching and then clearing the id makes the preselection happen a single time,
                // so rebinding that row later does not pull the selection back from a row the user
                // picked. Example: commonGroupId "g2" found at position 1 sets mPosition to 1 on
                // the first bind.
                if(StringUtil.isNotBlank(mCommonGroupId)&&mCommonGroupId.equals(groupsBeanList.get(position).getId())){
                    mPosition = position;
                    mCommonGroupId = "";
                }
                // Every bind recomputes the selected state from mPosition, so a recycled view
                // never keeps a stale highlight.
                holder.itemView.setSelected(holder.getLayoutPosition() == mPosition);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onItemClickListener!=null){
                            // The listener fires even when the tapped row is already selected.
                            onItemClickListener.onItemClick(position);
                        }
                        if(position == mPosition){
                            return;
                        }
                        // The tapped row is marked selected directly, and the old row is refreshed
                        // through notifyItemChanged so that its rebind clears its highlight.
                        holder.itemView.setSelected(true);
                        int oldPosition = mPosition;
                        mPosition = holder.getLayoutPosition();
                        // getLayoutPosition returns -1 when the holder has no layout position, and
                        // then no old row is refreshed.
                        if (mPosition == -1) {
                            return;
                        }
                        notifyItemChanged(oldPosition);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull  ViewGroup viewGroup, int viewType) {

        // Any type other than BODY_VIEW_HOLDER_TYPE gets the footer layout.
        if(viewType == BODY_VIEW_HOLDER_TYPE){
            View view =  LayoutInflater.from(mContext).inflate(R.layout.room_choose_item, viewGroup, false);
            return  new BodyViewHolder(view);
        }else{
            View view =  LayoutInflater.from(mContext).inflate(R.layout.room_choose_item_foot, viewGroup, false);
            return  new FootViewHolder(view);
        }
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder{
        public View topBlock;
        public TextView chooseRoomName_tv;
        public TextView chooseRoomDevice_tv;
        public ImageView chooseRoom_btn;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            topBlock = itemView.findViewById(R.id.room_choose_top_block);
            chooseRoomName_tv = (TextView) itemView.findViewById(R.id.room_choose_name_tv);
            chooseRoomDevice_tv = (TextView) itemView.findViewById(R.id.room_choose_device_tv);
            chooseRoom_btn = (ImageView) itemView.findViewById(R.id.room_choose_btn);

        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder{

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
