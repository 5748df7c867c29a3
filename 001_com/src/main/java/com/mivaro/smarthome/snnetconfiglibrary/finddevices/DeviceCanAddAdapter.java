/*
 * Binds QueryTopModelListData items to rows of item_dev_add_category_list. Each row shows an icon,
 * the model name, the SKU codes, how the device is added, and a divider that differs on the last
 * row. setDataSource swaps in the whole list reference and refreshes, while getView reuses rows
 * through ViewHolder.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加设备列表 Adapter
 */
@Deprecated
public class DeviceCanAddAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Both are scratch values overwritten in getView for each row. For a null item, mConnectType
     * keeps the value from the last row bound.
     */
    private int mTxtid;
    private int mConnectType;

    private StringBuilder mStringBuilder;

    private LayoutInflater layoutInflater;
    private List<QueryTopModelListData> modelInfoList;

    /**
     * 构造函数
     */
    public DeviceCanAddAdapter(Context context) {
        mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mStringBuilder = new StringBuilder();
        modelInfoList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list, which setDataSource(null) would cause, counts as zero rows.
        return null == modelInfoList ? 0 : modelInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are inflated and cached only for a fresh row. A recycled convertView brings
        // its ViewHolder in the tag.
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.item_dev_add_category_list, null);
            viewHolder = new ViewHolder();
            viewHolder.itemIconFLayout = (View) convertView.findViewById(R.id.category_icon_layout);
            viewHolder.itemImg = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.itemInfoRLayout = (View) convertView.findViewById(R.id.category_info_layout);
            viewHolder.itemTvCategoryInfo = (TextView) convertView.findViewById(R.id.tv_category_info);
            viewHolder.mModelView = (TextView) convertView.findViewById(R.id.model);
            viewHolder.itemTvConnectType = (TextView) convertView.findViewById(R.id.tv_connect_type);
            viewHolder.mLineView = (View) convertView.findViewById(R.id.divide_line);
            viewHolder.mLine2View = (View) convertView.findViewById(R.id.divide_line2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String imgUrl = "";
        QueryTopModelListData modelInfoResp = modelInfoList.get(position);
        if (modelInfoResp != null) {
            imgUrl = modelInfoResp.getModelIconUrl();
            viewHolder.itemTvCategoryInfo.setText(modelInfoResp.getModelName());
            // The model line is built from the list's toString. For example, "[A, B]" is trimmed
            // to "A, B", and the comma becomes a slash, giving "A/ B". An empty list prints "[]"
            // (length 2) and leaves the line blank.
            String skucode = modelInfoResp.getSkuCodeList().toString();
            if (!TextUtils.isEmpty(skucode) && skucode.length() > 2) {
                viewHolder.mModelView.setText(skucode.substring(1, skucode.length() - 1).replaceAll(",", "/"));
            } else {
                viewHolder.mModelView.setText("");
            }
            mConnectType = modelInfoResp.getConnectionType();
        }

        // Any connection type other than 3 or 2, including 0, shows the direct-add text.
        mTxtid = R.string.txt_add_by_direct;

        // 3: 蓝牙添加, 2: 扫码添加
        if (3 == mConnectType) {
            mTxtid = R.string.txt_add_by_bluetooth;
        } else if (2 == mConnectType) {
            mTxtid = R.string.txt_add_by_scan;
        }
        viewHolder.itemTvConnectType.setText(mTxtid);


        // Without a URL, the default icon is set directly. With one, the default icon is also
        // passed to the loader along with the URL.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, imgUrl, viewHolder.itemImg);
        } else {
            viewHolder.itemImg.setImageResource(R.drawable.icon_defualt_load);
        }
        // The last row shows divide_line2 and hides divide_line, and every other row does the
        // reverse. Both views are set every time because rows are recycled.
        if (position == getCount() - 1) {
            viewHolder.mLineView.setVisibility(View.INVISIBLE);
            viewHolder.mLine2View.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLineView.setVisibility(View.VISIBLE);
            viewHolder.mLine2View.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list appear on the next
     * refresh.
     */
    public void setDataSource(List<QueryTopModelListData> modelInfoList1) {
        this.modelInfoList = modelInfoList1;
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {

        private View itemIconFLayout;
        private ImageView itemImg;
        private View itemInfoRLayout;
        private TextView itemTvCategoryInfo;
        private TextView itemTvConnectType;
        private TextView mModelView;
        private View mLineView;
        private View mLine2View;

        private ViewHolder() {
        }
    }


}
