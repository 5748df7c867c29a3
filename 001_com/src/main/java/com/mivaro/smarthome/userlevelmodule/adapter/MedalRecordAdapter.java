/*
 * Lists the user's medal records, one row per MedalRecordBean, showing the time it was earned, the
 * name, the icon, a validity line and an overdue mark. The adapter keeps the caller's list as
 * given, and a null list gives zero rows. The context used for image loading is taken from the
 * parent in onCreateViewHolder.
 */
package com.mivaro.smarthome.userlevelmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.userlevelmodule.R;
import com.mivaro.smarthome.userlevelmodule.bean.MedalRecordBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class MedalRecordAdapter extends RecyclerView.Adapter<MedalRecordAdapter.ViewHolder> {
    private List<MedalRecordBean> mMedalList;
    private Context mContext;

    public MedalRecordAdapter(List<MedalRecordBean> medalBeans) {
        mMedalList = medalBeans;
    }

    @Override
    public int getItemCount() {
        return mMedalList == null ? 0 : mMedalList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull MedalRecordAdapter.ViewHolder holder, int position) {
        final MedalRecordBean medal = mMedalList.get(position);
        // A null entry returns before any view is set.
        if (medal == null) return;
        holder.medalAchieveTime.setText(medal.getStartTime());
        holder.medalName.setText(medal.getMedalName());
        // An effective day of "0" means permanent. Permanent medals hide the overdue mark.
        if (StringUtil.equals(medal.getMedalEffectiveDay(), "0")) {
            holder.medalOverdue.setVisibility(View.GONE);
            holder.medalEndTime.setText("永久有效");
        } else {
            // For time-limited medals, a status of "0" shows the overdue mark and any other status
            // hides it; the line reads "有效期至 " followed by the end time. Each branch sets the
            // mark's visibility, so a recycled holder never keeps the previous row's mark.
            if (StringUtil.equals(medal.getMedalStatus(), "0")) {
                holder.medalOverdue.setVisibility(View.VISIBLE);
            } else {
                holder.medalOverdue.setVisibility(View.GONE);
            }
            holder.medalEndTime.setText("有效期至 " + medal.getEndTime());
        }
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, medal.getMedalIcon(), holder.medalPicture);
    }

    @Override
    public MedalRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for the image loader call in onBindViewHolder.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medal_record_item, parent, false);
        MedalRecordAdapter.ViewHolder holder = new MedalRecordAdapter.ViewHolder(view);
        return holder;
    }

    /**
     * Static holder caching the record row's name, times, icon and overdue mark from
     * medal_record_item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView medalName, medalAchieveTime, medalEndTime;
        public ImageView medalPicture, medalOverdue;

        public ViewHolder(View itemView) {
            super(itemView);
            medalName = (TextView) itemView.findViewById(R.id.medal_record_name);
            medalPicture = (ImageView) itemView.findViewById(R.id.medal_record_picture);
            medalAchieveTime = (TextView) itemView.findViewById(R.id.medal_achieve_time);
            medalEndTime = (TextView) itemView.findViewById(R.id.medal_end_time);
            medalOverdue = (ImageView) itemView.findViewById(R.id.medal_record_overdue);

        }
    }
}
