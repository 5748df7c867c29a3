/*
 * Feeds a grouped RecyclerView in which each group has a brand header, one child per SKU and a
 * footer. The constructor builds one image-request option set and one square layout size, and
 * every child binding reuses both. Tapping a child copies that SKU's fields into a
 * QueryTopModelListData and passes it to DeviceUtils.goDistributionNetwork1 to start network
 * setup. Only the last group's footer view is visible.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryCategorySkuListData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryCategorySkuListGroupData;
import com.mivaro.smarthome.snnetconfiglibrary.utils.groupadapter.adapter.GroupedRecyclerViewAdapter;
import com.mivaro.smarthome.snnetconfiglibrary.utils.groupadapter.holder.BaseViewHolder;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 支持设备列表
 */
@Deprecated
public class DeviceGroupedListAdapter extends GroupedRecyclerViewAdapter {


    /**
     * Holds the caller's list by reference, so changes the caller makes to it appear here.
     */
    private List<QueryCategorySkuListGroupData> groupList;
    private RequestOptions options;
    private LinearLayout.LayoutParams lp;

    public DeviceGroupedListAdapter(Context context, List<QueryCategorySkuListGroupData> dataList) {
        super(context);
        this.groupList = dataList;
        RequestOptions baseOptions = RequestOptions.centerCropTransform()
                .diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy)
                .priority(Priority.NORMAL);
        // The same default icon is used both while an image loads and when it fails.
        options = baseOptions.placeholder(R.drawable.icon_defualt_load).error(R.drawable.icon_defualt_load);

        float width = ScreenUtils.getScreenWidth(context);
        float d = ScreenUtils.getScreenDensity(context);
        // Three images share the width left after 168dp of fixed insets. For example, a 1080px
        // screen at density 3 gives (1080 - 504) / 3 = 192px per side.
        int imgWidth = (int) ((width - (16 + 40 + 64 + 16 + 32) * d) / 3);
        lp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        // An 8dp margin is applied on the left, top and right, with none at the bottom.
        int padding = (int) (8 * d);
        lp.setMargins(padding, padding, padding, 0);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.device_category_adapter_child;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose SKU list is null counts as having no children.
        List<QueryCategorySkuListData> skuInfoList = groupList.get(groupPosition).getSkuInfoList();
        if (skuInfoList == null) {
            return 0;
        } else {
            return skuInfoList.size();
        }
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return R.layout.device_category_adapter_footer;
    }

    @Override
    public int getGroupCount() {
        if (groupList == null) {
            return 0;
        } else {
            return groupList.size();
        }
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.device_category_adapter_header;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final QueryCategorySkuListData childData = groupList.get(groupPosition).getSkuInfoList().get(childPosition);
        // The name and code are joined with no separator.
        holder.setText(R.id.device_name_tv, childData.getSkuName() + childData.getSkuCode());
        ImageView deviceImg = holder.get(R.id.device_image);
        // Every child image gets this same layout-params instance, so all images have identical
        // size and margins.
        deviceImg.setLayoutParams(lp);
        ImageLoaderUtil.getInstance().displayImage(mContext, options, childData.getSkuIconUrl(), deviceImg);
        // The listener is set again on each bind so that it captures the SKU now shown in this
        // recycled holder.
        holder.get(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryTopModelListData queryTopModelListData = new QueryTopModelListData();
                queryTopModelListData.setBindType(childData.getBindType());
                queryTopModelListData.setConnectionType(childData.getConnectionType());
                queryTopModelListData.setModelId(childData.getModelId());
                queryTopModelListData.setModelName(childData.getSkuName());
                queryTopModelListData.setModelIconUrl(childData.getSkuIconUrl());
                queryTopModelListData.setSkuNum(childData.getSkuNum());
                List<String> list = new ArrayList<>();
                // The new model gets a one-element code list holding only this SKU's code.
                list.add(childData.getSkuCode());
                queryTopModelListData.setSkuCodeList((list));
                // The cast requires that the context passed to the constructor is an Activity.
                DeviceUtils.goDistributionNetwork1((Activity)mContext,queryTopModelListData);
            }
        });



    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        // With five groups, only groupPosition 4 makes this true and shows the footer.
        if (getGroupCount() == groupPosition + 1) {
            holder.get(R.id.footer_view).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.footer_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        final QueryCategorySkuListGroupData title = groupList.get(groupPosition);
        // The header shows the group's brand name.
        holder.setText(R.id.second_category_name, title.getBrandName());
    }
}
