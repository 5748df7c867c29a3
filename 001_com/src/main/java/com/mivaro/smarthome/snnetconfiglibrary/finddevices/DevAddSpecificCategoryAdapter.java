/*
 * Shows the SKUs of one category as list rows or grid cells. The caller supplies the list with
 * setData and the click listener with setOnClickListener. getView inflates the list layout when
 * gridType is 1 and the grid layout otherwise, caches the views in a holder, and fills in name,
 * code, connection type and icon. The icon area and the info area share one listener and carry the
 * row position as a String tag, so the listener can find the item.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryCategorySkuListData;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 特定分类下添加设备列表
 */

public class DevAddSpecificCategoryAdapter extends BaseAdapter {

    private List<QueryCategorySkuListData> mDevAddCategoriesBeanList;

    private Context mContext;

    /**
     * 1 selects the list item layout; any other value selects the grid layout.
     */
    private int mGridType;

    /**
     * Attached only when a row view is first inflated, so a listener set later does not reach
     * views already built.
     */
    private View.OnClickListener mOnClickListener;

    private LayoutInflater mInflater;

    public DevAddSpecificCategoryAdapter(Context context,
                                         int gridType) {

        this.mContext = context;
        this.mGridType = gridType;
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * 设置监听
     *
     * @param l
     */
    public void setOnClickListener(View.OnClickListener l) {
        this.mOnClickListener = l;
    }

    /**
     * 清空数据
     */
    public void clearAllData() {

        mDevAddCategoriesBeanList.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the caller's list, so clearAllData empties the caller's list too. No
     * notifyDataSetChanged is called here, so the caller must refresh.
     */
    public void setData(List<QueryCategorySkuListData> data) {
        this.mDevAddCategoriesBeanList = data;
    }

    @Override
    public int getCount() {
        // With no list set the adapter has zero rows.
        return mDevAddCategoriesBeanList == null ? 0 : mDevAddCategoriesBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield null instead of throwing.
        if (mDevAddCategoriesBeanList != null
                && mDevAddCategoriesBeanList.size() > position) {
            return mDevAddCategoriesBeanList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DevAddSpecificCategoryItemHolder holder = null;
        // A reused view keeps the layout it was inflated with; since gridType is fixed in the
        // constructor, it always matches.
        if (null == convertView) {
            holder = new DevAddSpecificCategoryItemHolder();
            if (1 == mGridType) {
                view = mInflater.inflate(R.layout.item_dev_add_category_list, null);
            } else {
                view = mInflater.inflate(R.layout.item_dev_add_category_grid, null);
            }

            holder.mImg = (ImageView) view.findViewById(R.id.iv_image);
            holder.mCategoryInfo = (TextView) view.findViewById(R.id.tv_category_info);
            holder.mModelView = (TextView) view.findViewById(R.id.model);
            holder.mConnectTypeTv = (TextView) view.findViewById(R.id.tv_connect_type);
            holder.mBuyLayout = view.findViewById(R.id.category_icon_layout);
            holder.mCategoryInfoLayout = view.findViewById(R.id.category_info_layout);

            holder.mBuyLayout.setOnClickListener(mOnClickListener);
            holder.mCategoryInfoLayout.setOnClickListener(mOnClickListener);

            holder.mLineView = view.findViewById(R.id.divide_line);
            holder.mLine2View = view.findViewById(R.id.divide_line2);

            view.setTag(holder);
        } else {
            holder = (DevAddSpecificCategoryItemHolder) convertView.getTag();
        }

        QueryCategorySkuListData devAddCategoriesBean = (QueryCategorySkuListData) getItem(position);

        String url = null;
        if (devAddCategoriesBean != null) {
            holder.mCategoryInfo.setText(devAddCategoriesBean.getSkuName());
            holder.mModelView.setText("         " + devAddCategoriesBean.getSkuCode());
            url = devAddCategoriesBean.getSkuIconUrl();
        }
        int type = devAddCategoriesBean.getConnectionType();
        //连接方式 1：直连 2：二维码 3：蓝牙配网
        int connectid = R.string.txt_add_by_direct;
        if (3 == type) {
            connectid = R.string.txt_add_by_bluetooth;
        } else if (2 == type) {//二维码配置
            connectid = R.string.txt_add_by_scan;
        } else {
            connectid = R.string.txt_add_by_direct;
        }

        holder.mConnectTypeTv.setText(connectid);

        // The position is stored as a String, so listeners must parse it back to look up the item.
        holder.mBuyLayout.setTag(position + "");
        holder.mCategoryInfoLayout.setTag(position + "");

        // When there is no URL, the default icon is set directly; otherwise it is passed to the
        // loader together with the URL.
        if (url == null) {
            holder.mImg.setImageResource(R.drawable.icon_defualt_load);
        } else {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, url, holder.mImg);
        }

        // The last row shows the second divider and hides the first, and every other row does the
        // reverse. INVISIBLE keeps the divider's space, so row heights stay equal.
        if (position == getCount() - 1) {
            holder.mLineView.setVisibility(View.INVISIBLE);
            holder.mLine2View.setVisibility(View.VISIBLE);
        } else {
            holder.mLineView.setVisibility(View.VISIBLE);
            holder.mLine2View.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * The private constructor lets only the adapter create holders; the fields are read only
     * inside getView.
     */
    public static class DevAddSpecificCategoryItemHolder {
        private ImageView mImg;
        private TextView mCategoryInfo, mModelView, mConnectTypeTv;
        private View mLineView, mLine2View, mBuyLayout, mCategoryInfoLayout;

        private DevAddSpecificCategoryItemHolder() {
        }
    }

}
