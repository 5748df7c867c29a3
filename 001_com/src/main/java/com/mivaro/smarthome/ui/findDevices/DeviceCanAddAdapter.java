/*
 * Adapter that shows each QueryTopModelListData as a list row with an icon, model name, SKU codes
 * and a label for how the device is added. Rows reuse inflated views through ViewHolder. The
 * activity swaps data in with setDataSource, and getView reads whatever list is current. The last
 * row shows the second divider instead of the first.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceCanAddAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared across getView calls: when a row's model is null, the connection type from the
     * previously drawn row is used for its label.
     */
    private int mConnectType;
    private int mTxtid;

    private LayoutInflater layoutInflater;
    private List<QueryTopModelListData> modelInfoList;
    private StringBuilder mStringBuilder;

    public DeviceCanAddAdapter(Context context) {
        mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mStringBuilder = new StringBuilder();
        modelInfoList = new ArrayList<>();
    }

    /**
     * Stores the caller's list reference as given; null is allowed because getCount treats it as
     * empty.
     */
    public void setDataSource(List<QueryTopModelListData> modelInfoList){
        this.modelInfoList = modelInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modelInfoList == null ? 0 : modelInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        String url = "";
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_dev_add_category_list, null);
            holder = new ViewHolder();
            holder.itemIconFLayout = convertView.findViewById(R.id.category_icon_layout);
            holder.itemImg = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.itemInfoRLayout = convertView.findViewById(R.id.category_info_layout);
            holder.itemTvCategoryInfo = (TextView) convertView.findViewById(R.id.tv_category_info);
            holder.mModelView = (TextView) convertView.findViewById(R.id.model);
            holder.itemTvConnectType = (TextView) convertView.findViewById(R.id.tv_connect_type);
            holder.mLineView = convertView.findViewById(R.id.divide_line);
            holder.mLine2View = convertView.findViewById(R.id.divide_line2);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        QueryTopModelListData md = modelInfoList.get(position);
        if(md != null){
            url = md.getModelIconUrl();
            holder.itemTvCategoryInfo.setText(md.getModelName());
            // The SKU list's toString gives "[A1, B2]". The brackets are cut off, and the commas
            // become slashes, giving "A1/ B2". "[]" (length 2) means no SKUs and shows an empty
            // text.
            String text = md.getSkuCodeList().toString();
            if(TextUtils.isEmpty(text)||text.length()<=2) {
                holder.mModelView.setText("");
            }else{
                text = text.substring(1, text.length() - 1);
                text =text.replaceAll(",", "/");
                holder.mModelView.setText(text);
            }
            mConnectType = md.getConnectionType();
        }

        // Connection type 3 shows the Bluetooth label and 2 shows the scan label; any other value
        // keeps the direct-add label.
        mTxtid = R.string.txt_add_by_direct;
        if(3 == mConnectType){
            mTxtid = R.string.txt_add_by_bluetooth;
        }else if(2 == mConnectType){
            mTxtid = R.string.txt_add_by_scan;
        }
        holder.itemTvConnectType.setText(mTxtid);

        // An empty URL sets the default icon directly, without going through the image loader.
        if (TextUtils.isEmpty(url)) {
            holder.itemImg.setImageResource(R.drawable.icon_defualt_load);
        }else{
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load,url, holder.itemImg);
        }
        // The last row hides the normal divider and shows the second one; every other row does the
        // reverse, which matters because row views are reused.
        if(position == getCount()-1){
            holder.mLineView.setVisibility(View.INVISIBLE);
            holder.mLine2View.setVisibility(View.VISIBLE);
        }else{
            holder.mLineView.setVisibility(View.VISIBLE);
            holder.mLine2View.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private View itemIconFLayout;
        private ImageView itemImg;
        private TextView itemTvCategoryInfo;
        private View itemInfoRLayout;
        private TextView mModelView;
        private TextView itemTvConnectType;
        private View mLineView;
        private View mLine2View;
    }

}
