/*
 * Shows recommended cards in a RecyclerView, or a single placeholder row when the list is empty.
 * Each bound row shows title, description and unselected background, with the run button cleared.
 * Tapping run posts a RecommendClickEvent and calls StaticUtils.click with a code picked by the
 * card name. It then switches the row to its selected image, restores the previously tapped row's
 * unselected image, and asks the activity to execute the card by its recommend id for deviceId.
 * latestView and latestPosition hold the one highlighted row between taps.
 */
package com.mivaro.smarthome.biucard.BiuCardList.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.biucard.BiuCardList.BiuCardListActivity;
import com.mivaro.smarthome.biucard.BiuCardList.bean.RecommendCardBean;
import com.mivaro.smarthome.biucard.BiuCardList.event.RecommendClickEvent;
import com.mivaro.smarthome.biucard.BiuCardList.view.BiuCardTextView;
import com.mivaro.smarthome.biucard.R;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendCardAdapter extends RecyclerView.Adapter<RecommendCardAdapter.ViewHolder> {
    private List<RecommendCardBean> recommendCardBeans;
    private BiuCardListActivity mContext;
    /**
     * Background view of the last tapped row. It is only ever set in the click handler, never in
     * onBindViewHolder.
     */
    public ImageView latestView = null;

    /**
     * -1 until the first tap; afterwards it is the position whose image must be restored when
     * another row is tapped.
     */
    public int latestPosition = -1;
    public String modelId;
    public String deviceId;

    public RecommendCardAdapter(BiuCardListActivity context,List<RecommendCardBean> list,String modelId, String deviceId){
        this.mContext = context;
        this.recommendCardBeans = list;
        this.modelId = modelId;
        this.deviceId = deviceId;
    }


    @Override
    public int getItemCount() {
        // An empty list reports one item so the no-data layout can be shown. For example, 0 cards
        // gives 1 and 4 cards gives 4.
        return ListUtils.isEmpty(recommendCardBeans)? 1:recommendCardBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The placeholder row has none of the bound views, so binding is skipped when there is no
        // data.
        if(!ListUtils.isEmpty(recommendCardBeans)){
            holder.recommendTitle.setText(String.valueOf(recommendCardBeans.get(position).getName()));
            holder.recommendSubTitle.setText(recommendCardBeans.get(position).getDesc());
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.card_background_default, R.drawable.card_background_default,
                    ImageLoaderUtil.mDiskCacheStrategy,recommendCardBeans.get(position).getUnselectedImageUrl(),holder.recommendBackGround);
            // The button is reset on every bind, including when a recycled holder is reused.
            holder.mRecommendBtn.setSelected(false);
            holder.mRecommendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that ClickUtils.isFastClick rejects does nothing at all.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    EventBus.getDefault().post(new RecommendClickEvent());
                    // The name is compared with two fixed names, each mapped to its own click
                    // code. Any other name, including null, falls through to the third code.
                    if (StringUtil.equals(recommendCardBeans.get(position).getName(),"夏日宅家")){
                        StaticUtils.click("001800010001","","");
                    }else if (StringUtil.equals(recommendCardBeans.get(position).getName(),"安心睡眠")){
                        StaticUtils.click("001800010002","","");
                    }else {
                        StaticUtils.click("001800010003","","");
                    }
                    holder.mRecommendBtn.setSelected(true);
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.card_background_default, R.drawable.card_background_default,
                            ImageLoaderUtil.mDiskCacheStrategy, recommendCardBeans.get(position).getImageUrl(),holder.recommendBackGround);
                    // On the first tap the row is only recorded. For example, tapping position 1
                    // and then position 3 reloads bean 1's unselected URL into the stored view
                    // before position 3 is recorded. Tapping the same row again leaves the
                    // tracking fields alone.
                    if (latestPosition == -1 && latestView == null){
                        latestView = holder.recommendBackGround;
                        latestPosition = position;
                    }else if (latestPosition != position){
                        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.card_background_default,
                                R.drawable.card_background_default, ImageLoaderUtil.mDiskCacheStrategy,
                                String.valueOf(recommendCardBeans.get(latestPosition).getUnselectedImageUrl()),latestView);
                        latestView = holder.recommendBackGround;
                        latestPosition = position;
                    }
                    // Execution uses getRecommendId and runs on every accepted tap, even a repeat
                    // on the highlighted row.
                    mContext.executeCard(recommendCardBeans.get(position).getRecommendId(),deviceId);
                }
            });

        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder;
        // viewType is not used. The layout is chosen from whether the list is empty when the
        // holder is created.
        if(!ListUtils.isEmpty(recommendCardBeans)){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommend_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
        }else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommend_card_no_data, viewGroup, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView recommendBackGround;

        public TextView recommendTitle;

        public TextView recommendSubTitle;

        public BiuCardTextView mRecommendBtn;


        /**
         * With the no-data layout these lookups find nothing and stay null. Such holders are never
         * bound, because the bind step checks the list first.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recommendBackGround = itemView.findViewById(R.id.recommend_background);
            recommendTitle = itemView.findViewById(R.id.recommend_title);
            recommendSubTitle = itemView.findViewById(R.id.recommend_subTitle);
            mRecommendBtn = itemView.findViewById(R.id.recommend_btn);
        }
    }
}
