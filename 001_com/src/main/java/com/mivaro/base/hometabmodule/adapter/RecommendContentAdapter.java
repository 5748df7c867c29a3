/*
 * Displays recommended topic items in a RecyclerView, choosing between a video layout and a
 * general content layout for each item. getItemViewType reads each item's own type.
 * onCreateViewHolder maps type 1 to a video holder and every other type to a content holder, and
 * onBindViewHolder hands the item to whichever holder was built. Only content items report clicks,
 * through the listener set with setOnItemClickListener. The list is held by reference and replaced
 * wholesale by setNewData.
 */
package com.mivaro.base.hometabmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.adapter.holder.RCContentHolder;
import com.mivaro.base.hometabmodule.adapter.holder.RCVideoHolder;
import com.mivaro.base.hometabmodule.bean.RecommendResp;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

public class RecommendContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecommendResp.QzTopicData> mData;
    /**
     * Context and inflater start null, are taken from the first parent passed to
     * onCreateViewHolder, and are then reused for every later holder.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    public RecommendContentAdapter(List<RecommendResp.QzTopicData> data){
        mData=data;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(mData);
    }
    @Override
    public int getItemViewType(int position) {
        RecommendResp.QzTopicData data = mData.get(position);
        // A null entry falls back to the default type 0, which onCreateViewHolder turns into a
        // content holder.
        if(data!=null){
            return data.getItemType();
        }
        return  super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendResp.QzTopicData data = mData.get(position);

        // The holder's class, decided by the view type, picks which bindData runs, so a video item
        // never gets the content click handler.
        if(holder instanceof RCVideoHolder){
            ((RCVideoHolder) holder).bindData(data);
        }else if(holder instanceof RCContentHolder){
            ((RCContentHolder) holder).bindData(data);
            // The listener receives the item and position captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(data,position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(mContext==null){
            mContext=parent.getContext();
        }
        if(mInflater==null){
            mInflater=LayoutInflater.from(mContext);
        }
        // view type 1 is a video item
        if(viewType== 1){
            View root= mInflater.inflate(R.layout.hometabmodule_item_recommend_video,parent,false);
            return new RCVideoHolder(root);
        }
        View root=mInflater.inflate(R.layout.hometabmodule_item_recommend_content,parent,false);
        return new RCContentHolder(root);
    }

    /**
     * Swaps in the new list reference and redraws every row, since no diff is computed.
     */
    public void setNewData(List<RecommendResp.QzTopicData> data){
        this.mData=data;
        notifyDataSetChanged();
    }
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(RecommendResp.QzTopicData data,int positon);
    }
}
