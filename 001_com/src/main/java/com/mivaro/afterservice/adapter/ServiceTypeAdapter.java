/*
 * Supplies a ListView with service type rows, each showing an image resource, a title and an info
 * line from a ServiceTypeBean. addDataSource loads the rows, and getView recycles row views
 * through a ViewHolder kept in the tag.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.afterservice.model.ServiceTypeBean;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeAdapter extends BaseAdapter {
    private List<ServiceTypeBean> mListServiceTypeBeans = new ArrayList<>();
    private Context mContext;

    public ServiceTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null or empty list is ignored and the current rows stay on screen; only a non-empty list
     * replaces them and triggers a redraw.
     */
    public void addDataSource(List<ServiceTypeBean> listServiceTypeBeans) {
        if (null != listServiceTypeBeans && !listServiceTypeBeans.isEmpty()) {
            mListServiceTypeBeans.clear();
            mListServiceTypeBeans.addAll(listServiceTypeBeans);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mListServiceTypeBeans.size();
    }

    @Override
    public ServiceTypeBean getItem(int i) {
        return mListServiceTypeBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Child views are inflated and bound only when no recycled row is offered.
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.as_found_item, viewGroup,  false);
            holder.imgView = (ImageView) view.findViewById(R.id.type_img);
            holder.titleTv = (TextView) view.findViewById(R.id.type_title);
            holder.infoTv = (TextView) view.findViewById(R.id.type_info);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        setData(holder, getItem(i));

        return view;
    }

    private void setData(ViewHolder holder, ServiceTypeBean typeBean) {
        // There is no null check here, so every list entry must be non-null; getImgDrawable's
        // value goes straight to setImageResource as a drawable resource id.
        holder.imgView.setImageResource(typeBean.getImgDrawable());
        holder.titleTv.setText(typeBean.getTitle());
        holder.infoTv.setText(typeBean.getInfo());
    }

    private class ViewHolder {
        ImageView imgView;
        TextView titleTv;
        TextView infoTv;
    }
}
