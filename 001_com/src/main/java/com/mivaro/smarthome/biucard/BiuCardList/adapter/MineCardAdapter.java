/*
 * Shows the user's own cards in a RecyclerView, or a single placeholder row when the list is
 * empty. Each bound row shows the card name and its unselected background image, with the run
 * button cleared. Tapping run posts a CustomizeClickEvent and switches the row to its selected
 * image. It also puts the unselected image back on the previously tapped row and asks the activity
 * to execute the card for deviceId. The shared fields latestView and latestPosition track that one
 * highlighted row across taps and rebinds. The edit button opens CardEditActivity with the card
 * bean, and delete hands the card's id to the activity.
 */
package com.mivaro.smarthome.biucard.BiuCardList.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.biucard.BiuCardList.BiuCardListActivity;
import com.mivaro.smarthome.biucard.BiuCardList.bean.CustomizeCardBean;
import com.mivaro.smarthome.biucard.BiuCardList.event.CustomizeClickEvent;
import com.mivaro.smarthome.biucard.BiuCardList.view.BiuCardTextView;
import com.mivaro.smarthome.biucard.R;
import com.mivaro.smarthome.biucard.activity.CardEditActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineCardAdapter extends RecyclerView.Adapter<MineCardAdapter.ViewHolder> {

    public List<CustomizeCardBean> customizeCardBeans;
    public BiuCardListActivity mActivity;
    /**
     * Background view of the row last tapped, so a tap on another row can restore that row's
     * unselected image. It is reassigned or cleared in onBindViewHolder as holders are recycled.
     */
    public ImageView latestView = null;

    /**
     * -1 means no row has been tapped yet; otherwise it is the adapter position of the highlighted
     * card.
     */
    public int latestPosition = -1;
    public String modelId;
    public String deviceId;

    public MineCardAdapter(BiuCardListActivity activity,List<CustomizeCardBean> list,String modelId,String deviceId) {
        this.mActivity = activity;
        this.customizeCardBeans = list;
        this.modelId = modelId;
        this.deviceId = deviceId;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, which becomes the no-data row built in
        // onCreateViewHolder. For example, 0 cards gives a count of 1 and 3 cards gives 3.
        return !ListUtils.isEmpty(customizeCardBeans)? customizeCardBeans.size():1;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The placeholder layout has none of the card views, so nothing is bound while the list is
        // empty.
        if(!ListUtils.isEmpty(customizeCardBeans)){
            holder.mine_title.setText(String.valueOf(customizeCardBeans.get(position).getName()));
            ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.card_background_default, R.drawable.card_background_default,
                    ImageLoaderUtil.mDiskCacheStrategy, String.valueOf(customizeCardBeans.get(position).getUnselectedImageUrl()), holder.mMineBackGround);
            // Every bind starts unselected, and the selected state only comes back through a tap.
            holder.mMineBtn.setSelected(false);
            // If the tapped position is rebound into this holder, latestView follows it. If this
            // holder used to show the tapped row but now shows another position, the reference is
            // dropped so a later tap won't overwrite this row's image.
            if (position == latestPosition) {
                latestView = holder.mMineBackGround;
            } else if (holder.mMineBackGround == latestView) {
                latestView = null;
            }
            holder.mMineBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickUtils.isFastClick treats as too quick are ignored entirely,
                    // with no event, execution or image change.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    EventBus.getDefault().post(new CustomizeClickEvent());
                    StaticUtils.click("001800010004","","");
                    ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.card_background_default, R.drawable
                                    .card_background_default, ImageLoaderUtil.mDiskCacheStrategy,
                            String.valueOf(customizeCardBeans.get(position).getImageUrl()),holder.mMineBackGround);
                    holder.mMineBtn.setSelected(true);
                    // On the first tap the row is only recorded. For example, tapping position 2
                    // and then position 0 reloads bean 2's unselected URL into the old view, then
                    // records position 0. A repeat tap on the same row changes no state.
                    if (latestPosition == -1 && latestView == null){
                        latestView = holder.mMineBackGround;
                        latestPosition = position;
                    }else if (latestPosition != position){
                        // latestView can be null after a rebind cleared it. In that case only the
                        // tracking fields move to the new row.
                        if (latestView != null)
                        ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.card_background_default,
                                R.drawable.card_background_default, ImageLoaderUtil.mDiskCacheStrategy,
                                String.valueOf(customizeCardBeans.get(latestPosition).getUnselectedImageUrl()),latestView);
                        latestView = holder.mMineBackGround;
                        latestPosition = position;
                    }
                    // The card is executed on every accepted tap, including repeat taps on the
                    // already highlighted row.
                    mActivity.executeCard(customizeCardBeans.get(position).getCustomId(),deviceId);
                }
            });
            holder.mEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, CardEditActivity.class);
                    intent.putExtra("modelId", modelId);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("isEditMode", true);
                    // The whole bean travels as an Intent extra, so CardEditActivity gets the card
                    // data from the Intent rather than from this adapter.
                    intent.putExtra("customize", customizeCardBeans.get(position));
                    mActivity.startActivity(intent);
                }
            });
            holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is left to the activity; this adapter does not change its own list
                    // here.
                    mActivity.deleteCard(customizeCardBeans.get(position).getCustomId());
                }
            });
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder;
        // viewType is ignored. The layout depends only on whether the list is empty at the moment
        // the holder is created.
        if(!ListUtils.isEmpty(customizeCardBeans)){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mine_card_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
        }else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mine_card_no_data, viewGroup, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView mine_title;

        public ImageView mEditBtn;

        public BiuCardTextView mMineBtn;

        public ImageView mMineBackGround;

        public SwipeMenuLayout mSwipeMenuLayout;

        public TextView mDeleteBtn;

        /**
         * For the no-data layout, ids it lacks leave these fields null. Those holders are never
         * bound, because onBindViewHolder checks the list first.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mine_title = itemView.findViewById(R.id.mine_title);
            mSwipeMenuLayout = itemView.findViewById(R.id.mine_card_swipe_menu);
            mMineBtn = itemView.findViewById(R.id.mine_btn);
            mEditBtn = itemView.findViewById(R.id.mine_edit_btn);
            mMineBackGround = itemView.findViewById(R.id.mine_background);
            mDeleteBtn = itemView.findViewById(R.id.delete_tv);

        }


    }
}
