/*
 * RecyclerView adapter whose onCreateViewHolder inflates the item_service_tab_fragment_list layout
 * with the Context given at construction and wraps each row in a ViewHolder. The holder looks up
 * the row's icon and two text views once, so later binding need not search the row again.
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

public class ServiceBottomAdapter extends RecyclerView.Adapter<ServiceBottomAdapter.ViewHolder> {
    private Context mContext;
    public ServiceBottomAdapter(Context context){
        this.mContext = context;
    }

    @NonNull
    @Override
    public ServiceBottomAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching it to RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_tab_fragment_list,parent,false);
        ServiceBottomAdapter.ViewHolder holder = new ServiceBottomAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceBottomAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconIv;
        private TextView deviceNameTv;
        private TextView clickTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.service_recycler_item_iv);
            deviceNameTv = itemView.findViewById(R.id.service_recycler_item_name_tv);
            clickTv = itemView.findViewById(R.id.service_recycler_item_tv);
        }
    }
}
