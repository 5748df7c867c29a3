/*
 * Shows a list of gateways in a RecyclerView, where the list holds one String header entry
 * followed by DeviceBean entries. getItemViewType picks the title or device layout from each
 * entry's runtime type, onCreateViewHolder inflates that layout and onBindViewHolder fills it.
 * Each device row's root view carries its position as a tag, so the one shared onClick can find
 * the bean and open the detail screen. The constructor keeps the caller's list itself, so changes
 * to it must be followed by the usual RecyclerView notify calls.
 */
package com.mivaro.smarthome.ui.routermanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.devicemanage.bean.DeviceBean;
import com.mivaro.smarthome.ui.routermanage.RouterManageDetialsActivity;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class RouterManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Raw list mixing the header String and DeviceBean items; the constructor replaces this
     * initial empty list.
     */
    private List mRouterList = new ArrayList();
    private Context mContext;
    private final int ITEM_TITLE = 0;
    private final int ITEM_CONTENT = 1;

    public RouterManagerAdapter(Context context ,List routerList) {
        this.mContext = context;
        this.mRouterList = routerList;
    }

    @Override
    public int getItemCount() {
        return mRouterList.size();
    }

    // A String entry in the list is the title row, anything else is a device row
    @Override
    public int getItemViewType(int position) {
        // The empty catch turns a failed lookup, such as an out-of-range position, into the
        // content type instead of throwing.
        try {
            if(mRouterList.get(position) instanceof  String){
                return ITEM_TITLE;
            }
        } catch (Exception e) {
        }
        return ITEM_CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns early, so a recycled holder keeps the text and image from the row
        // it last showed.
        Object obj = mRouterList.get(position);
        if (obj == null) {
            return;
        }
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_TITLE:
                RouterTitleViewHolder titleHolder = (RouterTitleViewHolder) holder ;
                // The count leaves out the single header entry: header plus 3 beans gives size 4
                // and shows 3 gateways.
                titleHolder.routerTitle.setText("已添加" + (mRouterList.size() - 1) + "个网关");
                // Size 1 means only the header is present, so its divider line is hidden.
                if (mRouterList.size() == 1){
                    titleHolder.routerTitleLine.setVisibility(View.GONE);
                } else {
                    titleHolder.routerTitleLine.setVisibility(View.VISIBLE);
                }
                break;
            case ITEM_CONTENT:
                RouterContntViewHolder houseViewHolder = (RouterContntViewHolder) holder;
                // The tag is set again on every bind, so a recycled view always holds its current
                // position for onClick.
                houseViewHolder.rootview.setTag(position);
                houseViewHolder.rootview.setOnClickListener(this);
                // Every entry that is not a String is cast to DeviceBean; any other type throws
                // ClassCastException here.
                DeviceBean deviceModel = (DeviceBean) obj;
                String iconurl = deviceModel.getModelIconUrl();
                if (!TextUtils.isEmpty(iconurl)) {
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, iconurl, houseViewHolder.mImageView);
                } else {
                    houseViewHolder.mImageView.setImageResource(R.drawable.icon_defualt_load);
                }
                String title = deviceModel.getName();
                String thirdTypeId = deviceModel.getThirdTypeId();
                if (!TextUtils.isEmpty(thirdTypeId)) {
                    // The model text goes into the view with id isonline. Setting "" when it is
                    // empty clears text left over from a recycled row.
                    houseViewHolder.mModel.setText(thirdTypeId);
                } else {
                    houseViewHolder.mModel.setText("");
                }
                houseViewHolder.mNameView.setText(title);
                // The last row hides its split line: with size 4, only position 3 does.
                if (position == (mRouterList.size() - 1)){
                    houseViewHolder.mSplitLine.setVisibility(View.GONE);
                } else {
                    houseViewHolder.mSplitLine.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only device rows get this listener, so in practice the title branch below does nothing.
        int itemPosition = (Integer) view.getTag();
        int type = getItemViewType(itemPosition);
        switch (type){
            case ITEM_TITLE:
                break;
            case ITEM_CONTENT:
                DeviceBean deviceBean = (DeviceBean)mRouterList.get(itemPosition);
                Intent intent = new Intent(mContext, RouterManageDetialsActivity.class);
                // The detail screen receives the bean's id and gateway id under these extra keys.
                intent.putExtra("deviceId", deviceBean.getId());
                intent.putExtra("gwId", deviceBean.getGwId());
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Stays null for any view type other than the two constants, but getItemViewType only
        // returns those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TITLE:
                v = LayoutInflater.from(mContext).inflate(R.layout.router_manage_item_title, parent, false);
                holder = new RouterTitleViewHolder(v);
                break;
            case ITEM_CONTENT:
                // Device rows reuse the device management item layout.
                v = LayoutInflater.from(mContext).inflate(R.layout.device_manage_item, parent, false);
                holder = new RouterContntViewHolder(v);
                break;
            default:
                break;
        }
        return holder;
    }

    public class RouterTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView routerTitle;
        public  View routerTitleLine;
        public RouterTitleViewHolder(View itemView) {
            super(itemView);
            routerTitle = (TextView) itemView.findViewById(R.id.routercounttitle);
            routerTitleLine = (View) itemView.findViewById(R.id.routermanagertitleline);
        }
    }

    /**
     * Holder for device rows; mModel points at the isonline view, which onBindViewHolder fills
     * with the third type id.
     */
    public class RouterContntViewHolder extends RecyclerView.ViewHolder {
        public  RelativeLayout rootview;
        public ImageView mImageView;
        public TextView mNameView;
        public TextView mModel;
        public View mSplitLine;
        public RouterContntViewHolder(View itemView) {
            super(itemView);
            rootview = (RelativeLayout) itemView.findViewById(R.id.root);
            mImageView = (ImageView) itemView.findViewById(R.id.deviceimage);
            mNameView = (TextView) itemView.findViewById(R.id.name);
            mModel = (TextView)itemView.findViewById(R.id.isonline);
            mSplitLine = (View)itemView.findViewById(R.id.devicesplitline);
        }
    }
}
