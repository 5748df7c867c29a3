/*
 * Renders a mixed list in which String entries become title rows and every other entry becomes a
 * device row read as a SubRouterDevice. getItemViewType decides the row type, and both
 * onBindViewHolder and onClick reuse it, so the list content alone drives layout and tap
 * behaviour. Tapping a device row opens SubRouterDeviceBindTipsActivity with that device's fields
 * plus the gateway ids. setData should be called before any row is tapped, otherwise the gateway
 * extras are sent as null.
 */
package com.mivaro.smarthome.ui.routerbind.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.routerbind.activity.SubRouterDeviceBindTipsActivity;
import com.mivaro.smarthome.ui.routerbind.bean.SubRouterDevice;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class SubRouterDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * Raw list shared by reference with the caller, holding String titles and SubRouterDevice
     * items. Every bind and click reads it again, so its size and order at that moment decide row
     * types and divider visibility.
     */
    private List mRouterList;
    private Context mContext;
    /**
     * View type constants: getItemViewType returns them and onCreateViewHolder switches on them to
     * pick a layout.
     */
    private final int ITEM_TITLE = 0;
    private final int ITEM_CONTENT = 1;
    /**
     * Gateway ids stored by setData and forwarded unchanged as intent extras in onClick.
     */
    private String mGatewayModelId;
    private String mGatewayDeviceId;

    public SubRouterDeviceAdapter(Context context, List data) {
        mContext = context;
        mRouterList = data;
    }

    @Override
    public int getItemCount() {
        return mRouterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any exception from get, such as an out-of-range position, falls back to the content
        // type. For example, ["title", deviceA] gives 0 for position 0 and 1 for position 1.
        try {
            if (mRouterList.get(position) instanceof String) {
                return ITEM_TITLE;
            }
        } catch (Exception e) {
            return ITEM_CONTENT;
        }
        return ITEM_CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Object itemData = mRouterList.get(i);
        // A null entry returns early, so a recycled holder keeps whatever it showed for its
        // previous position.
        if (itemData == null) {
            return;
        }
        int type = getItemViewType(i);
        switch (type) {
            case ITEM_TITLE:
                RouterTitleViewHolder titleViewHolder = (RouterTitleViewHolder) holder;
                titleViewHolder.routerTitle.setText("可支持设备");
                // A size of 1 means the list holds only this title, so its divider line is hidden.
                if (mRouterList.size() == 1) {
                    titleViewHolder.routerTitleLine.setVisibility(View.GONE);
                } else {
                    titleViewHolder.routerTitleLine.setVisibility(View.VISIBLE);
                }
                break;
            case ITEM_CONTENT:
                RouterContntViewHolder contentViewHolder = (RouterContntViewHolder) holder;
                // The position is stored as the tag because one listener (this adapter) serves
                // every row and needs it to find the item in onClick.
                contentViewHolder.rootview.setTag(i);
                contentViewHolder.rootview.setOnClickListener(this);
                SubRouterDevice subRouterDevice = (SubRouterDevice) itemData;
                String skuIconUrl = subRouterDevice.getSkuIconUrl();
                ImageLoaderUtil.getInstance().displayImage(
                        mContext,
                        R.drawable.icon_defualt_load,skuIconUrl,contentViewHolder.mImageView);
                String skuName = subRouterDevice.getSkuName();
                contentViewHolder.mNameView.setText(skuName);
                String skuCode = subRouterDevice.getSkuCode();
                contentViewHolder.mModel.setText(skuCode);
                // Only the last row hides its split line. For a size of 3, position 2 hides it and
                // positions 0 and 1 show it.
                if (i == mRouterList.size() - 1) {
                    contentViewHolder.mSplitLine.setVisibility(View.GONE);
                } else {
                    contentViewHolder.mSplitLine.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Reads the position tag set during binding. Only content roots get this listener, so the
        // tag is always present here.
        int clickposition = (int) v.getTag();
        int clickType = getItemViewType(clickposition);
        if (clickType == ITEM_CONTENT) {
            Object itemData = mRouterList.get(clickposition);
            int bindExpireTime = 0;
            String deviceModelId = "";
            String deviceName = "";
            String deviceIconUrl = "";
            // If the entry is not a SubRouterDevice, the extras keep their defaults of 0 and empty
            // strings.
            if (itemData instanceof SubRouterDevice) {
                SubRouterDevice subRouterDevice = (SubRouterDevice) itemData;
                bindExpireTime = subRouterDevice.getBindExpireTime();
                deviceModelId = subRouterDevice.getModelId();
                deviceName = subRouterDevice.getSkuName();
                deviceIconUrl = subRouterDevice.getSkuIconUrl();
            }
            Intent intent = new Intent(mContext, SubRouterDeviceBindTipsActivity.class);
            // The extra keys are spelled "getewayModelId" and "getewayDeviceId" exactly as
            // written.
            intent.putExtra("getewayModelId", mGatewayModelId);
            intent.putExtra("getewayDeviceId", mGatewayDeviceId);
            intent.putExtra("bindExpireTime", bindExpireTime);
            intent.putExtra("modelId", deviceModelId);
            intent.putExtra("deviceName", deviceName);
            intent.putExtra("deviceIconUrl", deviceIconUrl);
            mContext.startActivity(intent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // i is the view type from getItemViewType, not a position.
        switch (i) {
            case ITEM_TITLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_sub_rounter_device_title, viewGroup, false);
                viewHolder = new RouterTitleViewHolder(view);
                break;
            case ITEM_CONTENT:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_sub_rounter_device_content, viewGroup, false);
                viewHolder = new RouterContntViewHolder(view);
                break;
        }
        return viewHolder;
    }


    public class RouterContntViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootview;
        public ImageView mImageView;
        public TextView mNameView;
        public TextView mModel;
        public View mSplitLine;

        public RouterContntViewHolder(View itemView) {
            super(itemView);
            rootview = (RelativeLayout) itemView.findViewById(R.id.root);
            mImageView = itemView.findViewById(R.id.deviceimage);
            mNameView = itemView.findViewById(R.id.name);
            // The SKU code that onBindViewHolder writes into mModel is shown in the view with id
            // isonline.
            mModel = itemView.findViewById(R.id.isonline);
            mSplitLine = itemView.findViewById(R.id.devicesplitline);
        }
    }

    public class RouterTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView routerTitle;
        public View routerTitleLine;

        public RouterTitleViewHolder(View itemView) {
            super(itemView);
            routerTitle = (TextView) itemView.findViewById(R.id.routercounttitle);
            routerTitleLine = itemView.findViewById(R.id.routermanagertitleline);
        }

    }

    /**
     * Must run before rows are tapped, because onClick reads these fields when it builds the
     * intent.
     */
    public void setData(String getewayModelId, String getewayDeviceId) {
        mGatewayModelId = getewayModelId;
        mGatewayDeviceId = getewayDeviceId;
    }

}
