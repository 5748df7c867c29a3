/*
 * Binds device records into card cells for a reorderable grid and reports taps, long presses and
 * finished drags back to the owning screen. onBindViewHolder fills each card from one
 * SmartDeviceInfo: group name, device name, icon, a status line, and a background and icon tint.
 * The tint depends on whether the device is connected and, when it is, on the SN_POWER entry in
 * its JSON state set. A long press both notifies the long-click listener and asks the drag-start
 * listener to begin dragging that holder; onItemMove then reorders the list in place, and
 * onItemChanged with index 0 hands the reordered list to the drag listener.
 */
package com.mivaro.smarthome.ui.device;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.homemaneger.helper.ItemTouchHelperAdapter;
import com.mivaro.smarthome.ui.homemaneger.helper.OnStartDragListener;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseDeviceAdapter extends RecyclerView.Adapter<HouseDeviceAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private static final String TAG = "HouseDeviceAdapter";
    /**
     * Held by reference from setData, so moves made here also reorder the caller's list; while
     * null, getItemCount reports 0 and nothing is bound.
     */
    private ArrayList<SmartDeviceInfo> mDatas;
    /**
     * Receives the holder on a long press so the item touch helper can start dragging it; it is
     * given only in the constructor.
     */
    private final OnStartDragListener mDragStartListener;
    private OnItemClickListener mOnItemClickListener;
    private OnLongClickListener mOnLongClickListener;
    private Context mContext;
    /**
     * Told when a drag ends through onItemChanged; onItemChanged does nothing while this is null.
     */
    private HouseDeviceFragment.OnItemDragListener mOnItemDragListener;

    public void setData(ArrayList<SmartDeviceInfo> datas) {
        this.mDatas = datas;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.mOnLongClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemDragListener(HouseDeviceFragment.OnItemDragListener listener) {
        this.mOnItemDragListener = listener;
    }

    public HouseDeviceAdapter(Context context, OnStartDragListener dragListener) {
        mDragStartListener = dragListener;
        this.mContext = context;
    }

    private int getItemWidth() {
        int itemWidth = ((int) ScreenUtils.getScreenWidth(mContext)
                - DensityUtils.dip2px(20.0F) * 2 - DensityUtils.dip2px(9.0F)) / 2;
        return itemWidth;
    }

    // 创建view 承载item布局
    @Override
    public HouseDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_tab_device, parent, false);
        HouseDeviceAdapter.ViewHolder vh = new HouseDeviceAdapter.ViewHolder(v);
        return vh;
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(final HouseDeviceAdapter.ViewHolder holder, final int position) {
        // position and deviceInfo are captured by the listeners below, so their callbacks report
        // the values from this bind.
        final SmartDeviceInfo deviceInfo = mDatas.get(position);

        // Returns true to consume the press, so no click follows it; the long-click listener is
        // notified before the drag is started.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnLongClickListener != null) {
                    mOnLongClickListener.onLongClick(position, deviceInfo);
                }
                if (mDragStartListener != null) {
                    mDragStartListener.onStartDrag(holder);
                }
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, deviceInfo);
                }
            }
        });

        // name
        String roomName = String.valueOf(deviceInfo.getgName());
        holder.mRoomNameView.setText(roomName);
        String deviceName = deviceInfo.getNickName();
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = deviceInfo.getName();
        }
        // The nickname wins over the stored name when it is not empty, and names over 8 characters
        // are cut to 8 plus an ellipsis, e.g. "Living Room Lamp" becomes "Living R...".
        if (!TextUtils.isEmpty(deviceName) && deviceName.length() > 8) {
            deviceName = deviceName.substring(0, 8) + "...";
        }
        holder.mDeviceNameView.setText(deviceName);
        String url = deviceInfo.getCategoryIcon();
        // Connected devices get a background chosen from their power state and a clear icon
        // filter; disconnected ones get a dimmed card, grey offline text and a grey icon tint.
        if (deviceInfo.getIsConnected()) {
            Gson gson = new Gson();
            String deviceStateSet = deviceInfo.getDeviceStateSet();

            // With no state set the power state is unknown, so the card is shown as on, with a
            // white background.
            if (StringUtil.isBlank(deviceStateSet)) {
                holder.mRootView.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, url, holder.mImageView);
            } else {
                // Stays empty when no SN_POWER entry exists, which falls to the white branch below
                // because only "0" counts as off.
                String powerStatus = "";
                try {
                    PushType1ContentBean type1ContentBean = gson.fromJson(deviceStateSet, PushType1ContentBean.class);
                    List<DeviceStateBean> stateSet = type1ContentBean.getStateSet();
                    for (int i = 0; i < ListUtils.getSize(stateSet); i++) {
                        if (stateSet.get(i).getState().equals("SN_POWER")) {
                            powerStatus = stateSet.get(i).getValue();
                            break;
                        }
                    }

                    if (powerStatus.equals("0")) { // 关闭状态
                        holder.mRootView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white70));

                    } else { // 打开状态
                        holder.mRootView.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFFF));

                    }
                } catch (Exception e) {
                    // Malformed JSON or any failure while reading the entries falls back to the
                    // white card.
                    holder.mRootView.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFFF));

                }
            }
            String deviceStatus = deviceInfo.getDeviceStatus();
            // Reset on every bind because holders are reused and an offline bind leaves grey text
            // behind.
            holder.mStatusView.setTextColor(Color.parseColor("#333333"));
            // deviceStatus is rendered as HTML, so it may carry its own font colours; when it is
            // empty a fixed dark-grey status text is shown instead.
            if (!TextUtils.isEmpty(deviceStatus)) {
                holder.mStatusView.setText(Html.fromHtml(deviceStatus));
            } else {
                holder.mStatusView.setText(Html.fromHtml("<font color=\"#333333\">在线</font>"));
            }
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, url, holder.mImageView);
            // Clears any grey tint left on this reused holder by an earlier offline bind.
            holder.mImageView.setColorFilter(mContext.getResources().getColor(R.color.transparent));
        } else {
            holder.mRootView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white70));
            holder.mStatusView.setText("已离线");
            holder.mStatusView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, url, holder.mImageView);
            holder.mImageView.setColorFilter(mContext.getResources().getColor(R.color.color_999999));
        }
    }

    // 返回类型
    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row uses the layout inflated in onCreateViewHolder.
        return 0;
    }

    // 返回item个数
    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Removes, then reinserts at toPosition, so moving index 0 to 2 in [A,B,C,D] yields
        // [B,C,A,D]; notifyItemMoved animates the move without rebinding.
        SmartDeviceInfo info = mDatas.get(fromPosition);
        mDatas.remove(fromPosition);
        mDatas.add(toPosition, info);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onItemChanged(int index) {
        // Only index 0 finishes a drag here; other values are ignored, as is every call while no
        // drag listener is set.
        if (index == 0) {
            if (mOnItemDragListener != null) {
                try {
                    // The full refresh is posted rather than run at once, so it happens after the
                    // current callback returns and rebinds listeners with the new positions; new
                    // Handler() needs a Looper on the calling thread, and a failure there is
                    // swallowed, skipping the refresh.
                    Handler mHandler = new Handler();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                }

                // Comma-prefixed id string built only for the debug log, e.g. ids 5 and 9 give
                // ",5,9".
                String ids = "";
                for (int i = 0; i < mDatas.size(); i++) {
                    ids += "," + mDatas.get(i).getDeviceId();
                }

                LogX.d("onItemChanged", "" + ids);

                // Passes the list object itself, now in dragged order; the fragment's listener
                // keeps it and sends that order to the server.
                mOnItemDragListener.onDragEnd(mDatas);
            }
        }
    }

    /**
     * Holds the card's child views, looked up once for each inflated item_house_tab_device layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mOuterRootView;
        private CardView mRootView;
        private TextView mRoomNameView, mDeviceNameView, mStatusView;
        private ImageView mImageView;

        public ViewHolder(View v) {
            super(v);
            mOuterRootView = (LinearLayout) v.findViewById(R.id.outer_root);
            mRootView = (CardView) v.findViewById(R.id.root);
            mRoomNameView = (TextView) v.findViewById(R.id.room_name);
            mDeviceNameView = (TextView) v.findViewById(R.id.device_name);
            mStatusView = (TextView) v.findViewById(R.id.status);
            mImageView = (ImageView) v.findViewById(R.id.image);
        }
    }

    public interface OnItemClickListener {
        /**
         * fragmentPosition receives the adapter position here; the fragment adds its page index
         * when it forwards the event.
         */
        void onItemClick(int fragmentPosition, SmartDeviceInfo deviceInfo);
    }

    public interface OnLongClickListener {
        void onLongClick(int fragmentPosition, SmartDeviceInfo deviceInfo);
    }
}
