/*
 * Builds the empty-state views for the event screen. One method inflates the card-storage empty
 * layout into the container given at construction; the other configures an already inflated
 * cloud-storage empty view's tip texts and go-buy button depending on whether the service has
 * expired. Inflation goes through getLayoutInflaterView with the stored context.
 */
package com.mivaro.biucamera.main.ui.lookEvent.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.biucamera.R;

public class EventVIewHelper {


    private Context mContext;
    private ViewGroup mEventContainer;


    public EventVIewHelper(Context context,ViewGroup mEventContainer) {
        this.mContext = context;
        this.mEventContainer=mEventContainer;
    }


    /**
     * Adds a new view on every call, so calling it twice leaves two empty layouts in the
     * container.
     */
    public void getCardStorageEmptyView() {
        mEventContainer.addView(getLayoutInflaterView(R.layout.biucamera_merge_event_card_empty));

    }


    public View getCloudStorageEmptyView(boolean isExpired,
                                            int cloudType,
                                            View cloudStorageEmptyView, View.OnClickListener onClickListener) {

        TextView tvBuyCloudTips = cloudStorageEmptyView.findViewById(R.id.biucamera_tv_buy_cloud);
        TextView tvBuyedCloudTips = cloudStorageEmptyView.findViewById(R.id.biucamera_tv_buyed_cloud);
        View tvGoBuyCloudTips = cloudStorageEmptyView.findViewById(R.id.biucamera_tv_gobuy_cloud);

        // Not expired: only the no-data text shows. Expired: the go-buy button shows and cloudType
        // 3 selects one tip string while any other value selects the second. The bought-tips view
        // is hidden in both branches.
        if (!isExpired) {
            tvGoBuyCloudTips.setVisibility(View.GONE);
            tvBuyCloudTips.setText(R.string.biucamera_event_nodata);
            tvBuyedCloudTips.setVisibility(View.GONE);
        } else {
            tvGoBuyCloudTips.setVisibility(View.VISIBLE);
            if (cloudType == 3) {
                tvBuyCloudTips.setText(R.string.biucamera_buy_cloud);
            } else {
                tvBuyCloudTips.setText(R.string.biucamera_buy_cloud2);
            }
            tvBuyedCloudTips.setVisibility(View.GONE);

        }

        tvGoBuyCloudTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the go-buy view are forwarded unchanged to the caller's listener.
                onClickListener.onClick(v);
            }
        });


        // Returns the go-buy button, not the view that was passed in.
        return tvGoBuyCloudTips;
    }

    public View getLayoutInflaterView(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent, so the view is not attached here and the caller decides
        // where to add it.
        return inflater.inflate(layoutId, null);
    }

}
