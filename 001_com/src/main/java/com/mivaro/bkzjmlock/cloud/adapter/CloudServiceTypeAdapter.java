/*
 * RecyclerView adapter that renders a list of cloud service plans, one DataBeanProjectsNew per
 * row, and tracks the chosen plan through each bean's selected flag. onBindViewHolder fills in the
 * name and prices and picks the blue or gray background from that flag. On a tap it clears the
 * flag on every bean, sets it on the tapped one and reports it to OnItemClickListener. A
 * per-holder Handler places the discount label 200 ms after binding, and each bind cancels
 * whatever the previous bind of that holder posted.
 */
package com.mivaro.bkzjmlock.cloud.adapter;

import android.annotation.SuppressLint;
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

import com.mivaro.bkzjmlock.R;
import com.mivaro.bkzjmlock.cloud.bean.DataBeanProjectsNew;

import java.util.List;

public class CloudServiceTypeAdapter extends RecyclerView.Adapter<CloudServiceTypeAdapter.CloudServiceViewHolder> {

    private Context context;
    public List<DataBeanProjectsNew> cloudServiceBeans;
    private  OnItemClickListener mOnItemClickListener;
    public CloudServiceTypeAdapter(Context context, List<DataBeanProjectsNew> cloudServiceBeans) {
        this.context = context;
        this.cloudServiceBeans = cloudServiceBeans;
    }

    @Override
    public int getItemCount() {
        return cloudServiceBeans.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        /**
         * item被点击时回调
         * @param position item所处位置index
         * @param servicePeriodBean item对应的bean数据
         */
        public void onItemClick(int position, DataBeanProjectsNew servicePeriodBean);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudServiceViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final  CloudServiceViewHolder selfHolder=holder;
        final  int pos=position;
        // Cancels the delayed label placement queued by an earlier bind of this recycled holder,
        // so an old runnable cannot show another row's label here.
        holder.flagHandler.removeCallbacksAndMessages(null);
        final DataBeanProjectsNew period = cloudServiceBeans.get(position);
        // A null bean leaves the row exactly as its previous binding left it.
        if (period == null) {
            return;
        }

       holder.servicePeriod.setText(period.getRightsName());

        // Without rightsNo the method returns here after clearing the click handler, setting the
        // background and hiding the discount tag. mView is then not bound for this row.
        if (period.getRightsNo()==null){
            holder.itemView.setOnClickListener(null);
            holder.layout.setBackgroundResource(period.isSelected() ? R.drawable.service_period_item_blue_bg : R.drawable.service_period_item_gray_bg);
            holder.discountFlag.setVisibility(View.INVISIBLE);
            return;
        }
        // rightsNo "0" shows the current price with the next-month auto-renewal line (origin price
        // in yuan per month) and hides rl. Any other value hides that line and shows the origin
        // price followed by yuan inside rl.
        if (period.getRightsNo().equals("0")){
            holder.discountPrice.setText(period.getPrice());
            holder.tv_origin.setVisibility(View.VISIBLE);
            holder.rl.setVisibility(View.GONE);
            holder.tv_origin.setText("次月"+period.getOriginPrice() + "元/月自动续费");
        }else {
            holder.discountPrice.setText(period.getPrice());
            holder.tv_origin.setVisibility(View.GONE);
            holder.rl.setVisibility(View.VISIBLE);
            holder.primeCost.setText(period.getOriginPrice() + "元");
        }


        if (period.isSelected()) {
            holder.layout.setBackgroundResource(R.drawable.service_period_item_blue_bg);
        } else {
            holder.layout.setBackgroundResource(R.drawable.service_period_item_gray_bg);
        }

        // pos and period are captured at bind time. The selection changes only when a listener is
        // set, and the adapter does not refresh rows here, so the new backgrounds appear only when
        // rows are rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    for (int i=0;i<cloudServiceBeans.size();i++){
                        cloudServiceBeans.get(i).setSelected(false);
                    }
                    period.setSelected(true);
                    mOnItemClickListener.onItemClick(pos, period);
                }
            }
        });



        if (!TextUtils.isEmpty(period.getPriceLabel())) {

            holder.discountFlag.setText(period.getPriceLabel());
            Handler handler = selfHolder.flagHandler;
            // Widths are read 200 ms after binding, since getWidth returns 0 before layout. For
            // example, a 300 px layout and an 80 px label give 220 px, which puts the label
            // against the layout's right edge.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selfHolder.discountFlag.setVisibility(View.VISIBLE);
                    int rightMargin = selfHolder.layout.getWidth() - selfHolder.discountFlag.getWidth();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(selfHolder.discountFlag.getLayoutParams());
                    // The computed value is applied as the left margin, the first argument of
                    // setMargins.
                    layoutParams.setMargins(rightMargin, 0, 0, 0);
                    selfHolder.discountFlag.setLayoutParams(layoutParams);

                }
            }, 200);
        } else {
            holder.discountFlag.setVisibility(View.INVISIBLE);
        }

        // With no origin-price flag, mView keeps whatever visibility this holder had from its
        // previous binding. A flag of "0" shows it, and any other value hides it.
        if (period.getOriginPriceFlag()==null){
            return;
        }
        if (period.getOriginPriceFlag().equals("0")){
            holder.mView.setVisibility(View.VISIBLE);
        }else {
            holder.mView.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public CloudServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null one.
        if (this.context == null) {
            this.context = parent.getContext();
        }

        View view = LayoutInflater.from(this.context).inflate(R.layout.cloud_service_period_item, null, false);

        return new CloudServiceViewHolder(view);
    }

    public static class CloudServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView servicePeriod;
        public TextView discountPrice;
        public TextView primeCost;
        public TextView discountFlag;
        public LinearLayout layout;
        public TextView tv_origin;
        public  View mView;
        public RelativeLayout rl;
        /**
         * Built with the no-argument constructor, so it posts to the looper of the thread that
         * creates the holder.
         */
        final Handler flagHandler = new Handler();

        public CloudServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            servicePeriod = (TextView) itemView.findViewById(R.id.service_period_tv);
            discountPrice = (TextView) itemView.findViewById(R.id.cloud_service_discount_price_tv);
            primeCost = (TextView) itemView.findViewById(R.id.cloud_service_prime_cost_tv);
            discountFlag = (TextView) itemView.findViewById(R.id.discount_flag);
            layout = itemView.findViewById(R.id.layout);
            tv_origin =itemView.findViewById(R.id.tv_origin);
            rl =itemView.findViewById(R.id.rl);
            mView=itemView.findViewById(R.id.mView);

        }
    }
}
