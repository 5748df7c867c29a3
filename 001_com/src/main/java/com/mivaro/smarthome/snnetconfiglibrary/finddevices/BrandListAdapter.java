/*
 * Lists device categories, each row showing a category name over a nested three-column grid of
 * brand icons. onBindViewHolder builds a fresh GridLayoutManager and InnerAdapter for each row
 * with brands, and clears the adapter for rows without them. One square LayoutParams and one set
 * of Glide options are built in the constructor and shared by every icon. Tapping a brand starts
 * DeviceBrandSearchActivity with the row's categoryId and the brand's brandId.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.BrandInfoListBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.HttpQueryCategoryBrandListData;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.ScreenUtils;

import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.ViewHolder> {

    //数据集
    private List<HttpQueryCategoryBrandListData> groupList;

    private RequestOptions options;

    private LinearLayout.LayoutParams lp;

    //上下文
    private Context mContext;

    public BrandListAdapter(Context context, List<HttpQueryCategoryBrandListData> groupList) {
        this.groupList = groupList;
        mContext = context;
        // Center crop with the same drawable for placeholder and error; disk caching follows
        // ImageLoaderUtil's shared strategy.
        options = RequestOptions.centerCropTransform()
                .diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy).priority(Priority.NORMAL).
                        placeholder(R.drawable.icon_defualt_load).error(R.drawable.icon_defualt_load);

        float screenWidth = ScreenUtils.getScreenWidth(context);
        float density = ScreenUtils.getScreenDensity(context);
        // Icon side is (screen width minus 168 dp) / 3. Example: 1080 px wide at density 3 gives
        // (1080 − 504) / 3 = 192 px square.
        int imageWidth = (int) ((screenWidth - 168 * density) / 3);
        lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        // 8 dp on left, top and right with no bottom margin; at density 3 that is 24 px.
        int margin = (int) (8 * density);
        // This single instance is set on every icon view in every grid.
        lp.setMargins(margin, margin, margin, 0);

    }

    public List<HttpQueryCategoryBrandListData> getData() {
        return groupList;
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        HttpQueryCategoryBrandListData info = groupList.get(i);
        viewHolder.brandName.setText(info.getCategoryName());
        // Clearing the adapter for empty rows stops a recycled row from still showing another
        // category's brands.
        if (!ListUtils.isEmpty(info.getBrandInfoList())) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            viewHolder.recyclerView.setLayoutManager(gridLayoutManager);
            InnerAdapter adapter = new InnerAdapter(info);
            viewHolder.recyclerView.setAdapter(adapter);
            adapter.setNewData(info.getBrandInfoList());
        } else {
            viewHolder.recyclerView.setAdapter(null);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_category_adapter, parent, false);
        ViewHolder viewHolderFirst = new ViewHolder(view);
        return viewHolderFirst;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView brandName;
        private RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            brandName = itemView.findViewById(R.id.brand_name);
            recyclerView = itemView.findViewById(R.id.brand_recycler_view);
        }
    }

    public class InnerAdapter extends BaseQuickAdapter<BrandInfoListBean, BaseViewHolder> {

        /**
         * The category row this grid belongs to; its categoryId goes into each click intent.
         */
        private HttpQueryCategoryBrandListData mData;

        public InnerAdapter(HttpQueryCategoryBrandListData data) {
            super(R.layout.device_category_adapter_child);
            mData = data;
        }

        @Override
        public void convert(BaseViewHolder helper, BrandInfoListBean item) {
            // A null item leaves the recycled cell's views as they were.
            if (item == null) {
                return;
            }
            ImageView imageView = (ImageView) helper.getView(R.id.device_image);
            TextView deviceName = (TextView) helper.getView(R.id.device_name_tv);
            LinearLayout itemView = helper.getView(R.id.item_view);
            imageView.setLayoutParams(lp);
            deviceName.setText(item.getBrandName());
            ImageLoaderUtil.getInstance().displayImage(mContext, options, item.getIconUrl(), imageView);
            // The listener is replaced on each bind, so it always carries the current item's
            // brandId.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DeviceBrandSearchActivity.class);
                    intent.putExtra("categoryId", mData.getCategoryId());
                    intent.putExtra("brandId", item.getBrandId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
