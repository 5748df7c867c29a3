/*
 * Binds a list of DataBeanProjectsNew pricing entries into selectable rows. Each row shows the
 * entry's name and price. A rightsNo of "0" adds a next-month auto-renewal line; any other value
 * shows the struck original price instead. The row background follows the bean's selected flag. A
 * tap clears every bean's flag, sets the tapped one, and reports it through OnItemClickListener. A
 * non-empty price label shows a discount flag, moved into place 200 ms later once widths are
 * known.
 */
package com.mivaro.biucamera.main.ui.setting.adapter;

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

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.ui.cloud.bean.DataBeanProjectsNew;

import java.util.List;

/**
 * 云服务类型收费标准
 */
public class CloudServiceTypeAdapter extends RecyclerView.Adapter<CloudServiceTypeAdapter.CloudServiceViewHolder> {

    /**
     * Shared with the caller and read on every bind; selection state lives in each bean's selected
     * flag, not in the adapter.
     */
    public List<DataBeanProjectsNew> cloudServiceBeans;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    public CloudServiceTypeAdapter(Context context, List<DataBeanProjectsNew> cloudServiceBeans) {
        this.context = context;
        this.cloudServiceBeans = cloudServiceBeans;
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return cloudServiceBeans.size();
    }

    /**
     * 设置监听
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 监听
     */
    public interface OnItemClickListener {
        void onItemClick(int index, DataBeanProjectsNew serviceBean);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudServiceViewHolder holder, int position) {
        // A null entry returns here before anything is set, so this holder keeps whatever the
        // previous row bound into it.
        final DataBeanProjectsNew cloudServiceBean = cloudServiceBeans.get(position);
        if (cloudServiceBean == null) return;
        holder.servicePeriod.setText(cloudServiceBean.getRightsName());  // 云服务类型数量

        // Returning on a null rightsNo also skips the background, click handler, discount flag and
        // mView steps below for this holder.
        if (cloudServiceBean.getRightsNo() == null) {
            return;
            //0-试用
        } else if (cloudServiceBean.getRightsNo().equals("0")) {
            holder.discountPrice.setText(cloudServiceBean.getPrice());  // 续费价格
            holder.tv_origin.setVisibility(View.VISIBLE);
            holder.rl.setVisibility(View.GONE);
            holder.tv_origin.setText("次月" + cloudServiceBean.getOriginPrice() + "元/月自动续费");
        } else {
            holder.discountPrice.setText(cloudServiceBean.getPrice());  // 续费价格
            holder.tv_origin.setVisibility(View.GONE);
            holder.rl.setVisibility(View.VISIBLE);
            holder.primeCost.setText(cloudServiceBean.getOriginPrice() + "元");  // 原价格
        }

        // Redrawing the backgrounds after a tap is left to the listener or to the next bind, since
        // the click handler below does not notify the adapter.
        if (cloudServiceBean.isSelected()) {
            // 选中蓝色
            holder.layout.setBackgroundResource(R.drawable.service_period_item_blue_bg);
        } else {
            holder.layout.setBackgroundResource(R.drawable.service_period_item_gray_bg);
        }

        // 点击选择事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection changes only when a listener is set; with none, taps do nothing.
                if (mOnItemClickListener != null) {
                    // 全部不选中
                    for (int i = 0; i < cloudServiceBeans.size(); i++) {
                        cloudServiceBeans.get(i).setSelected(false);
                    }

                    // 选择当前项
                    cloudServiceBean.setSelected(true);
                    // Reports the position captured at bind time, not the holder's current adapter
                    // position.
                    mOnItemClickListener.onItemClick(position, cloudServiceBean);
                }
            }
        });

        if (!TextUtils.isEmpty(cloudServiceBean.getPriceLabel())) {

            holder.discountFlag.setText(cloudServiceBean.getPriceLabel());

            // The delay lets layout finish so getWidth() returns real sizes instead of 0. The
            // no-argument Handler posts to the binding thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.discountFlag.setVisibility(View.VISIBLE);
                    // 设置margin，遮挡flat layout右边的灰色部分
                    int width = holder.layout.getWidth() - holder.discountFlag.getWidth();
                    // Only the left margin is set; the other three margins become 0.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.discountFlag.getLayoutParams());
                    lp.setMargins(width, 0, 0, 0);
                    holder.discountFlag.setLayoutParams(lp);
                }
            }, 200);

        } else {
            // INVISIBLE rather than GONE keeps the flag's space in the layout.
            holder.discountFlag.setVisibility(View.INVISIBLE);
        }
        // A null originPriceFlag leaves mView as the holder last had it; "0" shows it and any
        // other value hides it.
        if (cloudServiceBean.getOriginPriceFlag() == null) {
            return;
        } else if (cloudServiceBean.getOriginPriceFlag().equals("0")) {
            holder.mView.setVisibility(View.VISIBLE);
        } else {
            holder.mView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public CloudServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the constructor was given null.
        if (context == null) {
            context = parent.getContext();
        }
        // Inflating with a null root means the item root's XML layout params are not applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.jiwu_cloud_service_period_item, null, false);
        return new CloudServiceViewHolder(inflate);
    }

    /**
     * 定义内部类 ViewHolder
     */
    public static class CloudServiceViewHolder extends RecyclerView.ViewHolder {
        // 服务时长，如1年
        public TextView servicePeriod;
        // 标价
        public TextView discountPrice;
        // 原价
        public TextView primeCost;
        // 折扣标签
        public TextView discountFlag;
        //整个item
        public LinearLayout layout;
        public TextView tv_origin;
        public RelativeLayout rl;
        public View mView;

        public CloudServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            servicePeriod = itemView.findViewById(R.id.service_period_tv);
            discountPrice = itemView.findViewById(R.id.cloud_service_discount_price_tv);
            primeCost = itemView.findViewById(R.id.cloud_service_prime_cost_tv);
            discountFlag = itemView.findViewById(R.id.discount_flag);
            layout = itemView.findViewById(R.id.layout);
            tv_origin = itemView.findViewById(R.id.tv_origin);
            rl = itemView.findViewById(R.id.rl);
            mView = itemView.findViewById(R.id.mView);
        }
    }
}
