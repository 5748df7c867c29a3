/*
 * Backs the background picker grid: it binds each default icon's small image and marks at most one
 * position as selected. The owner sets the list and the selected index, then calls
 * notifyDataSetChanged itself, since neither setter notifies. Taps go to the registered
 * OnClickListener with the bound position, and getSelectedData reads the current pick back.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.bean.scene.SceneDefaultIconData;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class SceneBgAdapter extends RecyclerView.Adapter<SceneBgAdapter.ViewHolder> {

    private Context mContext;
    /**
     * -1 means nothing selected; setPosition accepts any int, so getSelectedData checks the range.
     */
    private int mPosition = -1;
    private OnClickListener mOnClickListener;
    private List<SceneDefaultIconData> mDatas;
    private static final String TAG = "SceneBgAdapter";

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Returns null when the list is missing or the index lies outside 0..size-1. Examples are -1,
     * or 5 after the list shrinks to three items.
     */
    public SceneDefaultIconData getSelectedData() {
        if (mDatas != null && mDatas.size() > mPosition && mPosition >= 0) {
            return mDatas.get(mPosition);
        }
        return null;
    }

    public interface OnClickListener {
        public void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRootView;
        private ImageView mBgView;
        private ImageView mChioseImg;

        public ViewHolder(View view) {
            super(view);
            mRootView = view.findViewById(R.id.root);
            mBgView = view.findViewById(R.id.bg);
            mChioseImg = view.findViewById(R.id.scene_chiose_img);
        }
    }

    public SceneBgAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SceneDefaultIconData> data) {
        mDatas = data;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_bg, parent, false);
        SceneBgAdapter.ViewHolder vh = new SceneBgAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // mDatas is non-null here because getItemCount reports zero rows for a null list.
        SceneDefaultIconData data = mDatas.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // The captured position is the one at bind time; it matches the row because
                    // the owner rebinds every row with notifyDataSetChanged after each change.
                    mOnClickListener.onItemClick(position);
                }
            }
        });
        String bgURL = data.getSmallIconUrl();
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.bg_scene_go_home, bgURL, holder.mBgView);
        // Only the selected cell gets the chosen border and the check mark; INVISIBLE keeps the
        // check's space, so all cells keep the same layout.
        if (position == mPosition) {
            holder.mRootView.setBackgroundResource(R.drawable.scene_chiose_sharp);
            holder.mChioseImg.setVisibility(View.VISIBLE);
        } else {
            holder.mRootView.setBackgroundResource(R.drawable.scene_unchiose_sharp);
            holder.mChioseImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * All cells share one row type.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
