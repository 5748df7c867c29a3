/*
 * Shows service banner images and opens each banner's link in the common web view when tapped. The
 * list is kept by reference, and setNewData replaces it with a full refresh. onCreateViewHolder
 * caches the context from the parent, and onBindViewHolder uses that context both to load the
 * image and to launch the page. Binding therefore relies on a holder having been created first.
 */
package com.mivaro.base.hometabmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.base.hometabmodule.R;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.bean.HomeAdBean;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.List;

public class SmartServiceAdapter extends RecyclerView.Adapter<SmartServiceAdapter.ViewHolder> {
    /**
     * Taken from the first parent passed to onCreateViewHolder; null before that.
     */
    private Context mContext;
    private List<HomeAdBean> mData;
    private LayoutInflater mInflater;
    public SmartServiceAdapter(List<HomeAdBean> data){
        mData = data;

    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(mData);
    }
    public void setNewData(List<HomeAdBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HomeAdBean bean = mData.get(position);
        // Loads the image from the banner's URL, with default_load_image as the placeholder.
        ImageLoaderUtil.getInstance().displayImage(
                mContext, R.drawable.default_load_image,bean.getImageUrl(), holder.iv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so one burst of taps opens a single page.
                if(ClickUtils.isFastClick()){
                   return;
                }
                String url = bean.getHref();
                // A banner with no link shows a toast and neither logs a click nor navigates.
                if (TextUtils.isEmpty(url)) {
                    TipToast.tip("url is blank");
                    return;
                }

                // The click is recorded with the ad id under the key "slot_number" before
                // navigating.
                StaticUtils.click("000100080002","slot_number",StringUtil.getNotNullStr(String.valueOf(bean.getAdverId())));
                ModuleManager.goToWebviewCommonActivity(mContext, url, Boolean.TRUE);

            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(mContext == null){
            mContext = parent.getContext();
        }
        if(mInflater == null){
            mInflater = LayoutInflater.from(mContext);
        }
        View itemView = mInflater.inflate(R.layout.hometabmodule_item_service,parent,false);

        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

}
