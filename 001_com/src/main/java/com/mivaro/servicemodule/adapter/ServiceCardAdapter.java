/*
 * RecyclerView adapter that inflates the item_service_device_card layout for each row and wraps it
 * in a ViewHolder. The holder keeps the card's top spacer view and its title text view, found once
 * when the holder is created.
 */
package com.mivaro.servicemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.servicemodule.R;

public class ServiceCardAdapter extends RecyclerView.Adapter<ServiceCardAdapter.ViewHolder> {
    private Context mContext;
    public ServiceCardAdapter(Context context){
        this.mContext = context;
    }
    @NonNull
    @Override
    public ServiceCardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false sizes the card by the RecyclerView's layout
        // params while RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_device_card,parent,false);
        ServiceCardAdapter.ViewHolder holder = new ServiceCardAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceCardAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static
    class ViewHolder extends RecyclerView.ViewHolder{
        private View topEmptyBlock;
        private TextView topTitleTypeTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            topEmptyBlock = itemView.findViewById(R.id.device_service_item_top_empty_block);
            topTitleTypeTv = itemView.findViewById(R.id.device_service_item_title);
        }
    }
}
