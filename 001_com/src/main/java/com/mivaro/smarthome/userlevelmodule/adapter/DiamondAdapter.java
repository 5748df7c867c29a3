/*
 * Lists diamond point history, one row per DiamondBean, showing the task name, the signed point
 * amount and the creation time. The adapter keeps the caller's list as given, and a null list
 * gives zero rows. mContext is taken from the parent in onCreateViewHolder and used in
 * onBindViewHolder to resolve colours, and RecyclerView creates a holder before it binds one.
 */
package com.mivaro.smarthome.userlevelmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.userlevelmodule.R;
import com.mivaro.smarthome.userlevelmodule.bean.DiamondBean;

import java.util.List;

public class DiamondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DiamondBean> mDiamondBeanList;
    private Context mContext;

    public DiamondAdapter(List<DiamondBean> diamondBeans) {
        mDiamondBeanList = diamondBeans;
    }

    @Override
    public int getItemCount() {
        return mDiamondBeanList == null ? 0 : mDiamondBeanList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DiamondBean diamondBean = mDiamondBeanList.get(position);
        ViewHolder viewholder = (ViewHolder) holder;
        viewholder.diamondName.setText(diamondBean.getTaskName());
        // Points are held as text. A value above zero gets a "+" prefix and color_524B43, so "5"
        // shows as "+5"; "0" or "-3" is shown as given in color_FF3820. getPoints must parse as a
        // float, or parseFloat throws.
        if (Float.parseFloat(diamondBean.getPoints())>0) {
            viewholder.diamondNumber.setText("+"+diamondBean.getPoints());
            viewholder.diamondNumber.setTextColor(mContext.getResources().getColor(R.color.color_524B43));
        } else {
            viewholder.diamondNumber.setText(diamondBean.getPoints());
            viewholder.diamondNumber.setTextColor(mContext.getResources().getColor(R.color.color_FF3820));
        }
        viewholder.diamondDate.setText(diamondBean.getCreateTime());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here so onBindViewHolder can look up colours.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diamond_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Caches the three text views of diamond_item so binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView diamondName, diamondNumber, diamondDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            diamondName = itemView.findViewById(R.id.diamond_name);
            diamondNumber = itemView.findViewById(R.id.diamond_add);
            diamondDate = itemView.findViewById(R.id.diamond_date);
        }
    }
}
