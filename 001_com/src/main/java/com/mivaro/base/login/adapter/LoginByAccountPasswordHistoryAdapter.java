/*
 * RecyclerView adapter that lists stored account names. Each row shows the name masked, and a tap
 * reports the full, unmasked name to the registered OnItemClickLitener. The list reference is kept
 * as given and read directly on each bind.
 */
package com.mivaro.base.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.base.login.R;

import java.util.List;

public class LoginByAccountPasswordHistoryAdapter extends RecyclerView.Adapter<LoginByAccountPasswordHistoryAdapter.HistoryAccountHolder> {

    private Context mContext;
    private List<String> data;
    private OnItemClickLitener mOnItemClickLitener;


    public LoginByAccountPasswordHistoryAdapter(Context context, List<String> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so onBindViewHolder is not called when there is no data.
        return null == data ? 0 : data.size();
    }

    /**
     * Only swaps the reference; the rows on screen change after the caller triggers a notify call.
     */
    public void setData(List<String> data) {
        this.data = data;
    }


    public interface OnItemClickLitener {
        void onItemClick(String accountName);
    }

    /**
     * Must be set before any row is tapped, because the click handler calls the listener without a
     * null check.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public void onBindViewHolder(HistoryAccountHolder holder, int position) {
        if (data != null) {
            String accountName = data.get(position);
            if (!TextUtils.isEmpty(accountName)) {
                // The full name is captured here, so a tap reports it and not the masked text.
                final String finalAccountName=accountName;
                holder.snLoginAccountNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       mOnItemClickLitener.onItemClick(finalAccountName);
                    }
                });
                // 长账号只显示前3位和后2位
                String showAccountName = "";
                // Names longer than five characters keep their first 3 and last 2 characters. For
                // example, 13800000000 (11 characters) becomes 138******00, while abcde is shown
                // unchanged.
                if (accountName.length() > 5) {
                    showAccountName = accountName.substring(0, 3);
                    showAccountName = showAccountName+"******";
                    showAccountName = showAccountName + accountName.substring(accountName.length() - 2, accountName.length());
                }else{
                    showAccountName=accountName;
                }
                holder.snLoginAccountNameTv.setText(showAccountName);
            } else {
                // Holders are recycled, so the text and the click listener are cleared here;
                // otherwise a blank row would keep a previous account's name and handler.
                holder.snLoginAccountNameTv.setText("");
                holder.snLoginAccountNameTv.setOnClickListener(null);
            }
        }
    }

    @Override
    public HistoryAccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the item's layout params without adding
        // the view twice.
        return new HistoryAccountHolder(LayoutInflater.from(mContext).inflate(R.layout.sn_login_item_show_history_account, parent, false));
    }

    public class HistoryAccountHolder extends RecyclerView.ViewHolder {

        private TextView snLoginAccountNameTv;
        public HistoryAccountHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, not on every bind.
            snLoginAccountNameTv =itemView.findViewById(R.id.sn_login_account_name_tv);
        }
    }
}
