/*
 * Binds sub-device entries into rows for the child device list and opens the device detail page
 * when a row is tapped. Rows come from a raw List whose non-null entries are cast to
 * RouterChildernDeviceItem. The adapter works directly on the list instance its creator passes in,
 * and setList refills that instance in place. The gateway id given through setGwId is only stored
 * for the click handler, which sends it with the tapped device id to DeviceManageDetialsActivity.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.router.RouterChildernDeviceItem;
import com.mivaro.smarthome.manager.DeviceManageDetialsActivity;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 子设备列表适配器
 */

public class AddChildrenDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private Gson gson = new Gson();
    /**
     * The constructor replaces this initial list with its argument, so the adapter and its creator
     * share one list.
     */
    private List list = new ArrayList();

    private String mGwId;

    public AddChildrenDeviceListAdapter(Context context, List list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_manage_item, parent, false);
        AddDeviceViewHolder holder = new AddDeviceViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object obejct = list.get(position);
        // A null entry leaves the row unbound.
        if (obejct == null)
            return;

        // Every non-null entry has to be a RouterChildernDeviceItem, otherwise this cast throws
        // ClassCastException.
        RouterChildernDeviceItem device = (RouterChildernDeviceItem) obejct;
        AddDeviceViewHolder newHolder = (AddDeviceViewHolder) holder;
        newHolder.mName.setText(device.getName());

        // When thirdTypeId is empty, the text view is cleared.
        if (!TextUtils.isEmpty(device.getThirdTypeId())) {
            newHolder.mIsonline.setText(device.getThirdTypeId());
        } else {
            newHolder.mIsonline.setText("");
        }

        ImageView mImageView = newHolder.mImageView;
        // With an icon URL, loading is handed to ImageLoaderUtil together with the default
        // drawable. Without one, the default drawable is set directly.
        if (!TextUtils.isEmpty(device.getModelIconUrl())) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, device.getModelIconUrl(), mImageView);
        } else {
            mImageView.setImageResource(R.drawable.icon_defualt_load);
        }

        // The divider is hidden only on the last row. With 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == list.size() - 1) {
            newHolder.mDevicesplitline.setVisibility(View.GONE);
        } else {
            newHolder.mDevicesplitline.setVisibility(View.VISIBLE);
        }
        // Storing the position as the tag lets one listener, the adapter itself, serve every row.
        // onClick unboxes the tag back to an int.
        newHolder.root.setTag(position);
        newHolder.root.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        Object obejct = list.get(position);
        if (obejct == null)
            return;

        RouterChildernDeviceItem device = (RouterChildernDeviceItem) obejct;
        Intent intent = new Intent(mContext, DeviceManageDetialsActivity.class);
        // mGwId is whatever setGwId last stored and is null if it was never called.
        intent.putExtra("gwId", mGwId);
        intent.putExtra("deviceId", device.getDeviceId());
        mContext.startActivity(intent);
    }

    /**
     * Clears first, then copies. The argument must be non-null, and passing the adapter's own list
     * would leave it empty. The caller has to notify the RecyclerView afterwards.
     */
    public void setList(List list) {
        this.list.clear();
        this.list.addAll(list);
    }

    public void setGwId(String gwId) {
        this.mGwId = gwId;
    }

    /**
     * Looks up the row's image, name, status text, divider and root once per inflated row, so
     * binding never searches the view tree.
     */
    class AddDeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mName;
        public TextView mIsonline;
        public View mDevicesplitline;
        public RelativeLayout root;

        public AddDeviceViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.deviceimage);
            mName = (TextView) itemView.findViewById(R.id.name);
            mIsonline = (TextView) itemView.findViewById(R.id.isonline);
            mDevicesplitline = itemView.findViewById(R.id.devicesplitline);
            root = (RelativeLayout) itemView.findViewById(R.id.root);

        }
    }
}
