/*
 * Lists third-party platforms, each row showing a rounded icon, a title, an authorization status
 * with its own colour, and a divider. Taps hand the row's bean to the registered listener. setData
 * keeps the given list reference and refreshes all rows. The context comes from the application
 * singleton at construction and is used for inflation, string lookup and image loading.
 */
package com.mivaro.smarthome.mytabmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.bean.ThirdPlatManagerBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

/**
 * Description: 三方接入的适配器
 */
public class ThirdPlatAdapter extends RecyclerView.Adapter<ThirdPlatAdapter.ThirdPlatListViewHolder> {

    private List<ThirdPlatManagerBean.DataBean> list;
    /**
     * Taken from the application singleton when the adapter is created, not from the view's
     * parent.
     */
    private Context context = ApplicationUtils.getInstance().getContext();
    private ThirdPlatItemClickListener thirdPlatItemClickListener;

    @Override
    public int getItemCount() {
        return ListUtils.getSize(list);
    }

    public void setData(List<ThirdPlatManagerBean.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * May be called before or after binding; the click handler reads the field at tap time, and
     * null makes taps do nothing.
     */
    public void setOnThirdPlatClickListener(ThirdPlatItemClickListener listener){
        this.thirdPlatItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ThirdPlatListViewHolder holder, int position) {
        // A null list or a null bean skips binding, leaving the holder's views and click listener
        // as they were.
        if (list != null){
            final ThirdPlatManagerBean.DataBean bean = list.get(position);
            if (bean != null){
                // A new listener is attached on every bind and captures this position's bean, so
                // recycled rows report the bean they currently show.
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (thirdPlatItemClickListener != null){
                            thirdPlatItemClickListener.onThirdPlatClick(bean);
                        }
                    }
                });
                ImageLoaderUtil.getInstance().displayRoundImageCenterCropNew(context, R.drawable.pic_icon_defualt_load,
                        bean.getIconUrl(), holder.icon, 10);
                holder.name.setText(StringUtil.getNotNullStr(bean.getTitle()));
                // Only an isGrant of exactly 1 counts as authorized; 0 or any other value shows
                // the not-authorized text in grey.
                holder.authStatus.setText(context.getString(1 == bean.getIsGrant() ? R.string.mytabmodule_third_plat_had_auth :
                        R.string.mytabmodule_third_plat_not_auth));
                holder.authStatus.setTextColor(Color.parseColor(1 == bean.getIsGrant() ? "#3576FF" : "#999999"));

                // INVISIBLE rather than GONE keeps the divider's space, so the last row has the
                // same height as the others.
                holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public ThirdPlatListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mytabmodule_item_third_plat_list, parent, false);
        return new ThirdPlatListViewHolder(view);
    }

    public interface ThirdPlatItemClickListener{
        void onThirdPlatClick(ThirdPlatManagerBean.DataBean bean);
    }

    /**
     * A non-static inner class with public view fields, which onBindViewHolder reads directly
     * instead of through accessors.
     */
    public class ThirdPlatListViewHolder extends RecyclerView.ViewHolder{
        public View root;
        public ImageView icon;
        public TextView name;
        public TextView authStatus;
        public View divider;
        public ThirdPlatListViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rlThirdPlatRoot);
            icon = itemView.findViewById(R.id.ivThirdPlatIcon);
            name = itemView.findViewById(R.id.ivThirdPlatName);
            authStatus = itemView.findViewById(R.id.tvAuthStatus);
            divider = itemView.findViewById(R.id.viewThirdPlatDivider);
        }
    }
}
