/*
 * RecyclerView adapter that inflates the item_service_tab_fagment_horizontal_list layout with the
 * constructor's Context. Each row is wrapped in a ViewHolder that keeps an icon and a description
 * text view, found once per holder rather than on every bind.
 */
package com.mivaro.servicemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.servicemodule.R;

public class ServiceHorizontalListAdapter extends RecyclerView.Adapter<ServiceHorizontalListAdapter.ViewHolder> {
    private Context mContext;
    public ServiceHorizontalListAdapter(Context context){
        this.mContext = context;
    }
    @NonNull
    @Override
    public ServiceHorizontalListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent is still passed
        // so the row gets matching layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_tab_fagment_horizontal_list,parent,false);
        ServiceHorizontalListAdapter.ViewHolder holder = new ServiceHorizontalListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceHorizontalListAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconIv;
        private TextView descTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.service_iv);
            descTv = itemView.findViewById(R.id.service_desc_tv);
        }
    }
}
