/*
 * Backs a draggable scene list whose cards show a name and an icon. A long press asks
 * OnStartDragListener to start a drag and reports onDragBegin. Each step then arrives at
 * onItemMove, which reorders mDatas in place. When onItemChanged gets state 0, the reordered list
 * goes to onDragEnd. mDatas is held by reference from setData, so moves and removals change the
 * caller's list too.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.ui.homemaneger.helper.ItemTouchHelperAdapter;
import com.mivaro.smarthome.ui.homemaneger.helper.OnStartDragListener;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class SceneSelectAdapter extends RecyclerView.Adapter<SceneSelectAdapter.ViewHolder>
        implements ItemTouchHelperAdapter{

    private static final String TAG = "SceneSelectAdapter";
    /**
     * May be null until setData is called. Binding reads it directly, while getItemCount and
     * getDataByPosition treat null as empty.
     */
    private List<SceneBean> mDatas;
    // 设置回调监听
    private OnItemClickListener mListener;
    private OnItemDragListener mOnItemDragListener;
    private OnStartDragListener mDragStartListener;
    private Context mContext;
    public void setData(List<SceneBean> list) {
        mDatas = list;
    }

    public List<SceneBean> getDatas() {
        return mDatas;
    }

    /**
     * Returns null both when there is no data and when the position is past the end, so callers
     * must check for null.
     */
    public SceneBean getDataByPosition(int position) {
        if (null != mDatas && mDatas.size() > position) {
            return mDatas.get(position);
        } else {
            return null;
        }
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    public SceneSelectAdapter(Context context, OnStartDragListener dragStartListener) {
        mDragStartListener = dragStartListener;
        mContext = context;
    }

    // 提供set方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 载入子项布局
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_scene_manager_new, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        SceneBean sceneBean = mDatas.get(position);

        String sceneName = sceneBean.getSceneName();
        holder.mNameView.setText(sceneName);

        String url = sceneBean.getSceneIconUrl();
        sceneBean.getSmallIconUrl();
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.bg_scene_go_home, url, holder.mBgView);

        // 如果设置了回调，则设置点击事件
        if (mListener != null) {
            holder.content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because drags move items without
                    // rebinding, so the bound position can be stale. NO_POSITION, as during a
                    // removal, is ignored.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        mListener.onItemClickListener(holder, currentPosition);
                    }
                }
            });
        }

        holder.content_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                mDragStartListener.onStartDrag(holder);
                if(null!=mOnItemDragListener){
                    mOnItemDragListener.onDragBegin();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return (mDatas != null) ? mDatas.size() : 0;
    }

    // 添加数据
    public void addItem(SceneBean data, int position) {
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    // 删除数据
    public void removeItem(int position) {
        // Removes from the shared list. The full refresh redraws every row, and the removal notice
        // follows it.
        mDatas.remove(position);
        notifyDataSetChanged();
        notifyItemRemoved(position);
    }

    // 可供外部实现的监听接口
    public interface OnItemClickListener {
        void onItemClickListener(SceneSelectAdapter.ViewHolder holder, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mBgView;
        private TextView mNameView;
        private LinearLayout content_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            mBgView = (ImageView) itemView.findViewById(R.id.scene_image);
            mNameView = (TextView) itemView.findViewById(R.id.scene_name);
            content_ll = (LinearLayout) itemView.findViewById(R.id.content_ll);
        }
    }

    public interface OnItemDragListener {
        void onDragBegin();
        void onDragEnd(List<SceneBean> mDatas);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Remove then insert: with [A,B,C], a move from 2 to 0 gives [A,B] and then [C,A,B], and
        // the views are told about the single move.
        SceneBean prev = mDatas.remove(fromPosition);
        mDatas.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemChanged(int state) {
        // 0: 拖拽结束（空闲状态）
        if(state == 0){
            if(null!=mOnItemDragListener){
                mOnItemDragListener.onDragEnd(mDatas);
            }
        }
    }
}
