/*
 * Binds the user's own medals into grid cells, each showing a name, a status or time text and an
 * icon. Tapping the icon records a click event and opens a details dialog for that medal. The cell
 * and the dialog both use getTime, which replaces the time with "未获得" when medalStatus is "0"; the
 * cell passes the medal's effective day, while the dialog passes its end time. mContext comes from
 * onCreateViewHolder, so a dialog can be built only after at least one cell exists.
 */
package com.mivaro.smarthome.userlevelmodule.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.userlevelmodule.R;
import com.mivaro.smarthome.userlevelmodule.bean.MedalBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.ViewHolder> {

    private List<MedalBean> mMedalList;
    private Context mContext;

    public MedalAdapter(List<MedalBean> medalBean) {
        mMedalList = medalBean;
    }

    /**
     * Builds a new dialog on each tap and returns without showing anything if the medal or the
     * context is null. The condition and reward texts get ScrollingMovementMethod so long text
     * scrolls inside the dialog. Taps outside do not close it; the close button dismisses it.
     */
    private void advertisementDialog(final MedalBean medal) {
        if (medal == null) return;
        if (mContext == null) return;
        final Dialog medalDialog = new Dialog(mContext, R.style.versionDialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View medalDialogView = inflater.inflate(R.layout.medal_details, null);
        ImageView imageView = medalDialogView.findViewById(R.id.medal_image);
        TextView medalName = medalDialogView.findViewById(R.id.medal_name);
        TextView getMethodDetails = medalDialogView.findViewById(R.id.get_method_details);
        TextView getRewardsDetails = medalDialogView.findViewById(R.id.get_rewards_details);
        TextView time = medalDialogView.findViewById(R.id.time_details);
        String medalIcon = StringUtil.getNotNullStr(medal.getMedalIcon());
        ImageView closeButton = medalDialogView.findViewById(R.id.closed_ad);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, medalIcon, imageView);
        medalName.setText(medal.getMedalName());
        getMethodDetails.setText(medal.getMedalCond());
        getRewardsDetails.setText(medal.getMedalDesp());
        getMethodDetails.setMovementMethod(ScrollingMovementMethod.getInstance());
        getRewardsDetails.setMovementMethod(ScrollingMovementMethod.getInstance());
        time.setText(getTime(medal.getMedalStatus(), medal.getEndTime()));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (medalDialog != null) {
                    medalDialog.dismiss();
                }
            }
        });
        medalDialog.setContentView(medalDialogView);
        medalDialog.setCanceledOnTouchOutside(false);
        medalDialog.show();
    }

    /**
     * 获取勋章时间显示文字
     *
     * @param medalStatus 勋章状态
     * @param time        勋章时间
     * @return 未获得时返回“未获得”，否则返回勋章时间
     */
    private String getTime(String medalStatus, String time) {
        // Only a status of exactly "0" counts as not earned. For example, status "0" gives "未获得",
        // and status "1" returns the given time text unchanged.
        if (StringUtil.equals(medalStatus, "0")) {
            return "未获得";
        } else {
            return time;
        }
    }

    @Override
    public int getItemCount() {
        return mMedalList == null ? 0 : mMedalList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cell passes the effective day to getTime; the dialog passes the end time instead.
        final MedalBean medal = mMedalList.get(position);
        holder.medalTime.setText(getTime(medal.getMedalStatus(), medal.getMedalEffectiveDay()));
        holder.medalName.setText(medal.getMedalName());
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, medal.getMedalIcon(), holder.medalPicture);
        // The listener is replaced on every bind, so a recycled holder always opens the medal of
        // its current position.
        holder.medalPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 勋章卡片点击埋点
                StaticUtils.click("000400070001", "", "");
                advertisementDialog(medal);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for image loading here and for building the dialog when an icon is tapped.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medal_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Static holder caching the name, time and icon views of medal_item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView medalName, medalTime;
        public ImageView medalPicture;

        public ViewHolder(View itemView) {
            super(itemView);
            medalName = (TextView) itemView.findViewById(R.id.medal_name);
            medalPicture = (ImageView) itemView.findViewById(R.id.medal_picture);
            medalTime = (TextView) itemView.findViewById(R.id.medal_time);
        }
    }
}
