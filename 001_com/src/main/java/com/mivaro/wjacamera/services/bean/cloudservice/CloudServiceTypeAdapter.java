/*
 * Binds a list of DataBeanProjectsNew price items into RecyclerView rows and reports the row the
 * user taps. onCreateViewHolder inflates the row layout, and CloudServiceViewHolder looks up its
 * views once. onBindViewHolder then fills those views from the item at the given position. The
 * list is shared with the caller by reference. A tap clears the selected flag on every item before
 * setting it on the tapped one, so clicks leave at most one item marked. Clicks do nothing until
 * setOnItemClickListener has been called.
 */
package com.mivaro.wjacamera.services.bean.cloudservice;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.wjacamera.R;

import java.util.List;

public class CloudServiceTypeAdapter extends RecyclerView.Adapter<CloudServiceTypeAdapter.CloudServiceViewHolder> {
    //服务类型数据
    public List<DataBeanProjectsNew> cloudServiceBeans;
    //服务类型点击事件接口
    private OnItemClickListener mOnItemClickListener;
    //上下文
    private Context context;
    //构造方法
    public CloudServiceTypeAdapter(Context context,List<DataBeanProjectsNew> cloudServiceBeans){
        this.context = context;
        // The list is kept by reference, not copied, so the caller, getItemCount and the click
        // handler all work on the same objects and flags.
        this.cloudServiceBeans = cloudServiceBeans;
    }
    @Override
    public int getItemCount() {
        // The row count is the list size, so an adapter built with a null list throws
        // NullPointerException here.
        return cloudServiceBeans.size();
    }
    //设置服务时长点击事件监听
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull final CloudServiceViewHolder holder, final int position) {
        final DataBeanProjectsNew cloudServiceBean = cloudServiceBeans.get(position);
        if (cloudServiceBean == null){
            // A null entry returns before any view is touched, so a recycled row keeps whatever it
            // showed for its previous item.
            return;
        }
        //服务类型
        holder.servicePeriod.setText(cloudServiceBean.getRightsName());
        //单价
        if(cloudServiceBean.getRightsNo().equals("0")){
            // When rightsNo is exactly "0", the row shows the price and a renewal line built from
            // originPrice, and the rl block is hidden. For example, originPrice "15" gives
            // 次月15元/月自动续费. A null rightsNo throws at the equals call above.
            holder.discountPrice.setText(cloudServiceBean.getPrice());
            holder.tv_origin.setVisibility(View.VISIBLE);
            holder.rl.setVisibility(View.GONE);
            holder.tv_origin.setText("次月"+(cloudServiceBean.getOriginPrice())+"元/月自动续费");
        }else{
            // Any other rightsNo shows originPrice with 元 appended in primeCost, so "666.6"
            // becomes 666.6元, and hides the renewal line.
            holder.discountPrice.setText(cloudServiceBean.getPrice());
            holder.tv_origin.setVisibility(View.GONE);
            holder.rl.setVisibility(View.VISIBLE);
            holder.primeCost.setText(cloudServiceBean.getOriginPrice()+"元");
        }

        //服务类型选择标记
        if (cloudServiceBean.isSelected()){//点击
            // isSelected alone picks the background: the blue drawable for the marked item and the
            // gray one for every other item.
            holder.layout.setBackgroundResource(R.drawable.service_period_item_blue_bg);
        }else {
            holder.layout.setBackgroundResource(R.drawable.service_period_item_gray_bg);
        }
        //服务类型点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored completely, so the selected flags also
                // stay unchanged.
                if (mOnItemClickListener != null){
                    // Clearing every item first keeps selection single. After tapping row 2 in a
                    // list of 3, only item 2 has selected set to true. This method sends no notify
                    // call to the adapter.
                    for (int i = 0; i < cloudServiceBeans.size(); i++) {
                        cloudServiceBeans.get(i).setSelected(false);
                    }
                    cloudServiceBean.setSelected(true);
                    // The position passed is the one captured when this row was bound.
                    mOnItemClickListener.onItemClick(position,cloudServiceBean);
                }
            }
        });
        //折扣旗
        if (!TextUtils.isEmpty(cloudServiceBean.getPriceLabel())){
            // A non-empty priceLabel is shown, then moved to the right edge of the row 200 ms
            // later on a Handler.
            holder.discountFlag.setText(cloudServiceBean.getPriceLabel());
            //等布局测量后再把折扣标签靠右放置
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.discountFlag.setVisibility(View.VISIBLE);
                    // The left margin is the row width minus the label width. A 300 px row and an
                    // 80 px label give a 220 px margin, which right-aligns the label. The delay
                    // lets layout measure both views, whose getWidth reads 0 before measurement.
                    int pisition = holder.layout.getWidth()-holder.discountFlag.getWidth();
                    // The new params are copied from the current ones, so width and height stay
                    // the same and only the margins change.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.discountFlag.getLayoutParams());
                    layoutParams.setMargins(pisition,0,0,0);
                    holder.discountFlag.setLayoutParams(layoutParams);
                }
            },200);
        }else {
            // INVISIBLE rather than GONE keeps the label's space in the row layout.
            holder.discountFlag.setVisibility(View.INVISIBLE);
        }
        //中划线
        if (cloudServiceBean.getOriginPriceFlag().equals("0")){
            // mView is visible only when originPriceFlag is exactly "0". A null flag throws at the
            // equals call.
            holder.mView.setVisibility(View.VISIBLE);
        }else {
            holder.mView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public CloudServiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (context == null){
            // Falls back to the parent's context when the constructor received null.
            context = viewGroup.getContext();
        }
        // Inflating with a null parent means the layout parameters declared on the row layout's
        // root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.jiwu_cloud_service_period_item,null,false);
        CloudServiceViewHolder cloudServiceViewHolder = new CloudServiceViewHolder(view);
        return cloudServiceViewHolder;
    }
    //服务类型或商品选择点击接口
    public interface OnItemClickListener{
        /**
         * Receives the bound position and the item that has just been marked selected.
         */
        public void onItemClick(int position,DataBeanProjectsNew cloudServiceBean);
    }

    /**
     * Holds the row's views, found once per inflated row so that binding does no further lookups.
     */
    public static class CloudServiceViewHolder extends RecyclerView.ViewHolder{
        public TextView servicePeriod;//服务时间
        public TextView discountPrice;//折扣价
        public TextView primeCost;//原价
        public TextView discountFlag;//折扣标签
        public LinearLayout layout;//布局
        public TextView  tv_origin;//次月自动续费
        /**
         * rl is the original-price block, shown only when rightsNo is not "0".
         */
        public RelativeLayout rl;
        public View mView;//中划线
        //构造方法
        public CloudServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            servicePeriod = itemView.findViewById(R.id.service_period_tv);
            discountPrice = itemView.findViewById(R.id.cloud_service_discount_price_tv);
            primeCost = itemView.findViewById(R.id.cloud_service_prime_cost_tv);
            discountFlag = itemView.findViewById(R.id.discount_flag);
            layout = itemView.findViewById(R.id.layout);
            tv_origin =  itemView.findViewById(R.id.tv_origin);
            rl =  itemView.findViewById(R.id.rl);
            mView =  itemView.findViewById(R.id.mView);
        }
    }
}
