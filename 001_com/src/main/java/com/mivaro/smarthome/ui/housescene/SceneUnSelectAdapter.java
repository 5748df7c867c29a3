/*
 * Shows a list of scenes in a RecyclerView, each row with the scene name and its icon loaded
 * through ImageLoaderUtil. The adapter works on the very list passed to setData, so addItem and
 * removeItem change the caller's list too. Clicks reach the registered OnItemClickListener with
 * the row's adapter position at click time.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class SceneUnSelectAdapter extends RecyclerView.Adapter<SceneUnSelectAdapter.ViewHolder>{

    private static final String TAG = "SceneUnSelectAdapter";
    private OnItemClickListener mListener;
    private List<SceneBean> mDatas;
    private Context mContext;

    /**
     * Stores the reference without notifying the view, so callers refresh the list themselves.
     */
    public void setData(List<SceneBean> datas) {
        this.mDatas = datas;
    }

    public List<SceneBean> getDatas() {
        return mDatas;
    }

    /**
     * Returns null when no list is set or when position is past its end.
     */
    public SceneBean getDataByPosition(int position){
        if (mDatas !=null && mDatas.size()>position){
            return mDatas.get(position);
        }
        return null;
    }

    public SceneUnSelectAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_manager_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SceneBean sceneBean=mDatas.get(position);
        String sceneName=sceneBean.getSceneName();
        holder.mNameView.setText(sceneName);
        String sceneIconUrl=sceneBean.getSceneIconUrl();
        String smallIconUrl=sceneBean.getSmallIconUrl();
        // The loader gets a default drawable along with the scene icon URL.
        ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.bg_scene_go_home,sceneIconUrl,holder.mBgView);
        // The click listener is attached only if one was registered before this holder was bound.
        // The position is read from the holder when the click happens.
        if (mListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        mListener.onItemClickListener(holder, currentPosition);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Zero when no list is set, so nothing is shown before setData.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Needs a list set by setData and a position from 0 to its size; inserting at the end means
     * position equals the size.
     */
    public void addItem(SceneBean data, int position) {
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * Removes from the shared list, so the position must be within its current size.
     */
    public void removeItem(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
        notifyItemRemoved(position);
    }


    /**
     * Holds the name and image views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameView;
        private ImageView mBgView;
        public ViewHolder(View itemView) {
            super(itemView);
            mBgView = (ImageView) itemView.findViewById(R.id.scene_image);
            mNameView = (TextView) itemView.findViewById(R.id.scene_name);
        }
    }

    /**
     * Receives the clicked holder and its adapter position at the time of the click.
     */
    public interface OnItemClickListener {
        void onItemClickListener(ViewHolder viewHolder, int position);
    }
}
