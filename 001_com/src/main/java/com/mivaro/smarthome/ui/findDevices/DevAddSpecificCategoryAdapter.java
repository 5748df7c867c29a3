/*
 * Feeds an AdapterView with SKU rows for one device category, inflating a list or a grid layout
 * depending on the type given to the constructor. getView reuses a holder kept in each row's tag,
 * fills the name, SKU code, icon and a connection-type label, and tags the two clickable areas
 * with the row position so the listener from setOnClickListener can find the item. setData keeps
 * the caller's list without notifying; clearAllData empties that same list and notifies.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryCategorySkuListData;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class DevAddSpecificCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<QueryCategorySkuListData> mDevAddCategoriesBeanList;
    /**
     * currentBean, mConnectType and mTxtid are scratch values overwritten on each getView call.
     */
    private QueryCategorySkuListData currentBean;
    private StringBuilder mStringBuilder;
    private View.OnClickListener mOnClickListener;
    private int mGridType; //1: list layout, otherwise grid layout
    private int mConnectType;
    private int mTxtid;

    public DevAddSpecificCategoryAdapter(Context context, int gridConut) {
        mContext = context;
        mGridType = gridConut;
        mInflater = LayoutInflater.from(mContext);
        mStringBuilder = new StringBuilder(64);
    }

    /**
     * 设置集合数据
     */
    public void setData(List<QueryCategorySkuListData> list) {
        // Keeps the caller's list itself, so later changes to it show up after a notify.
        mDevAddCategoriesBeanList = list;
    }

    /**
     * Clears the list passed to setData, which also empties the caller's list; setData must have
     * been given a non-null list first.
     */
    public void clearAllData() {
        mDevAddCategoriesBeanList.clear();
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return (mDevAddCategoriesBeanList == null) ? 0 : mDevAddCategoriesBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        if (null == mDevAddCategoriesBeanList) {
            return null;
        }
        // Positions past the end return null instead of throwing.
        if (position < mDevAddCategoriesBeanList.size()) {
            return mDevAddCategoriesBeanList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DevAddSpecificCategoryItemHolder itemHolder;
        View view;
        // Listeners are attached only when a row is first inflated, so setOnClickListener must be
        // called before rows are created to reach all of them.
        if (null == convertView) {
            itemHolder = new DevAddSpecificCategoryItemHolder();
            if (1 == mGridType) {
                view = mInflater.inflate(R.layout.item_dev_add_category_list, null);
            } else {
                view = mInflater.inflate(R.layout.item_dev_add_category_grid, null);
            }

            itemHolder.mImg = (ImageView) view.findViewById(R.id.iv_image);
            itemHolder.mCategoryInfo = (TextView) view.findViewById(R.id.tv_category_info);
            itemHolder.mModelView = (TextView) view.findViewById(R.id.model);
            itemHolder.mBuytv = (TextView) view.findViewById(R.id.buy_tv);
            itemHolder.mConnectTypeTv = (TextView) view.findViewById(R.id.tv_connect_type);
            itemHolder.mBuyLayout = view.findViewById(R.id.category_icon_layout);
            itemHolder.mCategoryInfoLayout = view.findViewById(R.id.category_info_layout);
            itemHolder.mBuyLayout.setOnClickListener(mOnClickListener);
            itemHolder.mCategoryInfoLayout.setOnClickListener(mOnClickListener);
            itemHolder.mLineView=view.findViewById(R.id.divide_line);
            itemHolder.mLine2View=view.findViewById(R.id.divide_line2);
            view.setTag(itemHolder);
        } else {
            view = convertView;
            itemHolder = (DevAddSpecificCategoryItemHolder) convertView.getTag();
        }

        currentBean = (QueryCategorySkuListData) getItem(position);
        String imageUrl = null;
        if (null != currentBean) {
            itemHolder.mCategoryInfo.setText(currentBean.getSkuName());
            itemHolder.mModelView.setText(currentBean.getSkuCode());
            imageUrl = currentBean.getSkuIconUrl();
        }

        //connectType
        mConnectType = currentBean.getConnectionType();
        // Connection type 3 shows the bluetooth label, 2 the scan label, and any other value the
        // direct label.
        mTxtid = R.string.txt_add_by_direct;
        if (3 == (mConnectType)) {
            mTxtid = R.string.txt_add_by_bluetooth;
        } else if (2 == (mConnectType)) {
            mTxtid = R.string.txt_add_by_scan;
        }
        itemHolder.mConnectTypeTv.setText(mTxtid);
        // Positions are stored as strings, so the listener has to parse them before calling
        // getItem.
        itemHolder.mBuyLayout.setTag("" + position);
        itemHolder.mCategoryInfoLayout.setTag("" + position);
        // A null URL sets the default icon directly instead of going through the loader.
        if (null == imageUrl) {
            itemHolder.mImg.setImageResource(R.drawable.icon_defualt_load);
        } else {
            ImageLoaderUtil.getInstance().displayImage(mContext,
                    R.drawable.icon_defualt_load, imageUrl, itemHolder.mImg);
        }

        // The last row shows the second divider and hides the first, every other row the opposite;
        // both are set on each bind because rows are reused.
        if(position==getCount()-1){
            itemHolder.mLineView.setVisibility(View.INVISIBLE);
            itemHolder.mLine2View.setVisibility(View.VISIBLE);
        }else {
            itemHolder.mLineView.setVisibility(View.VISIBLE);
            itemHolder.mLine2View.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Views looked up once per inflated row and kept in its tag.
     */
    static class DevAddSpecificCategoryItemHolder {
        private ImageView mImg;
        private TextView mCategoryInfo;
        private TextView mConnectTypeTv;
        private TextView mModelView;
        private TextView mBuytv;
        private View mBuyLayout;
        private View mCategoryInfoLayout;
        private View mLineView;
        private View mLine2View;

    }
}
