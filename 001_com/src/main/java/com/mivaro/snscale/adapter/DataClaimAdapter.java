/*
 * Shows a list of weigh-in records that can be claimed, one row per entry of a DataClaimListBean.
 * Each row has a one-decimal weight in kg, its weigh time, a claim button and an optional
 * checkbox. The owner supplies the bean through setData and listens through OnItemClickLitener.
 * Rows write each checkbox change back into the bean's entries, so the bean also holds the
 * selection state that getData hands back.
 */
package com.mivaro.snscale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.snscale.bean.DataClaimListBean;

import java.text.DecimalFormat;

public class DataClaimAdapter extends RecyclerView.Adapter<DataClaimAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Shared with the caller: rows read entries from it and write checked flags into it, and
     * getData returns this same object.
     */
    private DataClaimListBean data;
    private OnItemClickLitener onItemClickLitener;

    public DataClaimAdapter(Context context) {
        mContext = context;
    }

    public DataClaimListBean getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // A null bean, a null entry list and an empty list all give zero rows.
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            return data.getData().size();
        }
        return 0;
    }

    /**
     * Only stores the reference; nothing here notifies the RecyclerView, so the caller must do
     * that for new data to appear.
     */
    public void setData(DataClaimListBean data) {
        this.data = data;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 禁止条目复用
        holder.setIsRecyclable(false);

        if (data != null && data.getData() != null && data.getData().size() > 0) {
            DataClaimListBean.DataBean dataBean = data.getData().get(position);
            if (dataBean != null) {
                double weight = dataBean.getWeight();
                try {
                    // One decimal place and at least one integer digit: 62.37 becomes "62.4kg" and
                    // 0.04 becomes "0.0kg". If formatting throws, the raw double is shown instead.
                    String format = new DecimalFormat("######0.0").format(weight);
                    holder.tvWeight.setText(format + "kg");
                } catch (Exception e) {
                    holder.tvWeight.setText(weight + "kg");
                }
                // 称重时间
                if (!TextUtils.isEmpty(dataBean.getWeighTime())) {
                    holder.tvDate.setText(dataBean.getWeighTime());
                }
                // 认领
                holder.tvClaim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickLitener != null) {
                            // The position passed on is the one captured at bind time, together
                            // with the record id.
                            onItemClickLitener.onItemClick(dataBean.getId(), position);
                        }
                    }
                });

                // 恢复条目的选中状态
                holder.cbHisData.setChecked(data.getData().get(position).isChecked());

                // 复选框的显隐
                if (dataBean.isShowCheckBtn()) {
                    holder.cbHisData.setVisibility(View.VISIBLE);
                } else {
                    holder.cbHisData.setVisibility(View.GONE);
                }
                holder.cbHisData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        LogX.e("选中", dataBean.getId() + " : " + isChecked);
                        // Writing the flag back into the entry lets the selection survive a
                        // rebind, and the callback fires only after the bean is updated.
                        data.getData().get(position).setChecked(isChecked);
                        if (onItemClickLitener != null) {
                            onItemClickLitener.onCheckChanged(dataBean.getId(), position);
                        }
                    }
                });

                if (position == data.getData().size() - 1) {
                    holder.viewLine.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_claim_data, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvWeight;
        private TextView tvDate;
        private TextView tvClaim;
        private CheckBox cbHisData;
        private View viewLine;

        public ViewHolder(View itemView) {
            super(itemView);
            cbHisData = itemView.findViewById(R.id.cb_his_data);
            tvWeight = itemView.findViewById(R.id.tv_weight);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvClaim = itemView.findViewById(R.id.tv_claim);
            viewLine = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Callbacks for the owner: onItemClick fires on a tap of the claim text, and onCheckChanged
     * fires after a checkbox change has been stored in the bean.
     */
    public interface OnItemClickLitener {

        void onItemClick(int recordId, int pos);

        void onCheckChanged(int recordId, int pos);
    }

}
