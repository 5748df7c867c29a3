/*
 * Supplies a ListView with one row per store that offers pickup, built from StoreDataBean items.
 * Callers replace the whole list through addDataSource or empty it through clearAllData, and both
 * notify the list so it redraws. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag. setDataForItem then fills in the name, address, business hours, banner image and two
 * flag icons.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.afterservice.model.store.StoreDataBean;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商场自提Adapter
 *
 */
public class PickUpAdapter extends BaseAdapter {
    /**
     * Backing list owned by the adapter; getListStoreDataBeans hands out this same instance, so
     * edits made through it are not followed by notifyDataSetChanged.
     */
    private List<StoreDataBean> mPickUpList = new ArrayList<>();
    private Context mContext;

    public PickUpAdapter(Context mContext) {
        this.mContext = mContext;
        mPickUpList.clear();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<StoreDataBean> getListStoreDataBeans() {
        return mPickUpList;
    }

    public void clearAllData() {
        mPickUpList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces rather than appends: a null or empty argument clears the rows, otherwise the old
     * contents are dropped before the new ones are copied in.
     */
    public void addDataSource(List<StoreDataBean> pickUpList) {
        if (null != pickUpList && !pickUpList.isEmpty()) {
            mPickUpList.clear();
            mPickUpList.addAll(pickUpList);
        } else {
            mPickUpList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPickUpList.size();
    }

    @Override
    public StoreDataBean getItem(int i) {
        return mPickUpList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Child views are inflated and looked up only for a fresh row; a recycled row brings back
        // the holder stored in its tag here.
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.as_pickup_item, viewGroup,  false);
            holder.pickupNameTv = (TextView) view.findViewById(R.id.pickup_name);
            holder.pickupCarPark = (ImageView) view.findViewById(R.id.pkcup_car_park);
            holder.pickupPickup = (ImageView) view.findViewById(R.id.pickup_addr);
            holder.pickupAdressTv = (TextView) view.findViewById(R.id.pickup_address);
            holder.pickupTelTv = (TextView) view.findViewById(R.id.pickup_item_tel);
            holder.pickupTimeTv = (TextView) view.findViewById(R.id.pickup_time_title);
            holder.pickUpTimeContent = (TextView) view.findViewById(R.id.pickup_time_content);
            holder.pickupAvdImg = (ImageView) view.findViewById(R.id.pickup_adv_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        setDataForItem(holder, getItem(i));

        return view;
    }

    private void setDataForItem(ViewHolder holder, StoreDataBean storeDataBean) {
        if (null == storeDataBean) {
            return;
        }
        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // setText.
        holder.pickupNameTv.setText(storeDataBean.getStoreName() + "");

        holder.pickupAdressTv.setText(String.format(mContext.getString(R.string.as_store_address), storeDataBean.getStoreAddress()));

        //日常营业时间
        String bussnessTime = storeDataBean.getWorkDayBusinessHours() + "\n" + storeDataBean.getWeekendBusinessHours();

        // The title line fills the store time format string with an empty argument; the hours
        // themselves go into the separate content view below.
        holder.pickupTimeTv.setText(String.format(mContext.getString(R.string.as_store_time), ""));
        holder.pickUpTimeContent.setText(bussnessTime + "");

        String pictureUrl = storeDataBean.getImageUrl();
        // The view is first set to the default banner, so a recycled row does not keep another
        // store's picture, and the real URL is loaded afterwards when there is one.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.as_banner_default);
        ImageLoader.getInstance().displayImage("", holder.pickupAvdImg, new DisplayImageOptions.Builder().showImageForEmptyUri(drawable).build());
        // With a URL the loader shows the default banner while loading and on failure; without one
        // the image view is removed from the layout.
        if(!TextUtils.isEmpty(pictureUrl)){
            holder.pickupAvdImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(pictureUrl, holder.pickupAvdImg, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions).showImageOnLoading(drawable).showImageOnFail(drawable).build());
        }else
            holder.pickupAvdImg.setVisibility(View.GONE);
        String isPark = storeDataBean.getIsPark();
        String isSelf = storeDataBean.getIsTakeSelf();

        // Each icon appears only when its flag is exactly "0"; null, empty or any other value
        // hides it. For example, isPark "0" shows the parking icon and "1" hides it.
        holder.pickupCarPark.setVisibility(TextUtils.isEmpty(isPark) ? View.GONE : (isPark.equals("0") ? View.VISIBLE: View.GONE));
        holder.pickupPickup.setVisibility(TextUtils.isEmpty(isSelf) ? View.GONE : (isSelf.equals("0") ? View.VISIBLE: View.GONE));
    }

    /**
     * Caches one row's child views so that getView skips findViewById when the row is reused.
     */
    class ViewHolder {
        TextView pickupNameTv;
        ImageView pickupCarPark;
        ImageView pickupPickup;
        TextView pickupAdressTv;
        TextView pickupTelTv;
        TextView pickupTimeTv;
        TextView pickUpTimeContent;

        ImageView pickupAvdImg;
    }
}
