/*
 * Supplies a ListView with one row per service network outlet, built from NetServiceDataBean
 * items. addDataSource replaces the rows and clearAllData empties them, and each notifies the list
 * to redraw. getView recycles rows through a ViewHolder kept in the view tag. setData then writes
 * the name, address, phone and business hours, and sets the recommend badge.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.afterservice.model.store.NetServiceDataBean;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceNetAdapter extends BaseAdapter {
    /**
     * Backing list owned by the adapter; getListNetServiceDataBeans exposes this instance, so
     * changes made through it are not followed by notifyDataSetChanged.
     */
    private List<NetServiceDataBean> mServiceNetList = new ArrayList<>();
    private Context mContext;

    public ServiceNetAdapter(Context mContext) {
        this.mContext = mContext;
        mServiceNetList.clear();
    }

    public List<NetServiceDataBean> getListNetServiceDataBeans() {
        return mServiceNetList;
    }

    public void clearAllData() {
        mServiceNetList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty argument clears everything; otherwise the previous rows are discarded before
     * the new ones are copied in.
     */
    public void addDataSource(List<NetServiceDataBean> serviceNetList) {
        if (null != serviceNetList && !serviceNetList.isEmpty()) {
            mServiceNetList.clear();
            mServiceNetList.addAll(serviceNetList);
        } else {
            mServiceNetList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mServiceNetList.size();
    }

    @Override
    public NetServiceDataBean getItem(int i) {
        return mServiceNetList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Only a new row is inflated and searched for child views; a recycled row brings its
        // holder back from the tag.
        if (null == view) {
            holder = new ViewHolder();
            view =  LayoutInflater.from(mContext).inflate(R.layout.as_service_net_item, viewGroup, false);
            holder.storeNameTv = (TextView) view.findViewById(R.id.as_store_net_work_name);
            holder.storeAdressTv = (TextView) view.findViewById(R.id.service_item_address);
            holder.storeTelTv = (TextView) view.findViewById(R.id.service_item_tel);
            holder.storeTimeTv = (TextView) view.findViewById(R.id.service_item_time);
            holder.storeRecommendFlag = (ImageView) view.findViewById(R.id.as_store_net_recommend_flag);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        setData(holder, getItem(i));

        return view;
    }

    private void setData(ViewHolder holder, NetServiceDataBean itemNetDataBean) {
        if (null == itemNetDataBean) {
            return;
        }

        holder.storeNameTv.setText(itemNetDataBean.getNetworkName()+"");
        // Each line goes through a format string resource that takes one bean value as its single
        // argument.
        holder.storeAdressTv.setText(String.format(mContext.getString(R.string.as_store_address), itemNetDataBean.getNetworkName()));
        holder.storeTelTv.setText(String.format(mContext.getString(R.string.as_store_tel), itemNetDataBean.getContactPhone()));
        holder.storeTimeTv.setText(String.format(mContext.getString(R.string.as_store_time), itemNetDataBean.getBusinessHours()));

        // The badge shows only for the exact value "1"; null, empty or any other value hides it,
        // so a recycled row never keeps a stale badge.
        String recommend = itemNetDataBean.getRecommendFlag();
        if (!TextUtils.isEmpty(recommend))
            holder.storeRecommendFlag.setVisibility(recommend.equals("1") ? View.VISIBLE : View.GONE);
        else
            holder.storeRecommendFlag.setVisibility(View.GONE);
    }
    /**
     * Holds the five child views of one row for reuse.
     */
    private class ViewHolder {
        TextView storeNameTv;
        TextView storeAdressTv;
        TextView storeTelTv;
        TextView storeTimeTv;
        ImageView storeRecommendFlag;
    }
}
