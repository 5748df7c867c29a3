/*
 * Lists growth (experience) history, one row per GrowthHistoryBean, showing the task name, the
 * creation time and the signed experience amount. The adapter keeps the caller's list as given,
 * and a null list gives zero rows. The context for colour lookups is taken from the parent in
 * onCreateViewHolder, before any binding.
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
import com.mivaro.smarthome.userlevelmodule.bean.GrowthHistoryBean;

import java.util.List;
import java.util.Locale;

public class GrowthHistoryAdapter extends RecyclerView.Adapter<GrowthHistoryAdapter.ViewHolder> {
    private List<GrowthHistoryBean> mGrowthHistoryBeans;
    private Context mContext;

    public GrowthHistoryAdapter(List<GrowthHistoryBean> growthHistoryBeans) {
        mGrowthHistoryBeans = growthHistoryBeans;
    }

    @Override
    public int getItemCount() {
        return mGrowthHistoryBeans == null ? 0 : mGrowthHistoryBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With a null list the row is left as it is.
        if (mGrowthHistoryBeans != null) {
            GrowthHistoryBean growthHistoryBean = mGrowthHistoryBeans.get(position);
            holder.expName.setText(growthHistoryBean.getTaskName());
            holder.expDate.setText(growthHistoryBean.getCreateTime());
            // Experience is held as text and must parse as a float. "12" becomes "+12" in
            // color_524B43; "0" or "-4" is shown unchanged in color_FF3820.
            if (Float.parseFloat(growthHistoryBean.getExps())>0) {
                holder.expNumber.setText(String.format(Locale.CHINA, "+%s", growthHistoryBean.getExps()));
                holder.expNumber.setTextColor(mContext.getResources().getColor(R.color.color_524B43));
            } else {
                holder.expNumber.setText(String.format(Locale.CHINA, "%s", growthHistoryBean.getExps()));
                holder.expNumber.setTextColor(mContext.getResources().getColor(R.color.color_FF3820));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for the colour lookups in onBindViewHolder.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_history_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Caches the name, date and amount views of growth_history_item for reuse across bindings.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView expName, expDate, expNumber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            expName = itemView.findViewById(R.id.exp_name);
            expDate = itemView.findViewById(R.id.exp_date);
            expNumber = itemView.findViewById(R.id.exp_add);
        }
    }

}
